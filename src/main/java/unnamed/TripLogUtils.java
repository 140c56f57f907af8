/*
 * Groups build switches, default thresholds and the raw-data folder. It also writes a trip's
 * configuration file and turns numeric or string trip codes into fixed names for logs. Every name
 * lookup falls back to "UNKNOWN" for a code it does not list. logConfiguration writes only when
 * raw logging is on, a trip id is given and external storage is writable.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Trip logging settings of this build and the names that trip logs and the secret trip list show
 * for the numeric codes of a trip: how it stopped, who stopped it, its event types and its removal
 * reason.
 */
public final class TripLogUtils {

    /**
     * Tag for exceptions logged by logConfiguration.
     */
    private static final String TAG = "TripLogUtils";

    /**
     * Field test (FTP) build: activation codes then carry no enrollment status and multi-program
     * policies are refused. Off in this build.
     */
    public static final boolean ftpEnabled = false;

    /**
     * Raw trip data (sensor and GPS files, configuration) is recorded; on outside production.
     */
    public static final boolean loggingEnabled = !DebugConfig.isProdVersion;

    /**
     * Only static members and nested classes, so the class is never instantiated.
     */
    private TripLogUtils() {
    }

    /**
     * Default thresholds of the trip recording.
     */
    public static class ThresholdConstants {
        /** Battery percent below which a trip is not recorded. */
        public static final double batteryThreshold = 15.0;
        /** Upper threshold of the activity notifier. */
        public static final float speedThreshold = 25.0F;
    }

    /**
     * Folder of the raw trip data, ending with a separator.
     */
    public static class FtpPaths {
        /**
         * Uses the full package name because, inside TripLogUtils, the simple name FtpPaths means
         * this nested class and hides the top-level unnamed.FtpPaths.
         */
        public static final String directory = unnamed.FtpPaths.Config.ftpDirectory;
    }

    /**
     * Writes the configuration in force at the start of a trip next to the trip's raw data
     * ("configuration.txt" in the trip folder), when raw data is recorded.
     */
    public static void logConfiguration(String tripId) {
        // The description is built before the checks, so describeConfiguration runs even when
        // nothing is then written.
        String description = ConfigHelper.describeConfiguration();
        // Any failed check returns silently, without a log entry.
        if (!loggingEnabled || tripId == null || !TripFileManager.isExternalStorageWritable()) {
            return;
        }
        // Plain string concatenation, so the directory must end with a separator; for trip id "42"
        // the folder is named 42 inside it.
        File tripFolder = new File(FtpPaths.directory + tripId);
        // A folder that cannot be created also ends the call quietly.
        if (!tripFolder.exists() && !tripFolder.mkdirs()) {
            return;
        }
        FileWriter writer = null;
        try {
            // append is false, so a second call for the same trip replaces the file instead of
            // adding to it.
            writer = new FileWriter(new File(tripFolder, "configuration.txt"), false);
            writer.write(description);
        } catch (IOException e) {
            // Write failures are logged only when DebugConfig.isLogEnabled; otherwise they are
            // dropped.
            if (DebugConfig.isLogEnabled) {
                FileLogger.logThrowable(TAG, e);
            }
        } finally {
            if (writer != null) {
                try {
                    // Closed in finally so the file handle is released even after a failed write.
                    writer.close();
                } catch (IOException ignored) {
                    // nothing more to write
                }
            }
        }
    }

    /**
     * Name of a trip termination type (the second code of DwBackgroundService.stopTrip).
     */
    public static String getStopReasonName(int terminationType) {
        // Codes 2, 6, 8, 9 and 15 to 21 are not listed and give UNKNOWN, like any other unlisted
        // value.
        switch (terminationType) {
            case 0:
                return "LOW_BATTERY";
            case 1:
                return "GPS_DISABLED";
            case 3:
                return "BELOW_MOVING_SPEED";
            case 4:
                return "LOCATION_JUMP";
            case 5:
                return "SYSTEM_TIME_CHANGED";
            case 7:
                return "LOCATION_UPDATE_GAP";
            case 10:
                return "MAX_DISTANCE_OR_DURATION";
            case 11:
                return "SLEEP";
            case 12:
                return "ENDED_BY_USER";
            case 13:
                return "AIRPLANE";
            case 14:
                return "NOT_DRIVING_ACTIVITY";
            case 22:
                return "RECOVERED";
            case 23:
                return "AIRPLANE_MODE_CHANGED";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Name of who ended a trip (the first code of DwBackgroundService.stopTrip).
     */
    public static String getDriveModeName(int userTerminationId) {
        // Only 0, 1 and 2 have names; negative or larger ids give UNKNOWN.
        switch (userTerminationId) {
            case 0:
                return "AUTOMATIC";
            case 1:
                return "SYSTEM";
            case 2:
                return "USER";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Name of a trip event type: 0 to 4 braking bands, 5 to 9 acceleration bands, 12 speeding.
     */
    public static String getEventName(int eventType) {
        // Types 0 to 4 map to bands 1 to 5, so type 3 gives BRAKING_4. Types 5 to 9 subtract 4, so
        // type 7 gives ACCELERATION_3. Types 10 and 11, and anything else unlisted, give UNKNOWN.
        if (eventType >= 0 && eventType <= 4) {
            return "BRAKING_" + (eventType + 1);
        } else if (eventType >= 5 && eventType <= 9) {
            return "ACCELERATION_" + (eventType - 4);
        } else if (eventType == 12) {
            return "SPEEDING";
        }
        return "UNKNOWN";
    }

    /**
     * Name of a trip removal code chosen on the remove-trip screen.
     */
    public static String getRemovalReason(String removalCode) {
        // Checked first because a switch on a null String throws NullPointerException.
        if (removalCode == null) {
            return "UNKNOWN";
        }
        // Matching is by exact string, so "1" without the leading zero is not "01" and gives
        // UNKNOWN.
        switch (removalCode) {
            case "01":
                return "WORK_VEHICLE";
            case "02":
                return "MOTORCYCLE";
            case "03":
                return "NOT_DRIVING";
            case "04":
                return "DATA_NOT_ACCURATE";
            case "11":
                return "TRAIN";
            case "12":
                return "BUS";
            default:
                return "UNKNOWN";
        }
    }
}
