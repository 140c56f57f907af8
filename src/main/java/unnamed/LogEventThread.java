/*
 * A thread that waits up to a given number of seconds, polling EventTracker.isSdkDisabled() every
 * 100 ms, then either logs a warning or issues one HTTP GET reporting an application event. The
 * constructor stores all request inputs; run() does the waiting and sending, and any exception is
 * caught and logged as a warning.
 */
package unnamed;

import android.text.format.Time;
import android.util.Log;

import java.net.URLEncoder;

import org.apache.http.client.CookieStore;

class LogEventThread extends Thread {
	CookieStore cookieStore;
	Boolean stage;
	String userAgent;
	String data;
	String appId;
	String message;
	String title;
	int type;
	Double price;
	EventTracker tracker;
	int delaySeconds;
	
	LogEventThread(Boolean stage, String userAgent, String data, String appId, String message, String title, int type, Double price, EventTracker tracker, int delaySeconds){

		this.stage = stage;
		this.userAgent = userAgent;
		this.data = data;
		this.appId = appId;
		this.message = message;
		this.title = title;
		this.type = type;
		this.price = price;
		this.tracker = tracker;
		this.delaySeconds = delaySeconds;
	}

	@Override
	public void run(){
		try {					

			Time startTime = new Time();
			startTime.setToNow();
			long milis = startTime.toMillis(true);
			// Adding the delay to the seconds field and converting again gives the deadline; with
			// delaySeconds 5 it lies 5000 ms after milis.
			startTime.second += this.delaySeconds;
			long milisInSecondsFuture = startTime.toMillis(true);

			while(EventTracker.isSdkDisabled() == false && milis <= milisInSecondsFuture){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Log.e("TrackerMain - isReady", "isReady has thrown a exception from trying to sleep. The thread must have been stoped.");
				}
				milis = System.currentTimeMillis();
			}			
			if (EventTracker.isSdkDisabled() == false){
				Log.w("Tracker - Log Event", "Event not logged, SDK is not ready yet.");
			}
			else {
				// Only message and price are URL-encoded as UTF-8; a null price throws here and
				// ends in the outer catch.
				new HttpRequester(cookieStore, stage, userAgent).get(DebugConfig.SERVER_URL + "/public/apptracker/v6.0/applicationtracking.asmx/LogApplicationEvent?appid=" + this.appId + "&title=" + title + "&orderid=" + tracker.orderId + "&type=" + type + "&message=" + URLEncoder.encode(this.message, "UTF-8") + "&stage=" + stage.toString() + "&price=" + URLEncoder.encode(this.price.toString(), "UTF-8") + "&apiVersion=6.7.0", "", "", false, 1, new RequestData());
			}
		}
		catch(Exception ex)
		{
			Log.w("Tracker - Http Request", "Problem sending request " + ex.getMessage());
		}
	}
}
