/*
 * Front for a single static EventTracker. initialize creates it, queues device identifiers and
 * starts an asynchronous advertising-id task. updateAdvertisingId compares the id with the one
 * saved in a private preference file and, on change, closes the session and builds a new tracker.
 * trackStatusChange and trackEvar2 send events only when the tracker exists and
 * EventTracker.isSdkDisabled returns true, restarting a failed tracker first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.EventTracker.EventType;

/**
 * ClassName: TrackingHelper Description: helper class for tracking
 */

public class TrackingHelper {

	private static EventTracker tracker;
	/**
	 * Event keys mapped to display labels, filled once in the static block. Keys not in the map
	 * give null labels.
	 */
	private static ConcurrentHashMap<String, String> eventLabels = new ConcurrentHashMap<String, String>();

	static {
		eventLabels.put("/mobile_app/drivewise/activation entry",
				"/mobile_app/drivewise/activation entry");
		eventLabels.put("event203_eVar206_Activation_Log_In", "Login");
		eventLabels.put("event203_eVar206_Activation_Create_Account",
				"Create Account");
		eventLabels
				.put("event203_eVar206_Activation_Enter_Activation_Code",
						"Entering Activation Code");
		eventLabels.put("prop13_Enroll_Today_Activation_Drivewise_Eligible",
				"Enroll Today");
		eventLabels.put("prop13_Try_First_Activation_Drivewise_Eligible",
				"Try it out First");
		eventLabels.put("prop13_Install_Allstate_Mobile",
				"Install Contoso App");
		eventLabels.put("prop13_Enroll_Customer", "Enroll");
		eventLabels.put("prop13_Find_an_Agent", "Find an Agent");
		eventLabels.put("prop13_Get_a_Quote", "Get a Quote");
		eventLabels.put("event207_Accept_Terms", "Accept");
		eventLabels.put("event208_Decline_Terms", "Decline");
		eventLabels.put("eVar41_My_First_Trip_Ever", "Took First Trip");
	}

	/**
	 * initialize - creates the tracker, tracks the device ids and starts the
	 * asynchronous tracking
	 */
	public static void initialize(Context context) {
		tracker = new EventTracker(DebugConfig.AppKeys.appKey,
				"Google", context, DebugConfig.AppKeys.keyEnabled);
		// The tracker must be created first, because both following calls use it.
		trackDeviceIds(context);
		startAsyncTracking(context);
	}

	public static void startAsyncTracking(Context mContext) {
		// The task receives the current tracker object. A later replacement in updateAdvertisingId
		// does not change what this task holds.
		new AdvertisingIdTask(mContext, tracker).execute();
	}

	// track device ids such as Imei and AndroidId
	private static void trackDeviceIds(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Reading the telephony device id requires the phone-state permission.
		tracker.queueEvent(telManager.getDeviceId(), false);

		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		tracker.queueUpdate(androidId, false);

		String adobeVisitorId = Analytics.getTrackingIdentifier();

		// The visitor id is passed on only when not blank. Otherwise a log line is written if
		// logging is enabled.
		if (Validator.isNotBlank(adobeVisitorId))
			tracker.queueNamedEvent("ASCVID", adobeVisitorId, false);
		else
			if (DebugConfig.isLogEnabled)
				FileLogger.logInfo("X1TrackingHelper", "Adobe Visitor ID is null");

		// track attribution
		tracker.trackAttribution(context);
	}

	/**
	 * Change is detected before saving, because saving first would make the stored id always
	 * match. Example: stored "a", new "b" counts as changed; nothing stored counts as unchanged
	 * and is only saved. On change, the old session is closed and reset, a new tracker queues the
	 * id and the device ids, then starts a session.
	 */
	public static void updateAdvertisingId(Context context,
			String advertisingId) {

		boolean hasChanged = hasAdvertisingIdChanged(context, advertisingId);
		saveAdvertisingId(context, advertisingId);

		if (hasChanged) {
			tracker.sendAppClose();
			tracker.resetSession();
			tracker = null;

			tracker = new EventTracker(DebugConfig.AppKeys.appKey,
					"Google", context, DebugConfig.AppKeys.keyEnabled);

			tracker.queueNamedEvent("androidadvertisingid", advertisingId, false);

			trackDeviceIds(context);

			tracker.startSession();
		}

	}

