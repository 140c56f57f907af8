/*
 * Reads the Google Play Services advertising ID on a background thread and queues it as a named
 * event on the EventTracker, plus an opt-out event when limit ad tracking is on. Back on the main
 * thread, a non-null ID starts a tracker session and is passed to TrackingHelper. The four caught
 * exceptions are only logged and leave the result null, so nothing is stored.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdTask extends AsyncTask<Void, Void, String> {
	private Context context;
	EventTracker store;
	
	
	public AdvertisingIdTask(Context inContext, EventTracker inStore) {
		context = inContext;
		store = inStore;
	}
	
	@Override
	protected String doInBackground(Void... unusedVoids) {
		// Stays null if any caught exception fires before the ID is read; storeAdvertisingId then
		// does nothing.
		String currentAdvertisingId = null;
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
			currentAdvertisingId = adInfo.getId();
			boolean isLAT = adInfo.isLimitAdTrackingEnabled();
			store.queueNamedEvent("androidadvertisingid", currentAdvertisingId, false);
			// The opt-out event is queued only when limit ad tracking is enabled; otherwise only
			// the ID event is sent.
			if (isLAT) {
				store.queueNamedEvent("Id_adoptout", "true", false);
			}
		} catch (IllegalStateException ie) {
			if(DebugConfig.isLogEnabled) {
				FileLogger.logThrowable("AdvertisingIDAsyncTask", ie);
			}
		} catch (GooglePlayServicesRepairableException gpsae) {
			if(DebugConfig.isLogEnabled) {
				FileLogger.logThrowable("AdvertisingIDAsyncTask", gpsae);
			}
		} catch (IOException ioe) {
			if(DebugConfig.isLogEnabled) {
				FileLogger.logThrowable("AdvertisingIDAsyncTask", ioe);
			}
		} catch (GooglePlayServicesNotAvailableException gpsnae) {
			if(DebugConfig.isLogEnabled) {
				FileLogger.logThrowable("AdvertisingIDAsyncTask", gpsnae);
			}
		}
		
		return currentAdvertisingId;
	}
	
	@Override
	protected void onPostExecute(String currentAdvertisingId) {
		storeAdvertisingId(currentAdvertisingId);
	}
	
	protected void storeAdvertisingId(String currentAdvertisingId) {
		if (currentAdvertisingId != null) {
			if(DebugConfig.isLogEnabled) {
				FileLogger.logInfo("AdvertisingIDAsyncTask", "currentAdvertisingId = " + currentAdvertisingId);
			}
			
			// The session is started before the ID update, and neither runs for a null ID.
			store.startSession();
			TrackingHelper.updateAdvertisingId(context, currentAdvertisingId);
		}
	}

}
