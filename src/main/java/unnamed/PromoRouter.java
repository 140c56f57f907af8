/*
 * Writes routing flags to preferences and opens nothing itself; each call overwrites the promo
 * type, sets the force flag again, and sets the redirect flag only when asked, never clearing it.
 */
package unnamed;

import android.content.Context;

import com.syvadex.drivewise.core.DrivewiseApplication;

/**
 * Records that a promo screen is being shown, so that the splash routes the next start the same
 * way: the promo type (0 integration, 1 create account, 2 create account redirect) under
 * "promoScreenType" with "ForcePromoScreen" set, and, when the promo replaces the account
 * creation, "RedirectPromoScreenShown" (which sends the next start to the login screen). The
 * caller opens the screen itself through IntentNavigator.
 */
public final class PromoRouter {

    private static final String TAG = "PromoRouter";

    private PromoRouter() {
    }

    public static void showPromo(Context context, int promoScreenType, boolean redirectedFromSignUp) {
        // Uses the caller's application context when a context is given, else the app-wide
        // context; if that yields null the given context is used, which is still null when none
        // was passed.
        Context appContext = context != null ? context.getApplicationContext() : DrivewiseApplication.getAppContext();
        if (appContext == null) {
            appContext = context;
        }
        PrefsStore.putPref(appContext, "promoScreenType", Integer.valueOf(promoScreenType));
        PrefsStore.putPref(appContext, "ForcePromoScreen", Boolean.TRUE);
        if (redirectedFromSignUp) {
            PrefsStore.putPref(appContext, "RedirectPromoScreenShown", Boolean.TRUE);
        }
        if (DebugConfig.isLogEnabled) {
            FileLogger.logInfo(TAG, "Promo " + promoScreenType + " shown, redirected from sign up: " + redirectedFromSignUp);
        }
    }
}
