/*
 * Covers the integration promo for a member whose program is on in the main app. In the first
 * test, sign-in leads to the promo, and a second launch from the launcher goes straight back to
 * it. Its button then opens the store page. In the second test, an already enrolled member is
 * flagged on the server and a status check is run. The check must record a forced engine stop, set
 * the force-promo flag and open the promo. Both tests use the launch and showsThePromo helpers.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.syvadex.drivewise.controllers.ActivationController;
import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewise.ui.DwMyAccountLoginActivity;
import com.syvadex.drivewise.ui.DwSplashActivity;
import com.syvadex.drivewise.ui.IntegrationPromoScreen;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import unnamed.EnrollmentUtil;
import unnamed.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A member who has the program on in the main app is sent from sign-in to the integration
 * promo, the next start shows it again, and it leads to the main app's store page.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegrationPromoTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        TestEnv.freshProcess();
        server = TestEnv.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signInOfAMainAppMemberOpensThePromoAgainAtEachStart() {
        // The splash moves on to the login screen, which is built from the intent the splash
        // started.
        DwSplashActivity splash = launch();
        DwMyAccountLoginActivity login = Robolectric.buildActivity(DwMyAccountLoginActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // The user id field only becomes enabled after the configuration check finishes, so typing
        // before that would be too early.
        TestEnv.waitFor("the configuration check", () -> login.findViewById(R.id.et_myac_uid).isEnabled());
        ((EditText) login.findViewById(R.id.et_myac_uid)).setText("mblake79");
        ((EditText) login.findViewById(R.id.et_myac_pass)).setText("OneAppDrive7");
        login.findViewById(R.id.btn_myac_login).performClick();
        TestEnv.waitFor("the promo", () -> shadowOf(login).peekNextStartedActivity() != null);
        showsThePromo(shadowOf(login).getNextStartedActivity());

        // A second launch from the launcher must go straight to the promo; that is what makes it
        // show again at each start.
        DwGenericActivity host = showsThePromo(shadowOf(launch()).getNextStartedActivity());
        host.findViewById(R.id.dw_promo_get_app).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.syvadex.view",
                shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void statusCheckOfAMemberWhoTurnedItOnInTheMainAppStopsTheEngineAndOpensThePromo() {
        Application app = RuntimeEnvironment.getApplication();
        // Reuses the sign-in and dashboard helpers of DashboardTabTest with this test's server, so
        // the member is enrolled before the flag is set.
        DashboardTabTest.signInEnrolledPartner(server);
        DashboardTabTest.open();
        // The flag is set after sign-in, so only the status check below can see it.
        server.state().memberById("310000000000001").programInMainApp = true;

        ActivationController.initiateStatusCheck(app, null, false);
        AtomicReference<Intent> promo = new AtomicReference<>();
        // Each poll takes the next activity started from the application and keeps it only if it
        // is the generic host; any other started activity is discarded, and the loop ends once the
        // host intent is held.
        TestEnv.waitFor("the promo", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(DwGenericActivity.class.getName())) {
                promo.set(next);
            }
            return promo.get() != null;
        });
        // The forced-stop preference and the force-promo flag must both be set when the promo is
        // reached through the status check.
        assertTrue(PrefsStore.getPref(app, "Engine_Force_Stopped", false));
        assertTrue(EnrollmentUtil.isForcePromoScreen(app));
        showsThePromo(promo.get());
    }

    /** Starts the app from its launcher intent and waits for the splash to move on. */
    private static DwSplashActivity launch() {
        // Uses the package manager's launcher intent, so the splash starts the way a launcher
        // would start it.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        DwSplashActivity splash = Robolectric.buildActivity(DwSplashActivity.class, launch).setup().get();
        TestEnv.waitFor("the splash to move on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /**
     * Builds the host from the given intent, waits for its fragment, and checks that it is the
     * promo screen with its text. It also checks that the not-now button is GONE, so the promo
     * cannot be dismissed. The host is returned so the caller can press the get-app button.
     */
    private static DwGenericActivity showsThePromo(Intent promoIntent) {
        DwGenericActivity host = Robolectric.buildActivity(DwGenericActivity.class, promoIntent).setup().get();
        TestEnv.waitFor("the promo screen", () -> host.currentFragment != null);
        assertEquals(IntegrationPromoScreen.class, host.currentFragment.getClass());
        assertTrue(TestEnv.screenText(host).contains("Drivewise is now part of our main mobile app."));
        assertEquals(View.GONE, host.findViewById(R.id.dw_promo_not_now).getVisibility());
        return host;
    }
}
