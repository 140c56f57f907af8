/*
 * Both methods hand their work to the single analytics worker thread, so the token write and a
 * later read run in the order the calls were made; the token lives in the analytics preferences
 * under one key.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Push side of the analytics session: keeps the push (GCM) registration token and reports that the
 * app was opened from one of its notifications.
 */
public final class AnalyticsSession {

    private static final String KEY_PUSH_TOKEN = "ADB_PUSH_IDENTIFIER";

    private AnalyticsSession() {
    }

    public static void setGcmToken(final String token) {
        // Runs off the caller's thread; a failure to open the preferences is only logged, so the
        // token is dropped without an error reaching the caller.
        AnalyticsUtils.getExecutor().execute(new Runnable() {
            public void run() {
                try {
                    SharedPreferences.Editor editor = AnalyticsUtils.getPreferences().edit();
                    editor.putString(KEY_PUSH_TOKEN, token);
                    editor.apply();
                } catch (AnalyticsUtils.PreferencesException ex) {
                    AnalyticsUtils.log("Analytics - Unable to store push token (%s)", ex.getMessage());
                }
            }
        });
    }

    /**
     * An action hit "PushMessageClickThrough" carrying the push token.
     */
    public static void trackNotificationOpened(Activity activity) {
        // Set on the caller's thread before the task is queued, so the task opens the preferences
        // through this activity's application context.
        AnalyticsUtils.setContext(activity);
        AnalyticsUtils.getExecutor().execute(new Runnable() {
            public void run() {
                Map<String, Object> data = new HashMap<String, Object>();
                try {
                    // With no stored token the value falls back to an empty string, and when the
                    // preferences fail the key is left out and ActionTracker.trackAction still
                    // runs.
                    data.put("a.push.token", AnalyticsUtils.getPreferences().getString(KEY_PUSH_TOKEN, ""));
                } catch (AnalyticsUtils.PreferencesException ex) {
                    AnalyticsUtils.log("Analytics - Unable to read push token (%s)", ex.getMessage());
                }
                ActionTracker.trackAction("PushMessageClickThrough", data);
            }
        });
    }
}
