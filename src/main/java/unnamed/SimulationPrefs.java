/*
 * Reads and writes two boolean simulation switches through PrefsStore, each off by default, and
 * fixes the folder path of replayable trips once, when the class first loads.
 */
package unnamed;

import android.content.Context;

import com.syvadex.drivewise.core.DrivewiseApplication;

import java.io.File;

/**
 * Trip simulation settings (kept in the app's preferences) and the folder of the recorded trips it
 * replays.
 */
public final class SimulationPrefs {

    /**
     * Folder of the raw GPS files that can be replayed, under the app's external files.
     */
    public static final String SIMULATION_DIR = DrivewiseApplication.getAppContext().getExternalFilesDir(null)
            + File.separator + "Simulation";

    /**
     * Each switch's getter and setter must use the same key; nothing else in this class writes
     * these keys.
     */
    private static final String KEY_SIMULATION_ENABLED = "SIMULATION_ENABLED";
    private static final String KEY_FAST_SIMULATION_ENABLED = "FAST_SIMULATION_ENABLED";

    /**
     * Only static members, so no instance is made.
     */
    private SimulationPrefs() {
    }

    /**
     * While on, the trip recorder takes its locations from the simulation instead of the GPS.
     */
    public static boolean isSimulationEnabled(Context context) {
        // Boolean.FALSE is returned when the key was never written, so a fresh install records
        // from the GPS until the setter turns simulation on.
        return PrefsStore.getPref(context, KEY_SIMULATION_ENABLED, Boolean.FALSE);
    }

    public static void setSimulationEnabled(Context context, boolean enabled) {
        PrefsStore.putPref(context, KEY_SIMULATION_ENABLED, Boolean.valueOf(enabled));
    }

    /**
     * While on, recorded trips are replayed without waiting the recorded time between fixes.
     */
    public static boolean isFastSimulationEnabled(Context context) {
        // Also defaults to false, so replay waits the recorded time between fixes until this is
        // switched on.
        return PrefsStore.getPref(context, KEY_FAST_SIMULATION_ENABLED, Boolean.FALSE);
    }

    public static void setFastSimulationEnabled(Context context, boolean enabled) {
        PrefsStore.putPref(context, KEY_FAST_SIMULATION_ENABLED, Boolean.valueOf(enabled));
    }
}
