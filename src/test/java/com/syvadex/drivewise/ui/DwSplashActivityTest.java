/*
 * Checks where DwSplashActivity sends the user for different stored preferences, with a stub
 * server running for the cases that call it. Each test stores preferences first; route then builds
 * the splash, waits for it to start its next screen and checks that it finished itself.
 * startsAtCurrentVersionWithStatus stores the running app version, the status check flag and the
 * current and new enrollment statuses. The version test afterwards overwrites the stored version
 * to force a status request.
 */
package com.syvadex.drivewise.ui;

import android.app.Application;
import android.content.Intent;

import com.syvadex.drivewise.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.AppVersionUtil;
import unnamed.AuthTokenStore;
import unnamed.EnrollmentUtil;
import unnamed.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen's routing: lockout, documents flow, dashboard or login, and the status check after a version change. */
@RunWith(RobolectricTestRunner.class)
public class DwSplashActivityTest {

    /**
     * The seeded member's id, used both to store the member id on the device and to match the
     * status request path.
     */
    private static final String MEMBER = "310000000000001";

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the splash until it starts the next screen, and returns that screen's intent. */
    private Intent route() {
        DwSplashActivity splash = Robolectric.buildActivity(DwSplashActivity.class).setup().get();
        TestEnv.waitFor("the splash to move on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // Every routing case here expects the splash to finish itself once it has started the next
        // screen.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private void startsAtCurrentVersionWithStatus(int current, int next) {
        // Storing the running version means no version change is seen, so the splash makes no
        // member status request on this path.
        PrefsStore.putPref(app, "DRIVEWISE_APP_VERSION", AppVersionUtil.getAppVersion(app));
        PrefsStore.putPref(app, "CHECK_STATUS_FLAG", true);
        PrefsStore.putPref(app, "CurrentEnrollmentStatus", current);
        PrefsStore.putPref(app, "NewEnrollmentStatus", next);
    }

    @Test
    public void tooManyFailedLoginsTodayOpenTheLockout() {
        // Six failures with midnight an hour ahead is the locking case from the lockout rule test.
        PrefsStore.putPref(app, "pref_no_of_login_attempts", 6);
        PrefsStore.putPref(app, "pref_next_day_time_key", System.currentTimeMillis() + 3600000L);

        assertEquals(DwAccountLockoutActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void unfinishedDocumentsOfActivationByLoginReopenThem() {
        // An unfinished documents flow stored for activation by login makes the splash reopen the
        // documents screen.
        PrefsStore.putPref(app, "DOCUMENTS_FLOW_STATE", "DOCUMENTS_ACTIVATION_BY_LOGIN_FLOW");

        Intent next = route();
        assertEquals(DwAcceptDocumentActivity.class.getName(), next.getComponent().getClassName());
        // Launch code 3 matches the one the eligibility screen's try-it-first button sends.
        assertEquals(3, next.getIntExtra("Eula_Launch_Code", -1));
    }

    @Test
    public void enrolledMemberGoesToTheDashboardUnlessTheRedirectPromoWasShown() {
        // With current and new status both 1, an enrolled member with no pending change goes to
        // the dashboard.
        startsAtCurrentVersionWithStatus(1, 1);
        assertEquals(DwDashboardTabActivity.class.getName(), route().getComponent().getClassName());

        // The same stored state plus the redirect-promo flag sends the user to login instead.
        PrefsStore.putPref(app, "RedirectPromoScreenShown", true);
        assertEquals(DwMyAccountLoginActivity.class.getName(), route().getComponent().getClassName());
        // The log holds every request since the server started, so this covers both routes:
        // neither one asked the server about the member.
        assertTrue(server.state().requestLog().stream().noneMatch(r -> r.contains("/members/" + MEMBER)));
    }

    @Test
    public void pendingEnrollmentChangeOpensTheDashboard() {
        // A move from status 1 to 3 also opens the dashboard, the same as an unchanged status.
        startsAtCurrentVersionWithStatus(1, 3);

        assertEquals(DwDashboardTabActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void versionChangeChecksTheMemberStatusFirst() {
        AuthTokenStore.setMemberId(app, MEMBER);
        startsAtCurrentVersionWithStatus(1, 1);
        // Storing a version other than the running one is what triggers the member status request.
        PrefsStore.putPref(app, "DRIVEWISE_APP_VERSION", "0.9");

        // The seeded member has no programs, so the check unenrolls this device and login follows.
        assertEquals(DwMyAccountLoginActivity.class.getName(), route().getComponent().getClassName());
        assertTrue(server.state().requestLog().stream().anyMatch(r -> r.startsWith("GET /api/members/" + MEMBER + "/status")));
        // After the check, the stored version is brought up to the running one and the current
        // status is reset to 0.
        assertEquals(AppVersionUtil.getAppVersion(app), PrefsStore.getPref(app, "DRIVEWISE_APP_VERSION", ""));
        assertEquals(0, EnrollmentUtil.getCurrentEnrollmentStatus(app));
    }

    @Test
    public void forcedPromoOpensTheIntegrationPromoInsteadOfRouting() {
        // The force flag alone, with nothing else stored, sends the splash to the generic host
        // instead of routing.
        PrefsStore.putPref(app, "ForcePromoScreen", true);

        Intent next = route();
        assertEquals(DwGenericActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("promoScreenType", -1));
        // The extra's default is true, so reading false proves the splash set it to hide the back
        // button.
        assertFalse(next.getBooleanExtra("backButtonVisibilityFlag", true));
    }
}
