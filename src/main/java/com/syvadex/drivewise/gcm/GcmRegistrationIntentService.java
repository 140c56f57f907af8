/*
 * Fetches a GCM token for the sender ID held in the app's string resources, logs it and passes it
 * to AnalyticsSession, then records in GcmRegistrationStore whether this succeeded. Intents are
 * handled one at a time on the IntentService worker thread.
 */
package com.syvadex.drivewise.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.syvadex.drivewisemobile.R;
import com.google.android.gms.iid.InstanceID;

import unnamed.AnalyticsSession;
import unnamed.GcmRegistrationStore;
import unnamed.FileLogger;

public class GcmRegistrationIntentService extends IntentService
{
    private final String logTag= getClass().getSimpleName();

    public GcmRegistrationIntentService() {
        super("GcmRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // This is a blocking network call, which is why it runs in onHandleIntent; if it
            // throws, no token is saved.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);
            FileLogger.logInfo(logTag, "GCM Registration Token: " + token);

            saveToken(token);
            // This runs only after saveToken returns, so a failure in either call sets the flag to
            // false instead.
            GcmRegistrationStore.setGcmRegistered(this, true);
        }
        catch (Exception e) {
            FileLogger.logErrorMessage(logTag, "Failed to complete GCM token refresh");
            GcmRegistrationStore.setGcmRegistered(this, false);
        }
    }

    private void saveToken(String token) {
    	AnalyticsSession.setGcmToken(token);
    }
}
