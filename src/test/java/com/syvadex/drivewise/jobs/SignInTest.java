/*
 * Runs the login screen end to end against the stub server. It seeds a count of failed attempts,
 * enters credentials once the screen enables its fields, and then checks where the app goes next.
 * The checks then look at both sides: the member record on the server, and the member ID, policy
 * number, reset attempt counter and pending documents saved on the device.
 */
package com.syvadex.drivewise.jobs;

import android.content.Intent;
import android.widget.EditText;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwAcceptDocumentActivity;
import com.syvadex.drivewise.ui.DwMyAccountLoginActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.StubState;
import unnamed.AuthTokenStore;
import unnamed.DwDatabaseHandler;
import unnamed.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in with user ID and password: OAuth token, eligibility, activation by login, member status. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Stub backend, read after sign-in to see how the member record changed.
     */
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
    public void seededMemberIsActivatedAndSentToTheDocuments() {
        // Three failed attempts earlier today; a successful sign-in clears them.
        PrefsStore.putPref(RuntimeEnvironment.getApplication(), "pref_no_of_login_attempts", 3);
        // A timestamp one hour ahead (3,600,000 ms) is stored under the next-day key next to the
        // count of 3, and the count is expected to be 0 at the end.
        PrefsStore.putPref(RuntimeEnvironment.getApplication(), "pref_next_day_time_key", System.currentTimeMillis() + 3600000L);
        DwMyAccountLoginActivity login = Robolectric.buildActivity(DwMyAccountLoginActivity.class).setup().get();
        // Waits for the user ID field to become enabled, taken as the end of the configuration
        // check; entering text before that would race it.
        TestEnv.waitFor("the configuration check", () -> login.findViewById(R.id.et_myac_uid).isEnabled());

        ((EditText) login.findViewById(R.id.et_myac_uid)).setText("javery84");
        ((EditText) login.findViewById(R.id.et_myac_pass)).setText("SafeRoads42");
        login.findViewById(R.id.btn_myac_login).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        TestEnv.waitFor("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DwAcceptDocumentActivity.class.getName(), next.getComponent().getClassName());
        // With -1 as the default, a missing extra fails this check instead of matching 0.
        assertEquals(0, next.getIntExtra("Eula_Launch_Code", -1));
        // The login screen is expected to finish itself once it has started the document screen.
        assertTrue(login.isFinishing());

        // Reads the server's copy of the member to confirm that sign-in activated it and set
        // operator status "A".
        StubState.Member member = server.state().memberById("310000000000001");
        assertTrue(member.activated);
        assertEquals("A", member.operatorStatus);
        assertEquals("310000000000001", AuthTokenStore.getMemberId(login));
        assertEquals("PA-4471-0093", AuthTokenStore.getPolicyNumber(login));
        assertEquals(0, (int) PrefsStore.getPref(login, "pref_no_of_login_attempts", -1));
        // Two pending documents are expected in the local database, in line with the document
        // acceptance screen that was opened.
        assertEquals(2, DwDatabaseHandler.getInstance(login).selectPendingDocuments().size());
    }
}
