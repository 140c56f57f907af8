/*
 * Reads the stored, encrypted sensor id back through CryptoUtils and clears the token details,
 * both against one static context.
 */
package unnamed;

import android.content.Context;

import com.syvadex.cctmodeldatamanager.a6service.controllers.A6TokenController;

/**
 * Client-side view of the black box data service: the sensor id that the token chain of
 * {@link A6TokenController} stored, and clearing of its stored tokens and ids.
 */
public class A6ServiceClient {

    /**
     * Set by init; until init runs it is null, and getSensorId and clearToken pass that null on.
     */
    private static Context sContext;

    /**
     * Keeps the application context for the calls that follow.
     */
    public static void init(Context context) {
        // The application context is kept where there is one, so this static field does not hold
        // an Activity alive.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The sensor id stored by the last token fetch, or "" when none was fetched yet.
     */
    public String getSensorId() {
        return CryptoUtils.decrypt(PreferenceUtils.get(sContext, A6TokenController.SENSOR_ID, ""));
    }

    public static void clearToken() {
        new A6TokenController(sContext).clearTokenDetails();
    }
}
