/*
 * Drives the sign-in screen against the stub server for three outcomes other than a normal
 * sign-in. The signIn helper builds the screen, waits until the user ID field is enabled after the
 * configuration check, fills both fields and presses login. Results are read from the latest
 * dialog, the stored failure count, the form's views and the next started intent. Teardown stops
 * the server and resets the enrolled state so that no test leaves it set for the next one.
 */
package com.syvadex.drivewise.ui;

import android.app.Application;
import android.content.Intent;
import android.view.View;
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
import unnamed.EnrollmentUtil;
import unnamed.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in screen's other outcomes: a wrong password, the services down, and a member on the old program model. */
@RunWith(RobolectricTestRunner.class)
public class DwMyAccountLoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        // The enrolled state is also kept in memory; the next test starts without one.
        EnrollmentUtil.setEnrolledState(app, 0);
    }

    private DwMyAccountLoginActivity signIn(String password) {
        DwMyAccountLoginActivity login = Robolectric.buildActivity(DwMyAccountLoginActivity.class).setup().get();
        // The user ID field is enabled only after the configuration check answers. The
        // services-down test shows it stays disabled when that check fails.
        TestEnv.waitFor("the configuration check", () -> login.findViewById(R.id.et_myac_uid).isEnabled());
        ((EditText) login.findViewById(R.id.et_myac_uid)).setText("javery84");
        ((EditText) login.findViewById(R.id.et_myac_pass)).setText(password);
        login.findViewById(R.id.btn_myac_login).performClick();
        return login;
    }

    @Test
    public void wrongPasswordIsCountedAndTheFormCleared() {
        DwMyAccountLoginActivity login = signIn("NotMyPassword");
        TestEnv.waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() != null);

        // A wrong password keeps the screen open and raises the stored failure count from 0 to 1.
        // It also empties the password field and leaves the activation-code link invisible.
        assertFalse(login.isFinishing());
        assertTrue(TestEnv.dialogText(ShadowDialog.getLatestDialog()).contains("The user ID or password you entered is not correct"));
        assertEquals(1, (int) PrefsStore.getPref(app, "pref_no_of_login_attempts", 0));
        assertEquals("", ((EditText) login.findViewById(R.id.et_myac_pass)).getText().toString());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.txt_hav_act_code).getVisibility());
    }

    @Test
    public void servicesDownLeaveTheFormDisabledWithAnError() {
        // Stopping the server before the screen is built makes the configuration check itself
        // fail. The form then stays disabled and the service error is shown.
        server.stop();
        DwMyAccountLoginActivity login = Robolectric.buildActivity(DwMyAccountLoginActivity.class).setup().get();
        TestEnv.waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() != null);

        assertTrue(TestEnv.dialogText(ShadowDialog.getLatestDialog()).contains("Our service is not available right now"));
        assertFalse(login.findViewById(R.id.et_myac_uid).isEnabled());
        assertFalse(login.findViewById(R.id.btn_myac_create_ac).isEnabled());
    }

    @Test
    public void memberOnTheOldProgramModelIsSentToTheOtherApp() {
        // Setting dwModelInd to 2 on the seeded member makes a correct sign-in start the redirect
        // screen with launch code 0 and finish the login screen.
        server.state().memberById("310000000000001").dwModelInd = "2";
        DwMyAccountLoginActivity login = signIn("SafeRoads42");
        TestEnv.waitFor("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DwAppRedirectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("Redirect_Launch_Code", -1));
        assertTrue(login.isFinishing());
    }
}