	private static void saveAdvertisingId(Context context, String advertisingId) {
		SharedPreferences advertisingIdPrefs = context.getSharedPreferences(
				"AdvertisingIdPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = advertisingIdPrefs.edit();
		editor.putString("AndroidAdvertisingId", advertisingId);
		// apply writes to disk asynchronously, but the in-memory value that loadAdvertisingId
		// reads is updated at once.
		editor.apply();
	}

	private static boolean hasAdvertisingIdChanged(Context context,
			String advertisingId) {
		String lastAdvertisingId = loadAdvertisingId(context);
		// A null stored id counts as unchanged. advertisingId must be non-null here, or equals
		// throws.
		boolean hasChanged = !advertisingId.equals(lastAdvertisingId)
				&& lastAdvertisingId != null;
		return hasChanged;
	}

	private static String loadAdvertisingId(Context context) {
		SharedPreferences advertisingIdPrefs = context.getSharedPreferences(
				"AdvertisingIdPreference", Context.MODE_PRIVATE);
		String lastAdveritsingId = advertisingIdPrefs.getString(
				"AndroidAdvertisingId", null);
		return lastAdveritsingId;
	}

	/**
	 * Returns null when the event key has no label.
	 */
	public static String getEventLabel(String event) {
		String returnVal = null;
		if (eventLabels != null && !eventLabels.isEmpty()) {
			returnVal = lookupEventLabel(event);
		}

		return returnVal;
	}

	private static String lookupEventLabel(String event) {
		return eventLabels.get(event);
	}

	public static void trackStatusChange(String statusChangeString) {
		if (DebugConfig.AppKeys.isTokenRefreshEnabled) {
			// After a restart of a failed tracker, a restart event goes out ahead of the status
			// event.
			if (tracker != null && EventTracker.isSdkDisabled()) {
				if (tracker.isFailed()) {
					tracker.restart();
					tracker.sendEvent(EventType.Custom, "Restart",
							"WDA_restarted", TrackingConstants.DEFAULT_EVENT_VALUE);
				}

				String strPageName = lookupEventLabel(statusChangeString);
				// The title is cut to BUFFER_SIZE characters. The message, the key prefixed with
				// "SC ", is cut to MAX_COUNT.
				strPageName = truncateField("title", strPageName);
				String eventMessage = "SC " + statusChangeString;
				eventMessage = truncateField("message", eventMessage);

				tracker.sendEvent(EventType.Custom, strPageName, eventMessage,
						TrackingConstants.DEFAULT_EVENT_VALUE);

			} else {
				if (DebugConfig.isLogEnabled) {
					FileLogger.logInfo("X1TrackingHelper",
							"wda Not Ready or null; WDAMain.isReady = "
									+ EventTracker.isSdkDisabled());
				}
			}
		} else {
			if (DebugConfig.isLogEnabled) {
				FileLogger.logInfo("X1TrackingHelper",
						"THE X+1 app level switch is disabled");
			}
		}
	}

	/**
	 * Labels other than "title" and "message" return the value unchanged. Example: a message
	 * longer than MAX_COUNT keeps its first MAX_COUNT characters.
	 */
	private static String truncateField(String label, String value) {

		if (label.equals("title") && value.length() > TrackingConstants.BUFFER_SIZE) {
			value = value.substring(0, TrackingConstants.BUFFER_SIZE);
		} else if (label.equals("message") && value.length() > TrackingConstants.MAX_COUNT) {
			value = value.substring(0, TrackingConstants.MAX_COUNT);
		}
		return value;
	}

	public static void trackEvar2(String hashedId, String eVar2Type) {
		if (Validator.isNotBlank(hashedId)) {
			if (tracker != null && EventTracker.isSdkDisabled()) {
				if (tracker.isFailed()) {
					tracker.restart();
					tracker.sendEvent(EventType.Custom, "Restart",
							"WDA_restarted", TrackingConstants.DEFAULT_EVENT_VALUE);
				}

				// Ids longer than MAX_COUNT are replaced by a warning event. Within the limit,
				// "UID" sends a Custom event titled Login and "Login" sends an ID event titled
				// UID, both matched case-insensitively. Any other type sends nothing.
				if (hashedId.length() <= TrackingConstants.MAX_COUNT) {
					// send Hashed eVar2 id success
					if ("UID".equalsIgnoreCase(eVar2Type)) {
						tracker.sendEvent(EventType.Custom, "Login", hashedId,
								TrackingConstants.DEFAULT_EVENT_VALUE);

					}

					else if ("Login".equalsIgnoreCase(eVar2Type)) {
						tracker.sendEvent(EventType.ID, "UID", hashedId,
								TrackingConstants.DEFAULT_EVENT_VALUE);

					}
				} else {
					// send Hashed eVar2 overflow warning
					tracker.sendEvent(EventType.Custom, "eVar2 - Customer ID",
							"Warning: Hashed eVar2 greater than 512 characters",
							TrackingConstants.DEFAULT_EVENT_VALUE);
				}

			} else {
				if (DebugConfig.isLogEnabled) {
					FileLogger.logInfo("X1TrackingHelper", "wda is null");
				}
			}
		} else {
			if (DebugConfig.isLogEnabled) {
				FileLogger.logInfo("X1TrackingHelper", "eVar2_SHA2 is null");
			}
		}
	}

}
