/*
 * Converts activity-recognition type codes to names and keeps a persistent watch on batches of
 * detected activities. checkGoogleBugStatus checks each batch for confidences outside a starting
 * band of 5 to 75. It counts batches with none outside the band in a preference counter, sets a
 * preference flag after twenty of them, and clears both the counter and the flag once a batch
 * breaks the pattern.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.location.DetectedActivity;

import java.util.List;

public class ActivityUtils {

    /**
     * Any code without a case here, such as DetectedActivity.UNKNOWN, maps to "UNKNOWN".
     */
    public static final String activityName(int key) {

        switch (key) {

            case DetectedActivity.IN_VEHICLE:
                return "IN_VEHICLE";
            case DetectedActivity.ON_BICYCLE:
                return "ON_BICYCLE";
            case DetectedActivity.ON_FOOT:
                return "ON_FOOT";
            case DetectedActivity.STILL:
                return "STILL";
            case DetectedActivity.TILTING:
                return "TILTING";
            case DetectedActivity.WALKING:
                return "WALKING";
            case DetectedActivity.RUNNING:
                return "RUNNING";
        }
        return "UNKNOWN";
    }

    /**
     * Reads both preferences once per call and writes back only what changes, so callers should
     * pass each new batch in order. An empty list counts as a suspect batch because neither bound
     * can move.
     */
    public static final void checkGoogleBugStatus(List<DetectedActivity> detectedActivities,
                                                  Context context) {

        // get google bug values
        int bugCounter = PrefsStore.getPref(
                context, "GOOGLE_PLAY_SERVICES_ACTIVITY_RECOGNITION_BUG_COUNTER", 0);
        boolean bugFlag = PrefsStore.getPref(
                context, "GOOGLE_PLAY_SERVICES_ACTIVITY_RECOGNITION_BUG", false);

        // The checks after the loop compare against these same literals, so a batch is suspect
        // only when neither bound moved. Changing a default means changing those checks too.
        int lowConfidence = 5; // default to low level
        int highConfidence = 75; // default to high level

        // A TILTING entry anywhere ends the call before any preference is written, so that batch
        // neither counts toward the counter nor resets it.
        for (DetectedActivity ac : detectedActivities) {

            // if in tilting mode unsure of real state so stop
            if (ac.getType() == DetectedActivity.TILTING)
                return;

            // ignore on foot values
            if (ac.getType() != DetectedActivity.ON_FOOT) {
                // A confidence moves at most one bound, and only strictly past it, because values
                // of exactly 5 or 75 leave the bounds as they were. Example: STILL 90 and
                // IN_VEHICLE 10 move only the high bound to 90, so the batch is normal. STILL 40
                // and WALKING 30 move nothing, so the batch is suspect.
                if (ac.getConfidence() <= lowConfidence) {
                    lowConfidence = ac.getConfidence();
                } else if (ac.getConfidence() >= highConfidence) {
                    highConfidence = ac.getConfidence();
                }
            }
        }

        // possible google bug present
        if ((lowConfidence == 5 && highConfidence == 75) && !bugFlag) {
            ++bugCounter;
            PrefsStore.putPref(context,
                    "GOOGLE_PLAY_SERVICES_ACTIVITY_RECOGNITION_BUG_COUNTER", bugCounter);
            if (DebugConfig.isLogEnabled) {
                FileLogger.logInfo("ACTIVITY_REC", "Possible Google bug present: " + bugCounter);
            }

            // google bug present
            if (bugCounter >= 20) {
                // Reached on the twentieth suspect batch with no normal batch between them. Once
                // the flag is stored, later suspect batches take the branch below, so the counter
                // stays where it is until a normal batch resets it.
                PrefsStore.putPref(context, "GOOGLE_PLAY_SERVICES_ACTIVITY_RECOGNITION_BUG", true);
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logInfo("ACTIVITY_REC", "Google bug present");
                }
            }

            // active google bug
        } else if ((lowConfidence == 5 && highConfidence == 75) && bugFlag) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logInfo("ACTIVITY_REC", "Google bug already present");
            }

            // possible bug cleared
        } else {
            // reset counter
            if (bugCounter > 0) {
                // A normal batch clears the count here and the flag below, so detection starts
                // over from zero.
                PrefsStore.putPref(context,
                        "GOOGLE_PLAY_SERVICES_ACTIVITY_RECOGNITION_BUG_COUNTER", 0);
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logInfo("ACTIVITY_REC", "Google bug counter reset");
                }
            }

            // bug flag set so reset it
            if (bugFlag) {
                PrefsStore.putPref(context,
                        "GOOGLE_PLAY_SERVICES_ACTIVITY_RECOGNITION_BUG", false);
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logInfo("ACTIVITY_REC", "Google bug no longer present");
                }
            }
        }
    }
}
