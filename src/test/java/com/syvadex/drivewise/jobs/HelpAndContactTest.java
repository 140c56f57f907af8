/*
 * Sends a Contact Us message against a stub server. The member id and enrollment status are
 * written directly instead of signing in. The generic host is then opened on the contact fragment,
 * the form is filled, and submit is pressed once it is enabled. The test waits for the success
 * toast, checks the single request the stub received field by field, and finally waits for the
 * screen to finish.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewise.ui.fragments.rewards.DwContactUSFragment;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;
import stubserver.StubState;
import unnamed.AuthTokenStore;
import unnamed.EnrollmentUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A signed-in member opens Contact Us from the More menu and sends a question to support. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndContactTest {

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
    public void contactUsMessageReachesSupport() {
        Application app = RuntimeEnvironment.getApplication();
        // Writing the member id and enrollment status directly puts the screen in a signed-in
        // state without going through sign-in.
        AuthTokenStore.setMemberId(app, "310000000000001");
        EnrollmentUtil.updateCurrentEnrollmentStatus(app, 1);

        Intent open = new Intent(app, DwGenericActivity.class);
        open.putExtra(app.getString(R.string.dwmorefragmentname), app.getString(R.string.contact_us));
        DwGenericActivity activity = Robolectric.buildActivity(DwGenericActivity.class, open).setup().get();
        // Checked right after setup, without waiting, so the fragment must be attached during
        // setup.
        assertTrue(activity.currentFragment instanceof DwContactUSFragment);

        ((Spinner) activity.findViewById(R.id.topic)).setSelection(1);
        ((EditText) activity.findViewById(R.id.questions)).setText("My last trip is missing.");
        ((RadioButton) activity.findViewById(R.id.emailCB)).setChecked(true);
        // Submit is clicked only once it is enabled, after the spinner, text and radio changes
        // above have been taken in.
        TestEnv.waitFor("the form to settle", () -> activity.findViewById(R.id.btn_submit_message).isEnabled());
        activity.findViewById(R.id.btn_submit_message).performClick();

        // Completion is judged by the latest toast's text matching the success string resource.
        TestEnv.waitFor("the success message", () -> app.getString(R.string.contact_us_message_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        List<StubState.ContactRequest> sent = server.state().contactRequests();
        // Exactly one request, so a double submit would fail here; index 1 in the spinner is the
        // topic asserted below.
        assertEquals(1, sent.size());
        StubState.ContactRequest request = sent.get(0);
        assertEquals("310000000000001", request.memberDeviceId);
        assertEquals("01", request.status);
        assertEquals("Trips and Scores", request.topic);
        assertEquals("My last trip is missing.", request.comment);
        assertEquals("4", request.callbackType);

        // Two seconds after the message the screen closes by itself.
        TestEnv.waitFor("the screen to close", activity::isFinishing);
    }
}
