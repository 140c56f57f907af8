/*
 * Accepts only install-referrer broadcasts with a non-empty referrer extra. The extra is decoded
 * once and split into pairs for the hit's data, and the whole decoded string is stored in the
 * analytics preferences before the hit is sent. A decoding failure stops before anything is stored
 * or sent. A preferences failure is logged, and the hit is still sent.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles the intents that {@link Analytics#trackIntent} passes on: an install referrer broadcast
 * has its referrer parameters kept in the analytics preferences and sent as a "Referrer" hit.
 * Other intents are ignored.
 */
final class IntentHandler {

    private static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
    private static final String KEY_REFERRER = "ADB_REFERRER_DATA";

    private IntentHandler() {
    }

    static void handle(Intent intent) {
        if (intent == null || !ACTION_INSTALL_REFERRER.equals(intent.getAction())) {
            return;
        }
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null || referrer.length() == 0) {
            return;
        }
        try {
            referrer = URLDecoder.decode(referrer, "UTF-8");
        } catch (Exception ex) {
            AnalyticsUtils.log("Analytics - Unable to decode referrer (%s)", ex.getMessage());
            return;
        }

        Map<String, Object> data = new HashMap<String, Object>();
        // "utm_source=a&utm_medium=b" gives a.referrer.utm_source=a and a.referrer.utm_medium=b. A
        // pair with no "=" or starting with one is dropped. Only the first "=" splits, so "k=x=y"
        // gives the value "x=y".
        for (String pair : referrer.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                data.put("a.referrer." + pair.substring(0, eq), pair.substring(eq + 1));
            }
        }

        try {
            SharedPreferences.Editor editor = AnalyticsUtils.getPreferences().edit();
            editor.putString(KEY_REFERRER, referrer);
            // apply writes in the background and reports no failure.
            editor.apply();
        } catch (AnalyticsUtils.PreferencesException ex) {
            AnalyticsUtils.log("Analytics - Unable to store referrer (%s)", ex.getMessage());
        }

        InternalActionTracker.trackInternalAction("Referrer", data, AnalyticsUtils.getTimestamp());
    }
}
