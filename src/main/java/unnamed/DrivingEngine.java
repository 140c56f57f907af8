/*
 * Starts, stops and queries the background driving service, and switches its sleep behaviour.
 * startEngine refuses while a persisted force-stop flag is set; otherwise it starts the service
 * only when canStartEngine passes. forceStopEngine sets that flag before stopping, and
 * resetForceStop clears it and tries to start again. The lifecycle methods share the class lock,
 * so none of them run at the same time. The query methods return false whenever the service is not
 * running or has no instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.service.DwBackgroundService;
import com.syvadex.simulation.SimulationService;

public class DrivingEngine {

    public static final String logTag = DrivingEngine.class.getSimpleName();

    /**
     * Does nothing when the service has no live instance.
     */
    public static void sleepWithWakeUp(long millisec) {
        if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo("SLEEP", "sleepModeWithWakeUp(long sleepTimeinMillis) ---: " + millisec);
        }

        DwBackgroundService service = DwBackgroundService.getInstance();
        if (service != null) {
            service.snooze(millisec, 11);
        }
    }

    /**
     * Turns wake-up on before restarting activity recognition; the trigger is updated even when
     * the service is absent.
     */
    public static void enterSleep(Context context) {
        DwBackgroundService service = DwBackgroundService.getInstance();

        // The notifier is looked up a second time for the cast, and a notifier at that slot that
        // is not a StandbyModeTrigger throws ClassCastException.
        if (NotifierManager.getInstance().getNotifier(4) != null) {
            ((StandbyModeTrigger) NotifierManager.getInstance().getNotifier(4)).setWakeUpEnabled(true);
        }

        if (service != null) {
            service.restartActivityRecognition();
        }
    }

    public static void enterSleepNoWakeUp(Context context) {

        if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo("SLEEP", "sleepMode No Wake UP ---");
        }

        DwBackgroundService service = DwBackgroundService.getInstance();

        // Same lookup as enterSleep, but turns wake-up off before asking the service to sleep.
        if (NotifierManager.getInstance().getNotifier(4) != null) {
            ((StandbyModeTrigger) NotifierManager.getInstance().getNotifier(4)).setWakeUpEnabled(false);
        }

        if (service != null) {
            service.sleepWithoutWake();
        }

    }

    /**
     * True only when the service is running and its instance reports driving.
     */
    public static boolean isEngineActive(Context context) {
        if (ViewUtils.isServiceRunning(context, DwBackgroundService.class)) {
            DwBackgroundService dwBgService = DwBackgroundService.getInstance();
            return dwBgService != null ? dwBgService.isDriving() : false;
        } else {
            return false;
        }
    }

    public static boolean isEngineIdle(Context context) {
        if (ViewUtils.isServiceRunning(context, DwBackgroundService.class)) {
            DwBackgroundService dwBgService = DwBackgroundService.getInstance();
            return dwBgService != null ? dwBgService.isAirplaneMode() : false;
        } else {
            return false;
        }
    }

    /**
     * The force-stop flag is read from preferences, so a forced stop stays in effect until
     * resetForceStop clears it.
     */
    public static synchronized void startEngine(Context context) {
        if (PrefsStore.getPref(context, "Engine_Force_Stopped", false)) {
            if (BuildConstants.isLogEnabled) {
                FileLogger.logInfo(logTag, "Cannot start engine - engine force stopped");
            }
            return;
        }
        if (canStartEngine(context)) {
            Intent intent = new Intent(context, DwBackgroundService.class);
            DrivewiseApplication.getAppContext().startService(intent);
            // The status is recorded right after asking the system to start the service, not once
            // the service has actually started.
            PrefsStore.putPref(context, "Engine_Status", "Engine_Started");
        }
    }

    /**
     * The simulation is stopped whenever it is enabled, even if the service was not running.
     */
    public static synchronized void stopEngine(Context context) {
        if (ViewUtils.isServiceRunning(context, DwBackgroundService.class)) {
            Intent intent = new Intent(context, DwBackgroundService.class);
            DrivewiseApplication.getAppContext().stopService(intent);
            PrefsStore.putPref(context, "Engine_Status", "Engine_Stopped");
        }
        if (SimulationPrefs.isSimulationEnabled(context)) {
            SimulationService.stopSimulation(12);
        }
    }

    public static synchronized void forceStopEngine(Context context) {
        // Set before stopping, so any later startEngine call returns early.
        PrefsStore.putPref(context, "Engine_Force_Stopped", true);
        if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo(logTag, "Force stopping driving engine");
        }
        stopEngine(context);
    }

    public static synchronized void resetForceStop(Context context) {
        PrefsStore.putPref(context, "Engine_Force_Stopped", false);
        if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo(logTag, "Driving engine force stop reset");
        }
        // Starts the engine only if canStartEngine still passes. The nested synchronized call is
        // allowed because the class lock is reentrant.
        startEngine(context);
    }

    /**
     * Requires that the service is not running, that there are no declined documents per
     * EnrollmentHelper, and that enrollment is active; evaluation stops at the first check that
     * fails.
     */
    public static boolean canStartEngine(Context context) {
        return !ViewUtils.isServiceRunning(context, DwBackgroundService.class) &&
                !EnrollmentHelper.hasPendingDocuments(context) &&
                EnrollmentUtil.isCurrentEnrollmentActive(context);
    }

}
