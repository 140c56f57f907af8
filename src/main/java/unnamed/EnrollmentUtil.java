package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.syvadex.drivewise.beans.PointsInformationBean;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.receivers.DwAlarmReceiver;
import com.syvadex.drivewise.ui.DwDashboardTabActivity;
import com.syvadex.drivewise.ui.DwWelcomeActivity;
import com.syvadex.model.webservices.drivewise.DocumentInfoList;
import com.syvadex.model.webservices.drivewise.StringKeyValuePair;
import com.syvadex.model.webservices.drivewise.UserAttrInfo;
import com.syvadex.model.webservices.drivewise.securityquestions.response.SecQuestionInfo;
import com.syvadex.model.webservices.drivewise.securityquestions.response.SecQuestionResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Static helpers that keep enrollment state, eligibility, user type and security questions in
 * PrefsStore, with copies in static fields. All of this state is shared process-wide by every
 * caller.
 */
public class EnrollmentUtil {

    /**
     * Monitor that clearDatabases waits on. The cleanup thread notifies it in its finally block,
     * so the caller is released whether the deletes succeed or hit an SQLiteException.
     */
    private static final Object dbLock = new Object();
    /**
     * Cached enrolled state.
     */
    private static int enrolledState;
    /**
     * Cached eligible state.
     */
    private static int eligibleState;
    /**
     * User type code (O, P or S).
     */
    private static String userType;
    /**
     * Cached security questions JSON.
     */
    private static String securityQuestionsJson;
    /**
     * Boolean for weather eula is accepted.
     */
    private static boolean eulaAccepted;
    /**
     * Security Questions json stored time.
     */
    private static long securityQuestionsTime = 0;

    /**
     * Returns true if the specified role is detected.
     *
     * @param context Context is used to access android resources and classes.
     * @param role    Represents the role to be checked.
     *
     * @return boolean
     */

    public static boolean checkRole(Context context, int role) {
        boolean result;

        // Only 101, 102 and 104 to 109 are accepted. 103 and any other value throw
        // IllegalArgumentException, and so does the -1 from mapStatusToRole.
        switch (role) {
            case 101:
                result = isPartnerOrSpecialRole(context);
                break;
            case 102:
                result = isOwnerRoleSixOrTen(context);
                break;
            case 104:
                result = isRoleSix(context);
                break;
            case 105:
                result = isRoleSeven(context);
                break;
            case 106:
                result = isNotOwnerRoleSeven(context);
                break;
            case 107:
                // Role 107 is the exact negation of role 106.
                result = !isNotOwnerRoleSeven(context);
                break;
            case 108:
                result = isRewardEligible(context);
                break;
            case 109:
                result = isRoleTen(context);
                break;
            default:
                throw new IllegalArgumentException("Wrong role parameter");
        }
        return result;
    }

    /**
     * Stores the eligible state and caches it.
     *
     * @param context Represents the active context.
     * @param state   Represents the eligible state.
     */
    public static void setEligibleState(Context context, int state) {
        // Writes both the preference and the cache. getEligibleState reads the preference only
        // while the cache is 0, so writing the preference alone would leave a stale nonzero cache
        // in use.
        PrefsStore.putPref(context, "Usereligiblestate", state);
        eligibleState = state;
    }

    /**
     * Returns whether an eligible state is stored for the user.
     *
     * @param context Represents the active context.
     *
     * @return boolean
     */
    public static boolean isEligible(Context context) {
        // Any nonzero state counts here, including 3, which isNotOwnerRoleSeven treats like 0.
        return getEligibleState(context) != 0;
    }

    public static boolean isEligibleStateThree(Context context) {
        return getEligibleState(context) == 3;
    }

    public static boolean isEligibleStateOne(Context context) {
        return getEligibleState(context) == 1;
    }

    public static boolean isEligibleStateFour(Context context) {
        return getEligibleState(context) == 4;
    }

    /**
     * Maps an enrolled state code to the matching role parameter of checkRole.
     *
     * @param statusCode Represents the enrolled state code.
     *
     * @return the role, or -1 if there is none
     */
    public static int mapStatusToRole(int statusCode) {
        // Only 6, 7 and 10 map to a role. For example, 6 gives 104, so checkRole(context,
        // mapStatusToRole(6)) ends in isRoleSix.
        int role = -1;
        if (statusCode == 6) {
            role = 104;
        } else if (statusCode == 7) {
            role = 105;
        } else if (statusCode == 10) {
            role = 109;
        }
        return role;
    }

