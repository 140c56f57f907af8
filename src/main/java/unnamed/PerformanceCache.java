/*
 * Stores the driving performance answer and points balance in preferences through PrefsStore, each
 * with the time or date it belongs to, and answers staleness questions from those values.
 * getCachedPerformance, fetchPoints and getRewardAmount read the stored answers back with defaults
 * for missing keys. A second set of keys, with an in-memory copy guarded by the class lock,
 * records the points last shown. refreshCache clears the stored answers before starting new
 * requests, and clearCache leaves the shown-points keys and the call status untouched.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.syvadex.drivewise.beans.PointsInformationBean;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controllers.PerformanceController;
import com.syvadex.drivewise.controllers.RewardPointsController;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.model.webservices.drivewise.drivingperformace.response.DrivingPerformanceResponse;
import com.syvadex.model.webservices.drivewise.drivingperformace.response.DrivingPerformanceResponseWrapper;

import java.util.Date;

/**
 * Keeps the member's driving performance answer and reward points balance (with the cash amount)
 * in the app's preferences, with the time each was stored, and refreshes them from the server
 * through PerformanceController and RewardPointsController. It also keeps the points the
 * dashboard last showed, so that a change can be animated.
 */
public final class PerformanceCache {

    private static final String TAG = "PerformanceCache";

    /**
     * Stored data older than a day counts as stale; the nightly alarms refresh it.
     */
    private static final long MAX_AGE_MS = 24L * 60L * 60L * 1000L;

    /**
     * Last-updated time of points never fetched; the points card shows no date for it.
     */
    private static final long NEVER_UPDATED = 1420050600000L;

    private static final String KEY_PERFORMANCE = "PERFORMANCE_CACHE_RESPONSE";
    private static final String KEY_PERFORMANCE_TIME = "PERFORMANCE_CACHE_TIME";
    private static final String KEY_BALANCE = "POINTS_CACHE_BALANCE";
    private static final String KEY_BALANCE_DATE = "POINTS_CACHE_BALANCE_DATE";
    private static final String KEY_CASH_AMOUNT = "POINTS_CACHE_CASH_AMOUNT";
    private static final String KEY_SHOWN_POINTS = "POINTS_SHOWN_COUNT";
    private static final String KEY_SHOWN_DATE = "POINTS_SHOWN_DATE";
    private static final String KEY_SHOWN_CASH = "POINTS_SHOWN_CASH";

    /**
     * In-memory copy of the shown points; null until getCachedPoints first loads it or storePoints
     * sets it, and only touched inside synchronized methods.
     */
    private static PointsInformationBean cachedPoints;

    private PerformanceCache() {
    }

