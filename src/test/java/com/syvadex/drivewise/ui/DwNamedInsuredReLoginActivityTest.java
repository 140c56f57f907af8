/*
 * Drives the named-insured re-login screen against a stub server for two failures. Unlike the main
 * sign-in test, the signIn helper fills the user ID and password and presses login without waiting
 * on a configuration check. The lockout case stores the failure count and next-day time before the
 * screen is built, so the lockout check happens before any request.
 */
package com.syvadex.drivewise.ui;

import android.app.Application;
import android.widget.EditText;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import unnamed.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Re-login failures: a wrong password is counted and reported; a locked-out user gets the lockout screen without a request. */
@RunWith(RobolectricTestRunner.class)
public class DwNamedInsuredReLoginActivityTest {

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

    private DwNamedInsuredReLoginActivity signIn(String password) {
        DwNamedInsuredReLoginActivity relogin = Robolectric.buildActivity(DwNamedInsuredReLoginActivity.class).setup().get();
        ((EditText) relogin.findViewById(R.id.et_named_insured_uid)).setText("javery84");
        ((EditText) relogin.findViewById(R.id.et_named_insured_pass)).setText(password);
        relogin.findViewById(R.id.btn_named_insured_login).performClick();
        return relogin;
    }

    @Test
    public void wrongPasswordIsCountedAndReported() {
        DwNamedInsuredReLoginActivity relogin = signIn("NotMyPassword");
        // The refusal comes back from the server asynchronously, so the test polls for the dialog
        // before asserting.
        TestEnv.waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() != null);

        assertFalse(relogin.isFinishing());
        // The count starts at 0 in fresh preferences and must be 1 after one refused password. The
        // password field is emptied and the screen stays open.
        assertEquals(1, (int) PrefsStore.getPref(app, "pref_no_of_login_attempts", 0));
        assertEquals("", ((EditText) relogin.findViewById(R.id.et_named_insured_pass)).getText().toString());
        assertTrue(TestEnv.dialogText(ShadowDialog.getLatestDialog()).contains("The user ID or password you entered is not correct"));
    }

    @Test
    public void lockedOutUserGetsTheLockoutScreenWithoutARequest() {
        // Six failures with the stored midnight an hour ahead lie inside the lockout window, the
        // same pair that the lockout rule test shows locking.
        PrefsStore.putPref(app, "pref_no_of_login_attempts", 6);
        PrefsStore.putPref(app, "pref_next_day_time_key", System.currentTimeMillis() + 3600000L);

        DwNamedInsuredReLoginActivity relogin = signIn("SafeRoads42");

        // No wait is needed here, because the lockout screen is started directly from the login
        // click.
        assertEquals(DwAccountLockoutActivity.class.getName(),
                shadowOf(relogin).getNextStartedActivity().getComponent().getClassName());
        // No token request was logged, so the correct password was never sent. The trailing space
        // in the prefix limits the match to that exact path.
        assertTrue(server.state().requestLog().stream().noneMatch(r -> r.startsWith("POST /api/oauth/token ")));
    }
}
