// Stand-in for Google Play services' GcmListenerService: the app's service for incoming push
// messages. A start intent with action com.google.android.c2dm.intent.RECEIVE is delivered to
// onMessageReceived(from, data): the sender comes from the extra "from", the rest of the extras
// form the data Bundle.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Base of a service that receives push messages; the app overrides
 * {@link #onMessageReceived(String, Bundle)}.
 */
public abstract class GcmListenerService extends Service {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String EXTRA_FROM = "from";

    public void onMessageReceived(String from, Bundle data) {
    }

    /** Delivers the message on the calling (main) thread, then stops this start. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
                Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
                String from = data.getString(EXTRA_FROM);
                data.remove(EXTRA_FROM);
                // Here this runs on the main thread; in Play services onMessageReceived is called
                // on a background thread.
                onMessageReceived(from, data);
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