    /**
     * Stores the raw driving performance answer (its JSON), as the server sent it.
     */
    public static void storePerformance(Context context, String response) {
        PrefsStore.putPref(context, KEY_PERFORMANCE, response);
        // The time is the moment of storing, in milliseconds, and isStale and isRefreshNeeded
        // measure age from it.
        PrefsStore.putPref(context, KEY_PERFORMANCE_TIME, Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * The stored driving performance, or null when none is stored or it cannot be read.
     */
    public static DrivingPerformanceResponse getCachedPerformance(Context context) {
        String json = PrefsStore.getPref(context, KEY_PERFORMANCE, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Any parse failure, including malformed JSON, is caught and turned into null, so callers
        // see unreadable data the same as none.
        try {
            DrivingPerformanceResponseWrapper wrapper = JsonUtils.fromJson(DrivingPerformanceResponseWrapper.class, json);
            return wrapper != null ? wrapper.getRewards() : null;
        } catch (Exception e) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logThrowable(TAG, e);
            }
            return null;
        }
    }

    /**
     * Stores the reward points balance and the date it is valid for.
     */
    public static void storeBalance(Context context, Date date, int points) {
        PrefsStore.putPref(context, KEY_BALANCE, Integer.valueOf(points));
        // The balance date is the date given by the caller, not the time of storing, so isStale
        // ages the balance from that date.
        PrefsStore.putPref(context, KEY_BALANCE_DATE, Long.valueOf(date.getTime()));
    }

    public static void storeCashAmount(Context context, String amount) {
        PrefsStore.putPref(context, KEY_CASH_AMOUNT, amount);
    }

    /**
     * The stored cash amount, or null when none is stored.
     */
    public static String getRewardAmount(Context context) {
        String amount = PrefsStore.getPref(context, KEY_CASH_AMOUNT, "");
        // Maps an empty or missing amount to null, while fetchPoints returns the same missing
        // amount as an empty string.
        return TextUtils.isEmpty(amount) ? null : amount;
    }

    /**
     * The stored points balance with its date and cash amount; 0 points, never updated, when
     * nothing is stored.
     */
    public static PointsInformationBean fetchPoints(Context context) {
        PointsInformationBean points = new PointsInformationBean();
        points.setNumberOfPoints(PrefsStore.getPref(context, KEY_BALANCE, Integer.valueOf(0)));
        // Missing keys give 0 points and the NEVER_UPDATED date, so a fresh install still yields a
        // complete bean.
        points.setLastUpdated(new Date(PrefsStore.getPref(context, KEY_BALANCE_DATE, Long.valueOf(NEVER_UPDATED))));
        points.setRewardCashBalance(PrefsStore.getPref(context, KEY_CASH_AMOUNT, ""));
        return points;
    }

    /**
     * The points the dashboard last showed (see {@link #storePoints}); read from the preferences
     * on first use.
     */
    public static synchronized PointsInformationBean getCachedPoints() {
        // Loaded lazily from the app context, since no context is passed in; later calls return
        // the same object until storePoints replaces it.
        if (cachedPoints == null) {
            Context context = DrivewiseApplication.getAppContext();
            PointsInformationBean points = new PointsInformationBean();
            points.setNumberOfPoints(PrefsStore.getPref(context, KEY_SHOWN_POINTS, Integer.valueOf(0)));
            points.setLastUpdated(new Date(PrefsStore.getPref(context, KEY_SHOWN_DATE, Long.valueOf(NEVER_UPDATED))));
            points.setRewardCashBalance(PrefsStore.getPref(context, KEY_SHOWN_CASH, ""));
            cachedPoints = points;
        }
        return cachedPoints;
    }

    /**
     * Records the points the dashboard has shown.
     */
    public static synchronized void storePoints(Context context, PointsInformationBean points) {
        // The in-memory copy is replaced before the preferences are written, and the bean is kept
        // by reference, so later changes to it show in getCachedPoints but not in the stored keys.
        cachedPoints = points;
        PrefsStore.putPref(context, KEY_SHOWN_POINTS, Integer.valueOf(points.getNumberOfPoints()));
        Date lastUpdated = points.getLastUpdated();
        // A null date is stored as NEVER_UPDATED and a null cash balance as an empty string, so a
        // later reload yields defaults rather than nulls.
        PrefsStore.putPref(context, KEY_SHOWN_DATE, Long.valueOf(lastUpdated != null ? lastUpdated.getTime() : NEVER_UPDATED));
        PrefsStore.putPref(context, KEY_SHOWN_CASH, points.getRewardCashBalance() != null ? points.getRewardCashBalance() : "");
    }

    /**
     * True when the performance or the points balance is missing or older than a day (the balance
     * by the date it was stored with).
     */
    public static boolean isStale(Context context) {
        long now = System.currentTimeMillis();
        // A missing performance answer makes the data stale whatever the stored times say.
        if (TextUtils.isEmpty(PrefsStore.getPref(context, KEY_PERFORMANCE, ""))) {
            return true;
        }
        long performanceTime = PrefsStore.getPref(context, KEY_PERFORMANCE_TIME, Long.valueOf(0L));
        long balanceDate = PrefsStore.getPref(context, KEY_BALANCE_DATE, Long.valueOf(0L));
        // Missing times default to 0, so either one missing counts as stale. Example: performance
        // stored 2 h ago and a balance dated 30 h ago gives 108,000,000 > 86,400,000 ms, so true;
        // a balance date in the future gives a negative age and counts as fresh.
        return now - performanceTime > MAX_AGE_MS || now - balanceDate > MAX_AGE_MS;
    }

    public static boolean isCacheStale(Context context) {
        return isStale(context);
    }

    /**
     * True when the driving performance must be asked again: none is stored, the last call did not
     * succeed, or the stored answer is older than a day.
     */
    public static boolean isRefreshNeeded(Context context) {
        // getCachedPerformance parses the JSON, so an unreadable answer counts as missing; a call
        // status never written reads as false and also forces a refresh.
        if (getCachedPerformance(context) == null
                || !PrefsStore.getPref(context, "PERFORMANCE_CALL_STATUS", Boolean.FALSE)) {
            return true;
        }
        long performanceTime = PrefsStore.getPref(context, KEY_PERFORMANCE_TIME, Long.valueOf(0L));
        // Unlike isStale, only the performance time counts here; the balance date is not checked.
        return System.currentTimeMillis() - performanceTime > MAX_AGE_MS;
    }

    /**
     * Asks the server again for the driving performance and the points balance; the controllers
     * store the answers here and broadcast them.
     */
    public static void refresh(Context context) {
        if (DebugConfig.isLogEnabled) {
            FileLogger.logInfo(TAG, "Refreshing performance and points");
        }
        // The two requests are queued independently and may finish in either order; neither waits
        // for the other.
        Controller.executeAsync(new ControllerRequest(context, PerformanceController.ACTION_GET_OPERATOR_PERFORMANCE),
                PerformanceController.class);
        Controller.executeAsync(new ControllerRequest(context, RewardPointsController.ACTION_CALL_REWARDS_POINTS_BALANCE),
                RewardPointsController.class);
    }

    /**
     * Drops what is stored (for example after a new activation) and asks the server again.
     */
    public static void refreshCache(Context context) {
        // Clearing first, with a synchronous commit, means the removal is finished before the new
        // requests start and cannot wipe their answers.
        clearCache(context);
        refresh(context);
    }

    /**
     * Drops the stored performance, balance and cash amount.
     */
    public static void clearCache(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(KEY_PERFORMANCE)
                .remove(KEY_PERFORMANCE_TIME)
                .remove(KEY_BALANCE)
                .remove(KEY_BALANCE_DATE)
                .remove(KEY_CASH_AMOUNT)
                .commit();
    }
}
