/*
 * Counts activities between onStart and onStop through one static counter shared by all instances;
 * the app counts as foreground while the count is above zero.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities, so callers can tell whether the app is in the foreground.
 */
public class ActivityVisibilityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Guarded by the class lock, which the static synchronized reader and the two synchronized
     * blocks share; e.g. A starts (1), B starts (2), A stops (1): still in the foreground.
     */
    private static int startedActivities;

    public static synchronized boolean isAppInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (ActivityVisibilityTracker.class) {
            startedActivities++;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (ActivityVisibilityTracker.class) {
            // Keeps the count at zero when a stop arrives for an activity whose start was not
            // counted, e.g. one started before this tracker was registered.
            if (startedActivities > 0) {
                startedActivities--;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