    private static boolean isRoleSeven(Context context) {
        return getEnrolledState(context) == 7;
    }

    private static boolean isRoleSix(Context context) {
        return getEnrolledState(context) == 6;
    }

    private static boolean isRoleTen(Context context) {
        return getEnrolledState(context) == 10;
    }

    public static boolean isRoleNinetyNine(Context context) {
        return getEnrolledState(context) == 99;
    }

    /**
     * Checks weather a driver is an actual partcicipant (or) a bystander (or) a teen driver.
     *
     * @return boolean
     */
    public static boolean isEnrolled() {
        // Reads only the static field, never the preference, so this is false in a fresh process
        // until something sets or loads the enrolled state.
        return enrolledState == 2 || enrolledState == 4 || enrolledState == 3;
    }

    private static boolean isOwnerRoleSixOrTen(Context context) {

        int statusCode = getEnrolledState(context);
        String type = getUserType(context);
        boolean isValid = false;

        // With no stored type the default empty string matches no code, so the result is false.
        if (type.equals("O") && statusCode == 6) {
            isValid = true;
        } else if (type.equals("O") && statusCode == 10) {
            isValid = true;
        }

        return isValid;
    }

    private static boolean isPartnerOrSpecialRole(Context context) {
        int statusCode = getEnrolledState(context);
        String type = getUserType(context);
        boolean isValid = false;
        // True for S with 6 or 7, for P with 6, 7 or 10, and for O with 7. Every other pair is
        // false.
        if (type.equals("S") && (statusCode == 6 || statusCode == 7)) {
            isValid = true;
        } else if (type.equals("P") && statusCode == 6) {
            isValid = true;
        } else if (type.equals("P") && statusCode == 7) {
            isValid = true;
        } else if (type.equals("O") && statusCode == 7) {
            isValid = true;
        } else if (type.equals("P") && statusCode == 10) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Stores the user type Owner, or partner, or special.
     *
     * @param context Represents the active context.
     * @param type    Represents Driver type (Owner, Partner, or Special).
     */
    public static void setUserType(Context context, String type) {
        PrefsStore.putPref(context, "Usertype", type);
        EnrollmentUtil.userType = type;
    }

    /**
     * Stores a value indicating weather the driver is enrolled (as participant/ bystander
     * /teen) or not.
     *
     * @param context Represents the active context.
     * @param state   Represents if the driver is enrolled or not.
     */
    public static void setEnrolledState(Context context, int state) {
        PrefsStore.putPref(context, "Userenrolledstate", state);
        enrolledState = state;
    }

    public static void setEnrolledStateFromString(Context context, String state) {
        // parseInt throws NumberFormatException before anything is written, so bad text leaves
        // both the preference and the cache unchanged.
        int tmpState = Integer.parseInt(state);
        PrefsStore.putPref(context, "Userenrolledstate", tmpState);
        enrolledState = tmpState;
    }

    /**
     * Retrieves a value indicating weather the driver is enrolled (as participant/ bystander
     * /teen) or not.
     *
     * @param context Represents the active context.
     * @return state Returns whether user is enrolled or not.
     */
    private static int getEnrolledState(Context context) {
        // 0 also means "not loaded", so a stored 0 is read from preferences again on every call.
        if (enrolledState == 0) {
            enrolledState = PrefsStore.getPref(context, "Userenrolledstate", 0);
        }
        return enrolledState;
    }

    public static void setEulaId(Context context, String eulaId) {
        PrefsStore.putPref(context, "Eulaid", eulaId);
    }

    public static String getEulaId(Context context) {
        return PrefsStore.getPref(context, "Eulaid", "");
    }

    public static void setDocumentInfoList(Context context, DocumentInfoList docInfo) {
        PrefsStore.putPref(context, "DocInfoList", JsonUtils.toJson(docInfo));
    }

    /**
     * Retrieves the stored eligible state and caches it.
     *
     * @param context Represents the active context.
     *
     * @return int
     */
    private static int getEligibleState(Context context) {
        // Same caching rule as the enrolled state: a cached 0 is reloaded on each call.
        if (eligibleState == 0) {
            eligibleState = PrefsStore.getPref(context, "Usereligiblestate", 0);
        }
        return eligibleState;
    }

    /**
     * Retrieves the user type and caches it.
     *
     * @param context Represents the active context.
     *
     * @return type
     */
    private static String getUserType(Context context) {
        // null means "not loaded". An empty string, once cached, is kept.
        if (userType == null) {
            userType = PrefsStore.getPref(context, "Usertype", "");
        }
        return userType;
    }

    /**
     * Ascertains weather a registered user is eligible to take up teen driving/reward
     * program or not.
     *
     * @return boolean
     */
    public static boolean isEligibleForTeenTour(Context context) {

        boolean isEligible = false;
        // Requires enrolled state 7 (role 105) together with eligible state 1 or 4.
        if (checkRole(context, 105) && (getEligibleState(context) == 1
                || getEligibleState(context) == 4)) {
            isEligible = true;
        }
        return isEligible;
    }

    /**
     * Retrieves the cached security questions if they were stored less than a day ago.
     *
     * @param context Represents the active context.
     *
     * @return questions
     */
    public static ArrayList<SecQuestionInfo> getSecurityQuestions(Context context) {
        ArrayList<SecQuestionInfo> questions = null;
        long currentTime = System.currentTimeMillis();
        // A stored time of 0 leaves the field at 0, so the preference is read again on the next
        // call.
        if (securityQuestionsTime == 0) {
            securityQuestionsTime = PrefsStore.getPref(context,
                    "securityquestionsTime", (long) 0);
        }
        // 86400000 ms is 24 hours. With no stored time, currentTime - 0 is far above a day and
        // null is returned. Stored at 10:00 and read at 09:59 the next day gives 86340000, which
        // is still valid.
        if (currentTime - securityQuestionsTime < 86400000L) {
            if (securityQuestionsJson == null) {
                securityQuestionsJson = PrefsStore.getPref(context,
                        "securityquestions", "");
            }
            SecQuestionResponse secQuestionResponse = JsonUtils.fromJson(SecQuestionResponse.class,
                    securityQuestionsJson);
            // questions stays null when the JSON parses to null.
            if (secQuestionResponse != null) {
                questions = secQuestionResponse.getQuestions();
            }
        }
        return questions;
    }

    public static String getEnrollmentStatusCode(Context context) {
        String enrollmentStatusCode = "";
        int status = getCurrentEnrollmentStatus(context);
        // Inverse of sumEnrollmentCodes. Status 3 means both programs, "01,02", and 4 is sent as
        // "03". Any other status gives an empty string.
        switch (status) {
            case 1:
                enrollmentStatusCode = "01";
                break;
            case 2:
                enrollmentStatusCode = "02";
                break;
            case 3:
                enrollmentStatusCode = "01,02";
                break;
            case 4:
                enrollmentStatusCode = "03";
                break;
        }
        return enrollmentStatusCode;
    }

    /**
     * Sets security questions to an app settings store and stores a timestamp some time to
     * refresh the cache.
     *
     * @param context Represents the active context.
     * @param json    Represents the JSON parsed securities questions.
     */
    public static void setSecurityQuestions(Context context, String json) {
        securityQuestionsJson = json;
        securityQuestionsTime = System.currentTimeMillis();
        PrefsStore.putPref(context, "securityquestions", json);
        PrefsStore.putPref(context, "securityquestionsTime", securityQuestionsTime);
    }

    /**
     * Clears security questions from an app settings store.
     *
     * @param context Represents the active context.
     */
    public static void clearSecurityQuestions(Context context) {
        // Storing time 0 makes the next getSecurityQuestions treat the cache as expired.
        PrefsStore.putPref(context, "securityquestions", null);
        securityQuestionsTime = 0;
        PrefsStore.putPref(context, "securityquestionsTime",
                securityQuestionsTime);
    }

    /**
     * Ascertains weather number of log in attempts have exceeded.
     *
     * @param context Represents the active context.
     *
     * @return boolean
     */
    public static boolean hasExceededLoginAttempts(Context context) {
        int log_in_attempts = PrefsStore.getPref(context, "pref_no_of_login_attempts", 0);
        long nextDayTime = PrefsStore.getPref(context, "pref_next_day_time_key", (long) 0);
        long currentTime = System.currentTimeMillis();
        // Locked only with at least 6 attempts while now lies in the day before nextDayTime, that
        // is nextDayTime - 86400000 < now < nextDayTime. With nothing stored, nextDayTime is 0 and
        // the user is never locked.
        if (log_in_attempts >= 6 && currentTime < nextDayTime &&
                currentTime > (nextDayTime - 86400000L)) {
            return true;
        }
        return false;
    }

    /**
     * Sums the given enrollment status codes; a single code of 3 yields 4.
     *
     * @param enrollmentStatusCodes Represents the enrollment status codes.
     *
     * @return statusCode
     */
    public static int sumEnrollmentCodes(String[] enrollmentStatusCodes) {
        int statusCode = 0;
        // Null or empty input gives 0. Every entry must parse as an int, or NumberFormatException
        // is thrown. {"01","02"} sums to 3, while {"03"} also sums to 3 and becomes 4, which keeps
        // the two cases apart.
        if (enrollmentStatusCodes != null && enrollmentStatusCodes.length > 0) {
            for (int i = 0; i < enrollmentStatusCodes.length; i++) {
                statusCode = statusCode + Integer.parseInt(enrollmentStatusCodes[i]);
            }
            if (statusCode == 3 && enrollmentStatusCodes.length == 1) {
                statusCode = 4;
            }
        }
        return statusCode;
    }

    /**
     * Ascertains weather User is a non owner or teenager.
     *
     * @param context Represents the active context.
     *
     * @return boolean
     */
    private static boolean isNotOwnerRoleSeven(Context context) {

        int statusCode = getEnrolledState(context);
        String type = getUserType(context);
        int status = getEligibleState(context);
        boolean isValid = false;

        // False only for owner "O" with enrolled state 7 and eligible state 0 or 3. Every other
        // combination is true.
        if (!(type.equals("O") && statusCode == 7 && (status == 0 || status == 3))) {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Retrieves the new state of enrollment although it might not be activated.
     *
     * @param context Represents the active context.
     *
     * @return int
     */
    public static int getNewEnrollmentStatus(Context context) {
        return PrefsStore.getPref(context, "NewEnrollmentStatus", 0);
    }

    /**
     * Retrieves the status of current Enrollment.
     *
     * @param context Represents the active context.
     *
     * @return int
     */
    public static int getCurrentEnrollmentStatus(Context context) {
        return PrefsStore.getPref(context, "CurrentEnrollmentStatus", 0);
    }

    /**
     * Checks whether no new enrollment status is stored.
     *
     * @param context Represents the active context.
     */
    public static boolean isNewEnrollmentNone(Context context) {
        return getNewEnrollmentStatus(context) == 0;
    }

    /**
     * Checks if user is enrolled as "participant" or "bystander".
     *
     * @param context Represents the active context.
     */
    public static boolean isCurrentEnrollmentActive(Context context) {
        return getCurrentEnrollmentStatus(context) != 0;
    }

    /**
     * Checks weather user is pending "enrolled" status.
     *
     * @param context Represents the active context.
     */
    public static boolean hasPendingStatusChange(Context context) {
        // Not a pure check: resolveStatus may store newStatus as the current status, which resets
        // points, migrates data, broadcasts and reschedules alarms.
        int status = resolveStatus(context, getCurrentEnrollmentStatus(context),
                getNewEnrollmentStatus(context));
        return status != 0;
    }

    public static int computeStatus(Context context) {
        int currentStatus = getCurrentEnrollmentStatus(context);
        int newStatus = getNewEnrollmentStatus(context);
        // Neither status is set but eligibility is 1, 3 or 4. This is tested before resolveStatus,
        // so this case writes nothing.
        if (isUnenrolledPending(context, currentStatus, newStatus)) {
            return 7;
        }
        return (resolveStatus(context, currentStatus, newStatus));
    }

    /**
     * Resolves the "duplicate" or "consent pending" statuses.
     *
     * @param currentStatus  Represents the current Status.
     * @param newStatus      Represents the new Status.
     */
    private static synchronized int resolveStatus(Context context, int currentStatus,
                                                  int newStatus) {
        // Returns 0 when nothing is pending, and in that case may apply newStatus directly through
        // updateCurrentEnrollmentStatus. A nonzero result is the status still awaiting the user.
        int status = 0;
        if (currentStatus == 4 || newStatus == 4) {
            if (newStatus == 4) {
                // Outside dwPlusFlag this is true when EULA_Status equals EULA_Declined, ignoring
                // case. With dwPlusFlag it is true when pending documents exist.
                boolean eulaSigned = false;
                if (ConfigHelper.dwPlusFlag) {
                    eulaSigned = EnrollmentHelper.hasPendingDocuments(context);
                } else {
                    String eula = PrefsStore.getPref(context, "EULA_Status", "Default");
                    eulaSigned = eula.equalsIgnoreCase("EULA_Declined");
                }
                // eulaAccepted lives only in memory and is false after a restart.
                if ((currentStatus == 4 && eulaAccepted) || currentStatus == 0 || currentStatus
                        == 2) {
                    status = 4;
                } else if (currentStatus == 4 && eulaSigned) {
                    status = 4;
                } else {
                    if (currentStatus != newStatus) {
                        // For example, current 1 with new 4 stores 4 at once and returns 0.
                        updateCurrentEnrollmentStatus(context, newStatus);
                    }
                }
            } else {
                // Current is 4 and new is not. New 2 or 3 reports 2 as pending, and any other
                // value, including 0, replaces 4 immediately.
                if (newStatus != 2 && newStatus != 3) {
                    if (currentStatus != newStatus) {
                        updateCurrentEnrollmentStatus(context, newStatus);
                    }
                } else {
                    status = 2;
                }
            }
        } else if (currentStatus == newStatus || newStatus == 0 || currentStatus == 3) {
            // Reached when the statuses are equal, new is 0, or current is 3. Unequal values are
            // applied at once, so new 0 unenrolls without a pending step.
            if (currentStatus != newStatus) {
                updateCurrentEnrollmentStatus(context, newStatus);
            }
        } else {
            status = newStatus;
            // A move from 1 or 2 to 3 reports only the program being added: 1→3 gives 2 and 2→3
            // gives 1. A move from 0 to 3 gives 3.
            if (currentStatus != 0 && newStatus == 3) {
                if (currentStatus == 1) {
                    status = 2;
                } else if (currentStatus == 2) {
                    status = 1;
                }
            }
        }
        return status;
    }

    private static boolean isUnenrolledPending(Context context, int currentStatus, int newStatus) {
        return currentStatus == 0 && newStatus == 0
                && (isEligibleStateFour(context) ||
                isEligibleStateThree(context) ||
                isEligibleStateOne(context));
    }

    /**
     * Sets the current status if not already set.
     *
     * @param context Represents the active context.
     */
    public static void setStatusIfUnset(Context context, int status) {
        // Writes only while no current status is stored.
        if (getCurrentEnrollmentStatus(context) == 0) {
            updateCurrentEnrollmentStatus(context, status);
        }
    }

    /**
     * Sets the time when status was last computed.
     *
     * @param context Represents the active context.
     */
    public static void setLastStatusCheckedTime(Context context, long time) {
        PrefsStore.putPref(context, "LastStatusCheckedTime", time);
    }

    /**
     * Returns the time when status was last checked.
     *
     * @param context Represents the active context.
     */
    private static long getLastStatusCheckedTime(Context context) {
        // Defaults to now, so with no record the first scheduled check lands a full day out.
        return PrefsStore.getPref(context, "LastStatusCheckedTime",
                System.currentTimeMillis());
    }

    /**
     * Schedules or cancels the daily enrollment status check alarm and starts or stops the
     * driving engine accordingly.
     *
     * @param context    Represents the active context.
     * @param isEnabling Represents whether the check is scheduled and the engine started.
     */
    public static synchronized void scheduleStatusCheck(Context context, boolean isEnabling) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, DwAlarmReceiver.class);
        intent.setAction("com.syvadex.drivewise.CheckEnrollmentStatus");
        // The same intent and request code give the same PendingIntent, so the cancel below
        // removes the previous check alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        // Runs on both branches, so disabling also removes the repeating alarm.
        am.cancel(sender);
        if (isEnabling) {
            final long startTime = System.currentTimeMillis();
            final long lastTime = getLastStatusCheckedTime(context);
            long delay = 0;
            // abs treats a last-check time in the future by its distance. Last checked 20 h ago
            // gives temp 72000000 and delay 14400000 (4 h). More than a day ago gives delay 0.
            long temp = Math.abs(startTime - lastTime);
            if (temp > 86400000L) {
                delay = 0;
            } else {
                delay = 86400000L - temp;
            }

            // Raised to at least 3000 ms, so the first alarm is always three or more seconds out.
            delay = delay < 3000L ? 3000L
                    : delay;
            // RTC does not wake the device, so a due check is delivered when the device next
            // wakes.
            am.setRepeating(AlarmManager.RTC, startTime + delay, 86400000L,
                    sender);
            DrivingEngine.startEngine(context);
        } else {
            DrivingEngine.stopEngine(context);
        }
    }


    /**
     * Stores a value indicating weather the driver is enrolled (as participant/ bystander
     * /teen) or not.
     *
     * @param context Represents the current context.
     * @param status  Represents the actual state of enrollment.
     */
    public static void updateCurrentEnrollmentStatus(Context context, int status) {
        // Read before the write below. Both the points reset and applyStatusChange need the old
        // value.
        final int previousStatus = getCurrentEnrollmentStatus(context);

        if (status != previousStatus) {
            // Points are cleared only on a real change. Writing the same status still migrates,
            // broadcasts and reschedules.
            resetPointsData(context);
        }

        PrefsStore.putPref(context, "CurrentEnrollmentStatus", status);
        TripDatabaseGateway.applyStatusChange(previousStatus, status, context);
        LocalBroadcastHelper.sendLocalBroadcast(new Intent(
                "com.syvadex.drivewise.EnrollmentChanged"), context);

        // Status 0 cancels the daily check and stops the engine. Any other status schedules the
        // check and starts the engine.
        if (status == 0) {
            scheduleStatusCheck(context, false);
        } else {
            scheduleStatusCheck(context, true);
        }
    }

    /**
     * Kept in memory only and read by resolveStatus.
     */
    public static void setEulaAccepted(boolean accepted) {
        eulaAccepted = accepted;
    }

    /**
     * Stores a value indicating weather the driver is enrolled as participant
     * /bystander.
     *
     * @param context Represents the current context.
     * @param status  Represents the actual state of enrollment.
     */
    public static void setNewEnrollmentStatus(Context context, int status) {
        PrefsStore.putPref(context, "NewEnrollmentStatus", status);
    }

    /**
     * Stores the new enrollment status and schedules an alarm to apply it after the given
     * delay.
     *
     * @param context Represents the current context.
     * @param status  Represents the new state of enrollment.
     * @param delay   Represents the delay in milliseconds.
     */
    public static void scheduleEnrollmentChange(Context context, int status, long delay) {
        // Stored even when it equals the current status.
        setNewEnrollmentStatus(context, status);

        int currentStatus = getCurrentEnrollmentStatus(context);
        if (currentStatus != status) {
            // Unenrolling is applied at once. Other statuses wait for the alarm's receiver.
            if (status == 0) {
                updateCurrentEnrollmentStatus(context, 0);
            }
            Intent intent = new Intent(context, DwAlarmReceiver.class);
            intent.setAction("com.syvadex.drivewise.EnrollmentChanged");
            // Differs from the status-check intent by action, so it is a separate PendingIntent
            // and cancel replaces only an earlier enrollment-change alarm.
            PendingIntent sender = PendingIntent
                    .getBroadcast(context, 0, intent, 0);
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);

            // RTC_WAKEUP fires even while the device sleeps. A delay of 0 makes it due
            // immediately.
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, sender);

            if (delay > 0) {
                // Shows the current status after any update above, so unenrolling reports 0.
                ToastUtil.showToast(context, "Activated for : " + getCurrentEnrollmentStatus(context)
                        + ". This will change to : " + status + " in "
                        + delay + " ms");
            }
        }
    }

    /**
     * On confirming all eula is signed, navigates the user to next appropriate
     * page.
     */
    public static void finishEnrollment(Activity activity) {

        int newEnrollment = getNewEnrollmentStatus(activity);
        int currentEnrollment = getCurrentEnrollmentStatus(activity);

        Intent intent = new Intent(activity, DwWelcomeActivity.class);
        final int status = getCurrentEnrollmentStatus(activity);
        if (DebugConfig.isLogEnabled) FileLogger.logInfo("DwActivationActivity", "doOnFinishEnroll status : " + status);
        // Status 1 to 4 is passed as the tour extra. Any other status closes the activity without
        // navigating or starting the engine.
        if (status == 1) {
            intent.putExtra("Intent_Extra_Tour", 1);
        } else if (status == 2) {
            intent.putExtra("Intent_Extra_Tour", 2);
        } else if (status == 3) {
            intent.putExtra("Intent_Extra_Tour", 3);
        } else if (status == 4) {
            intent.putExtra("Intent_Extra_Tour", 4);
        } else {
            activity.finish();
            return;
        }

        DrivingEngine.startEngine(activity);


        if (DebugConfig.isLogEnabled) FileLogger.logInfo("DwActivationActivity", "doOnFinishEnroll newEnrollment status : " + newEnrollment);
        if (DebugConfig.isLogEnabled) FileLogger.logInfo("DwActivationActivity", "doOnFinishEnroll currentEnrollment status : " + currentEnrollment);

        if (newEnrollment == 3 && currentEnrollment == 2 && getCurrentEnrollmentStatus(activity) == 3) {
            intent.setClass(activity, DwDashboardTabActivity.class);
            PrefsStore.putPref(activity, "showTeensToIntegratedOverlay", true);
        }

        // A new status of 3 reached from current 1 or 2 opens the dashboard instead of the welcome
        // screen.
        if ((newEnrollment == 3 && currentEnrollment == 2 && status == 2) || (newEnrollment == 3 && currentEnrollment == 1 && status == 1)) {
            intent.setClass(activity, DwDashboardTabActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Returns participant or bystander promotion code.
     *
     * @param context Represents the active context.
     */
    public static String getPromoCode(Context context) {
        int selection = getEnrolledState(context);
        int currentStatus = getCurrentEnrollmentStatus(context);

        // Checked in this order. For example, enrolled 7 with current status 1 still returns
        // "9414", which is also the default.
        if (currentStatus == 1 || selection == 4 || selection == 6) {
            return "9414";
        } else if (currentStatus == 4 || selection == 7) {
            return "9420";
        } else if (selection == 3) {
            return "9419";
        }
        return "9414";
    }

    /**
     * Clears preferences, SqlLite databases and cached storage.
     *
     * @param context Represents the active context.
     */
    public static void resetEnrollmentData(Context context) {
        // clearDatabases blocks until its worker finishes, so the cache and external files are
        // cleared only after the tables are emptied.
        clearPreferences(context);
        clearDatabases(context);
        clearCacheDir(context);
        clearExternalFiles();
    }

    private static void clearExternalFiles() {
        File path = DrivewiseApplication.getAppContext().getExternalFilesDir(null);
        if (path != null) {
            // Only the DriveWise folder under external files is touched.
            deleteDirectoryTree(new File(path.toString() + File.separator + "DriveWise"));
        }
    }

    private static void clearDatabases(final Context context) {
        // Deletes run on a separate thread while the caller waits on dbLock. An interrupt ends the
        // wait early, but the deletes carry on.
        Thread cleanupThread = new Thread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = null;
                try {
                    db = context.openOrCreateDatabase(
                            "DRIVEWISE", Context.MODE_PRIVATE, null, null);
                    db.execSQL("DELETE FROM TRIP");
                    db.execSQL("DELETE FROM EVENTS");
                    db.execSQL("DELETE FROM GRADE");
                    db.execSQL("DELETE FROM SCORE");
                    db.execSQL("DELETE FROM USER");
                    db.execSQL("DELETE FROM GPSTRAIL");
                    db.execSQL("DELETE FROM DOCUMENTS");
                    db.execSQL("DELETE FROM BADGE");
                    // An SQLiteException stops every remaining delete. A missing DRIVEWISE table
                    // skips CHALLENGES entirely.
                    db.close();

                    db = context.openOrCreateDatabase(
                            "CHALLENGES", Context.MODE_PRIVATE, null, null);
                    db.execSQL("DELETE FROM PENDING_SCORES");
                    db.execSQL("DELETE FROM CHALLENGESUMMARY");
                    db.execSQL("DELETE FROM CHALLENGERULES");
                    db.execSQL("DELETE FROM CHALLENGE");
                    db.close();

                } catch (SQLiteException e) {
                    if (DebugConfig.isLogEnabled) FileLogger.logErrorMessage("UserHelper",
                            "try to delete an app that has already no data");
                } finally {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                    // Always release the waiting caller, also when the tables are missing.
                    synchronized (dbLock) {
                        dbLock.notifyAll();
                    }
                }
            }
        });
        try {
            synchronized (dbLock) {
                // Started while holding the lock so the notification cannot precede the wait.
                cleanupThread.start();
                dbLock.wait();
            }
        } catch (InterruptedException e) {
            if (DebugConfig.isLogEnabled) FileLogger.logErrorMessage("UserHelper", e.getMessage());
        }

    }

    private static void clearPreferences(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
        ChallengeManager.getInstance(context);
        ChallengeManager.clearAll(context);
    }

    private static void clearCacheDir(Context context) {
        try {
            File dir = context.getCacheDir();
            // Any exception while clearing the cache is ignored.
            if (dir != null && dir.isDirectory()) {
                deleteDirectoryTree(dir);
            }
        } catch (Exception e) {
        }
    }

    private static boolean deleteDirectoryTree(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                // Entries named DriveWiseLog.txt in any case, or whose upper-cased name starts
                // with ADB, are not visited.
                if (!children[i].equalsIgnoreCase("DriveWiseLog.txt") && !children[i].toUpperCase().startsWith("ADB")) {
                    boolean success = deleteDirectoryTree(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir == null || dir.delete() || dir.isDirectory();
    }

    private static void resetPointsData(Context context) {
        ChallengeManager.clearAll(context);

        // Points, cash balance and keys 119 to 121 go to zero, and the last-updated time goes to a
        // fixed timestamp.
        PointsInformationBean pointsInformationBean = new PointsInformationBean();
        pointsInformationBean.setLastUpdated(new Date(1420050600000l));
        pointsInformationBean.setNumberOfPoints(0);
        pointsInformationBean.setRewardCashBalance("0");

        PerformanceCache.storePoints(context, pointsInformationBean);
        PerformanceCache.storePerformance(context, "");
        PerformanceCache.storeBalance(context, new Date(1420050600000l), 0);
        PerformanceCache.storeCashAmount(context, "");
        PreferenceUtils.saveStoredPoints(context, 120, 0);
        PreferenceUtils.saveStoredPoints(context, 121, 0);
        PreferenceUtils.saveStoredPoints(context, 119, 0);
    }

    public static void setUserAttrInfo(Context context, UserAttrInfo userAttrInfo) {
        PrefsStore.putPref(context, "UserAttrInfoList", JsonUtils.toJson(userAttrInfo));
    }

    private static UserAttrInfo getUserAttrInfo(Context context) {
        return JsonUtils.fromJson(UserAttrInfo.class,
                PrefsStore.getPref(context, "UserAttrInfoList", ""));
    }

    public static boolean isRewardEligible(Context context) {

        UserAttrInfo userAttrInfo = getUserAttrInfo(context);
        // With no stored info or no attribute list the user counts as eligible. With a list,
        // DW_STATE_REWARD_ELG_IND must be Y or P in any case, and a missing key gives false.
        if (userAttrInfo != null && userAttrInfo.getAttrInfo() != null) {
            for (StringKeyValuePair attrInfo : userAttrInfo.getAttrInfo()) {
                if (attrInfo != null) {
                    if (attrInfo.getKey().equalsIgnoreCase("DW_STATE_REWARD_ELG_IND")
                            && (attrInfo.getValue().equalsIgnoreCase("Y") || attrInfo
                            .getValue().equalsIgnoreCase("P"))) {
                        return true;
                    }
                }
            }
            return false;
        }

        return true;
    }

    public static String getAttrValue(Context context, String attrKey) {
        String attrValue = "";
        UserAttrInfo userAttrInfo = getUserAttrInfo(context);
        if (userAttrInfo != null && userAttrInfo.getAttrInfo() != null) {
            for (StringKeyValuePair attrInfo : userAttrInfo.getAttrInfo()) {
                if (attrInfo != null) {
                    // With duplicate keys the last match wins. No match returns an empty string.
                    if (attrInfo.getKey().equalsIgnoreCase(attrKey)) {
                        attrValue = attrInfo.getValue();
                    }
                }
            }
        }
        return attrValue;
    }

    public static boolean isForcePromoScreen(Context context) {
        // A null context gives false without reading preferences.
        return context != null ? (boolean) PrefsStore.getPref(
                context,
                "ForcePromoScreen",
                false) : false;
    }

    public static boolean isRedirectPromoShown(Context context) {
        return context != null ? (boolean) PrefsStore.getPref(
                context,
                "RedirectPromoScreenShown",
                false) : false;
    }

    public static int getEnrollmentTier(Context context) {
        // Roles 6 or 10 give 3 for owner "O" and 1 otherwise. Roles 7 or 99 give 2 with eligible
        // state 1 or 4 and keep 4 otherwise. Any other role gives 0.
        int enrollmentTier = 4;

        int eligibleState = getEligibleState(context);


        if (isRoleSix(context) || isRoleTen(context)) {
            if (getUserType(context).equals("O")) {
                enrollmentTier = 3;
            } else {
                enrollmentTier = 1;
            }
        } else if (isRoleSeven(context) || isRoleNinetyNine(context)) {
            if (eligibleState == 1 || eligibleState == 4) {
                enrollmentTier = 2;
            }
        } else {
            enrollmentTier = 0;
        }
        return enrollmentTier;
    }

    public static String getRewardPercent(Context context) {

        UserAttrInfo userAttrInfo = getUserAttrInfo(context);
        if (userAttrInfo == null || userAttrInfo.getAttrInfo() == null) {
            return null;
        }
        for (StringKeyValuePair attrInfo : userAttrInfo.getAttrInfo()) {
            if (attrInfo != null) {
                if (attrInfo.getKey().equalsIgnoreCase("DW_ENR_REWARD_PRCT")) {
                    // Blank values are skipped, so a later entry with the same key can still
                    // match. null is returned when none has text.
                    if (!TextUtils.isEmpty(attrInfo.getValue().trim())) {
                        return attrInfo.getValue().trim();
                    }
                }
            }
        }
        return null;
    }
}
