/*
 * Tracks app events for one API key. initialize builds a background session tracker that shares
 * this object's cookie store and user agent, and startSession runs it, swapping in a fresh tracker
 * once the old one has finished. sendEvent maps an EventType to a numeric code and starts a
 * LogEventThread for it, while the queue methods hand values to the session tracker. Failures go
 * into failed and lastError instead of being thrown.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

public class EventTracker {

	private WdaTracker sessionThread;

	private String apiKey;
	private String appSecret;
	private Boolean loggingEnabled;
	private Context context;

	private Boolean verbose;
	private Boolean failed = false;
	private Exception lastError;
	/**
	 * Static, so any instance's initialize sets it to false for all instances; it is null until
	 * the first initialize.
	 */
	static Boolean sdkDisabled;
	String orderId;

	public enum EventType {
		Background, Custom, Foreground, InAppPurchase, ID
	}

	String userAgent = "";

	CookieStore cookieStore = new BasicCookieStore();
	private int timeoutSeconds = 60;

	public EventTracker(String apiKey, String appKey, Context context,
			Boolean verbose) {
		initialize(apiKey, appKey, true, context, verbose);
	}

	/**
	 * Null build fields become empty strings: release "4.4", manufacturer "M" and model "X1" give
	 * a string that starts "Mozilla/5.0 (Linux; Android 4.4; M-X1 Build/".
	 */
	private String buildUserAgent() {
		return "Mozilla/5.0 (Linux; Android "
				+ (Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE)
				+ "; "
				+ (Build.MANUFACTURER == null ? "" : Build.MANUFACTURER)
				+ "-"
				+ (Build.MODEL == null ? "" : Build.MODEL)
				+ " Build/KTU84P) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/33.0.0.0 Mobile Safari/537.36";
	}

	public Boolean isFailed() {
		return failed;
	}

	public static Boolean isSdkDisabled() {
		return sdkDisabled;
	}

	public void sendEvent(EventType typeEvent, String titleEvent,
			String messageEvent, Double priceEvent) {
		if (priceEvent == null) {
			priceEvent = 0.00;
		}

		int eventType = 0;
		String eventName = "";

		// Codes: InAppPurchase 9, Background 11, Foreground 12, ID 18, and Custom 4, except that
		// the title "Application Close" gives 10.
		switch (typeEvent) {
		case InAppPurchase:
			eventType = 9;
			eventName = "In-App Purchase";
			break;
		case Background:
			eventType = 11;
			eventName = "Background";
			break;
		case Foreground:
			eventType = 12;
			eventName = "Foreground";
			break;
		case ID:
			eventType = 18;
			eventName = "ID";
			break;
		default:
			// sendAppClose passes this same literal, so its event gets code 10.
			if (titleEvent == "Application Close") {
				eventType = 10;
				eventName = "Application Close";
			} else {
				eventType = 4;
				eventName = "Custom";
			}
			break;
		}
		if (eventType > 0) {
			try {
				if (verbose) {
					Log.i("WDA", "Sending " + eventName
							+ " Event with Title " + titleEvent
							+ " with Message " + messageEvent + " with Price "
							+ priceEvent.toString());
				}
				// Without an order id the event is dropped silently, and resetSession empties
				// orderId, so events stop until it is set again.
				if (orderId != null && !orderId.isEmpty()) {

					// A null title or message makes encode throw, and the catch below records that
					// in failed.
					titleEvent = URLEncoder.encode(titleEvent, "utf-8");
					messageEvent = URLEncoder.encode(messageEvent, "utf-8");

					new LogEventThread(verbose, userAgent, orderId, apiKey,
							messageEvent, titleEvent, eventType, priceEvent,
							this, timeoutSeconds).start();
				}
			} catch (Exception e) {
				failed = true;
				lastError = e;
			}
		}
	}

	public void restart() {
		// Rebuilds the tracker from the stored settings without carrying over the old one's params
		// or order id, unlike startSession.
		initialize(apiKey, appSecret, loggingEnabled, context, verbose);
		this.startSession();
	}

	public void queueEvent(String secureId, Boolean secure) {
		// These forward to sessionThread, which initialize creates, and the constructor already
		// calls initialize.
		sessionThread.addImei(secureId, secure);
	}

	public void queueNamedEvent(String key, String value, Boolean secure) {
		sessionThread.addParam(key, value, secure);
	}

	public void queueUpdate(String secureId, Boolean secure) {
		sessionThread.addSecureId(secureId, secure);
	}

	protected void initialize(String apiKey, String appKey,
			Boolean loggingEnabled, Context context, Boolean verbose) {
		this.apiKey = apiKey;
		this.appSecret = appKey;
		this.loggingEnabled = loggingEnabled;
		this.context = context;
		this.verbose = verbose;
		sdkDisabled = false;

		failed = false;
		userAgent = buildUserAgent();

		sessionThread = new WdaTracker(this.apiKey, this.appSecret,
				this.loggingEnabled, this.context, this, this.verbose,
				cookieStore);
		sessionThread.userAgent = userAgent;
	}

	public void startSession() {
		if (sessionThread != null) {
			if (!sessionThread.isAlive()) {
				// A finished tracker is not started again; a new one takes over its order id and
				// queued params.
				if (sessionThread.isFinished()) {
					HashMap<String, String> tempQueue = sessionThread
							.getParams();
					String tempOrderId = sessionThread.getOrderId();
					sessionThread = new WdaTracker(apiKey, appSecret,
							loggingEnabled, context, this, verbose, cookieStore);
					sessionThread.userAgent = userAgent;
					sessionThread.setOrderId(tempOrderId);
					sessionThread.setParams(tempQueue);
				}
				sessionThread.start();

				if (sessionThread.hasError()) {
					failed = true;
					lastError = sessionThread.getException();
				}
			} else {
				Log.d("WDA - Start",
						"Thread allready started. Please stop the SDK before calling start() agian");
			}
		} else {
			Log.d("WDA - Start",
					"Object has not been peoperly intlized. SDK not started.");
		}
	}

	public void sendAppClose() {
		sendEvent(EventType.Custom, "Application Close", "", (double) 0);
	}

	public void trackAttribution(Context context) {

		Cursor attributionCursor = context
				.getContentResolver()
				.query(Uri
						.parse("content://com.facebook.katana.provider.AttributionIdProvider"),
						new String[] { "aid" }, null, null, null);
		// Only the aid column of the first row is read, and nothing happens when there is no
		// cursor or no row.
		if ((attributionCursor != null) && (attributionCursor.moveToFirst())) {
			String attributionId = attributionCursor.getString(attributionCursor
					.getColumnIndex("aid"));
			/* attributionId now contains the user's attribution id */
			if(EventTracker.isSdkDisabled()){
				// With the SDK disabled the id goes out at once as an ID event (code 18);
				// otherwise it is queued under "fbatid".
				this.sendEvent(EventTracker.EventType.ID, "fbatid", attributionId, (double) 0);
			} else {
				this.queueNamedEvent("fbatid", attributionId, false);
			}
		}

	}
	
	public void resetSession(){
		// The order id is stored in preferences named "WDA" plus the API key, and writing ""
		// clears it there as well as in memory.
		SharedPreferences preferences = context.getSharedPreferences("WDA" + apiKey, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("OrderID", "");
		editor.commit();
		orderId = "";
		// New cookie store and tracker; the tracker is not started here, so startSession must
		// follow.
		cookieStore = new BasicCookieStore();
		userAgent = buildUserAgent();

		sessionThread = new WdaTracker(apiKey, appSecret,
				loggingEnabled, context, this, verbose, cookieStore);

	}

}
