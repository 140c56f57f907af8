/*
 * The owning activity forwards its lifecycle calls here: attach first, resume and pause to track
 * whether it is in front, reload and handleIntent for its own events, and destroy to drop the
 * reference. Every trigger ends in one check, which starts the trip-in-progress activity when the
 * background service exists and reports driving.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syvadex.drivewise.service.DwBackgroundService;
import com.syvadex.drivewise.ui.DwTripInProgressActivity;

/**
 * Follows an activity's lifecycle and brings up the trip-in-progress screen while a trip is being
 * recorded: when the activity resumes or reloads, and when a TRIP_DETECTED broadcast arrives.
 * Startup mode 0 (the splash, the trip-in-progress screen and screens opened from it) never
 * redirects.
 */
public class LifecycleHelper {

    private static final String TRIP_DETECTED = "com.syvadex.drivewise.TRIP_DETECTED";

    /**
     * Zero until setStartupMode is called, so a helper never given a mode never redirects.
     */
    private int startupMode;
    private Activity activity;
    private boolean resumed;

    public void setStartupMode(int startupMode) {
        this.startupMode = startupMode;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void resume() {
        resumed = true;
        showTripInProgressIfDriving();
    }

    public void pause() {
        resumed = false;
    }

    public void destroy() {
        activity = null;
    }

    /**
     * Redirects only while resumed. handleIntent, by contrast, checks on any matching broadcast,
     * even while paused.
     */
    public void reload() {
        if (resumed) {
            showTripInProgressIfDriving();
        }
    }

    public void handleIntent(Intent intent) {
        // Comparing from the constant's side makes a null action simply not match. The intent
        // itself must be non-null.
        if (TRIP_DETECTED.equals(intent.getAction())) {
            showTripInProgressIfDriving();
        }
    }

    private void showTripInProgressIfDriving() {
        if (startupMode == 0 || activity == null) {
            return;
        }
        DwBackgroundService service = DwBackgroundService.getInstance();
        if (service != null && service.isDriving()) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logInfo("LifecycleHelper", "Trip in progress, leaving " + activity.getLocalClassName());
            }
            activity.startActivity(new Intent(activity, DwTripInProgressActivity.class));
        }
    }
}
