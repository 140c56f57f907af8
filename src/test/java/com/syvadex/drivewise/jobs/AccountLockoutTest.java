/*
 * Drives DwMyAccountLoginActivity through six wrong passwords for one user against StubServer.
 * After each attempt the test waits for the server's count of failed sign-ins, so attempts arrive
 * one at a time and in order. It then checks that login starts DwAccountLockoutActivity and
 * finishes itself, that the server locked the user, and that the lockout screen stays open and
 * shows the lockout text.
 */
package com.syvadex.drivewise.jobs;

import android.content.Intent;
import android.widget.EditText;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwAccountLockoutActivity;
import com.syvadex.drivewise.ui.DwMyAccountLoginActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sixth failed sign-in of a day locks the account and opens the lockout screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountLockoutTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sixthWrongPasswordOpensTheLockoutScreen() {
        DwMyAccountLoginActivity login = Robolectric.buildActivity(DwMyAccountLoginActivity.class).setup().get();
        for (int attempt = 1; attempt <= 6; attempt++) {
            // The form is disabled while a sign-in is in flight, so each attempt waits for it to
            // come back.
            TestEnv.waitFor("the form", () -> login.findViewById(R.id.et_myac_uid).isEnabled());
            ((EditText) login.findViewById(R.id.et_myac_uid)).setText("javery84");
            ((EditText) login.findViewById(R.id.et_myac_pass)).setText("Wrong" + attempt + "Pass");
            login.findViewById(R.id.btn_myac_login).performClick();
            // A copy the lambda can capture, since attempt changes with each pass.
            int failures = attempt;
            // Waiting for the server to count this failure keeps the next attempt from starting
            // before this one ends.
            TestEnv.waitFor("the failure to count", () -> server.state().failedLogins("javery84") == failures);
        }
        // peek leaves the intent in place; getNextStartedActivity below takes it.
        TestEnv.waitFor("the lockout screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DwAccountLockoutActivity.class.getName(), next.getComponent().getClassName());
        // Login finishes, so going back does not return to the form.
        assertTrue(login.isFinishing());
        assertTrue(server.state().isLockedOut("javery84"));

        // Built with the intent login started, so it gets the same extras.
        DwAccountLockoutActivity lockout = Robolectric.buildActivity(DwAccountLockoutActivity.class, next).setup().get();
        assertFalse(lockout.isFinishing());
        assertTrue(TestEnv.screenText(lockout).contains("sign-in has been locked after too many unsuccessful attempts"));
    }
}
