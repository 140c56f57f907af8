/*
 * Tests the named insured re-login screen against a stub server: it fills in the user id and
 * password, taps login, and waits for the screen to finish. It then checks the RESULT_OK result, a
 * stored non-empty auth token and a successful token request in the server's log.
 */
package com.syvadex.drivewise.jobs;

import android.app.Activity;
import android.widget.EditText;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwNamedInsuredReLoginActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import unnamed.AuthTokenStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The named insured signs in again; the new token is stored and the screen returns RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class NamedInsuredReLoginTest {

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
    public void reLoginStoresAFreshTokenAndReturnsOk() {
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked.
        DwNamedInsuredReLoginActivity relogin = Robolectric.buildActivity(DwNamedInsuredReLoginActivity.class).setup().get();
        ((EditText) relogin.findViewById(R.id.et_named_insured_uid)).setText("javery84");
        ((EditText) relogin.findViewById(R.id.et_named_insured_pass)).setText("SafeRoads42");
        // The test needs the button enabled once both fields are filled, or the click below would
        // do nothing.
        assertTrue(relogin.findViewById(R.id.btn_named_insured_login).isEnabled());
        relogin.findViewById(R.id.btn_named_insured_login).performClick();
        // Finishing is the signal that the login request has returned.
        TestEnv.waitFor("the re-login to finish", relogin::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(relogin).getResultCode());
        assertFalse(AuthTokenStore.getAuthToken(relogin).isEmpty());
        // Entries in the stub's log take the form method, path, then "->" and the status.
        assertTrue(server.state().requestLog().contains("POST /api/oauth/token -> 200"));
    }
}
