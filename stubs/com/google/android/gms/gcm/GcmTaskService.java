// Stand-in for Google Play services' GcmTaskService: the app's service for scheduled tasks. A start
// intent with action ACTION_TASK_READY and the task's tag (extra "tag") runs onRunTask off the
// main thread, as the network manager does when a scheduled task is due.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of a service that runs scheduled tasks: the app implements {@link #onRunTask(TaskParams)}
 * and returns one of the GcmNetworkManager RESULT_ codes.
 */
public abstract class GcmTaskService extends Service {

    public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";
    public static final String EXTRA_TAG = "tag";

    public abstract int onRunTask(TaskParams params);

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null && SERVICE_ACTION_EXECUTE_TASK.equals(intent.getAction())) {
            final TaskParams params = new TaskParams(intent.getStringExtra(EXTRA_TAG));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The returned RESULT_ code is ignored here, so RESULT_RESCHEDULE
                        // schedules nothing again, unlike Play services, which reports the result
                        // back to the scheduler.
                        onRunTask(params);
                    } finally {
                        stopSelf(startId);
                    }
                }
            }, "GcmTaskService-" + params.getTag()).start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
