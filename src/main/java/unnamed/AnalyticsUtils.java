/*
 * Gives the trackers one ordered worker thread and one place to find a context, from which the
 * analytics preferences, the page-name fallback and the visitor id are read. getContext falls back
 * to the application's context when setContext was never called, and getPreferences turns a
 * missing context into the checked PreferencesException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvadex.drivewise.core.DrivewiseApplication;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared state of the analytics trackers: the worker thread that every tracking call runs on, the
 * context and preferences they read, the current page name, the hit timestamp and the visitor
 * (tracking) id.
 */
final class AnalyticsUtils {

    private static final String TAG = "Analytics";
    private static final String PREFS_NAME = "APP_MEASUREMENT_CACHE";
    private static final String KEY_TRACKING_ID = "ADB_TRACKING_ID";

    /**
     * A single thread runs tasks one at a time in submission order, so queued analytics tasks
     * never overlap on the preferences.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static Context context;

    /**
     * Name of the last page tracked; hits of actions carry it.
     */
    private static volatile String pageName;

    private AnalyticsUtils() {
    }

    /**
     * Thrown when the analytics preferences cannot be read, for example before any context is
     * known.
     */
    static class PreferencesException extends Exception {
        PreferencesException(String message) {
            super(message);
        }
    }

    static ExecutorService getExecutor() {
        return executor;
    }

    static void setContext(Context newContext) {
        if (newContext != null) {
            // Prefers the application context, so the static field does not keep an Activity
            // alive; a null argument keeps the context set before.
            context = newContext.getApplicationContext() != null ? newContext.getApplicationContext() : newContext;
        }
    }

    static Context getContext() {
        return context != null ? context : DrivewiseApplication.getAppContext();
    }

    static SharedPreferences getPreferences() throws PreferencesException {
        Context ctx = getContext();
        if (ctx == null) {
            throw new PreferencesException("No context for the analytics preferences");
        }
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The last page tracked, or the application's package name before any page was tracked.
     */
    static String getPageName() {
        if (pageName != null) {
            return pageName;
        }
        Context ctx = getContext();
        // With no context at all the name is an empty string.
        return ctx != null ? ctx.getPackageName() : "";
    }

    static void setPageName(String name) {
        pageName = name;
    }

    /**
     * Hit timestamp in seconds since the epoch.
     */
    static long getTimestamp() {
        // Integer division truncates, e.g. 12,999 ms gives 12 s.
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * The visitor id of this installation, made once and kept in the analytics preferences; null
     * when the preferences cannot be read.
     */
    static synchronized String getTrackingId() {
        // The method is synchronized so two first calls cannot both make and store different ids.
        try {
            SharedPreferences prefs = getPreferences();
            String id = prefs.getString(KEY_TRACKING_ID, null);
            if (id == null) {
                // A random UUID without its four hyphens, upper-cased: 32 hexadecimal characters.
                id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                // apply writes to disk in the background, but the in-memory value is visible to
                // the next getString at once, so a second call returns the same id.
                prefs.edit().putString(KEY_TRACKING_ID, id).apply();
            }
            return id;
        } catch (PreferencesException ex) {
            log("Analytics - Unable to read tracking id (%s)", ex.getMessage());
            return null;
        }
    }

    static void log(String format, Object... args) {
        // Checking the flag first skips the String.format work when logging is off.
        if (DebugConfig.isLogEnabled) {
            FileLogger.logInfo(TAG, String.format(format, args));
        }
    }
}
