/*
 * Opens the contact-us screen in DwGenericActivity with a member id stored and a stub server
 * running. It then drives the form to check when submit is enabled, what a refused or unsent
 * message shows, and that the support number opens the dialer. A different member id or enrollment
 * status is set before the screen opens, because the screen reads them when it starts.
 * submitEnabled runs the main looper before it reads the button, so any UI updates that were
 * posted have been applied first.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.AuthTokenStore;
import unnamed.EnrollmentUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact us: when the form can be sent, what a refused or unsent message shows, and the non-customer screen. */
@RunWith(RobolectricTestRunner.class)
public class DwContactUSFragmentTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = TestEnv.startServer();
        // Each test gets this member id by default; the refused-message test replaces it before
        // opening the screen.
        AuthTokenStore.setMemberId(app, "310000000000001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void submitNeedsATopicAQuestionAndAContactMethod() {
        DwGenericActivity screen = openContactUs();
        Spinner topic = screen.findViewById(R.id.topic);
        EditText question = screen.findViewById(R.id.questions);

        question.setText("Where are my points?");
        topic.setSelection(2);
        // A question and a topic are not enough: submit stays disabled until a contact method is
        // checked.
        assertFalse(submitEnabled(screen));

        ((RadioButton) screen.findViewById(R.id.mobilePhoneCB)).setChecked(true);
        assertTrue(submitEnabled(screen));

        // A question made only of spaces counts as empty.
        question.setText("   ");
        assertFalse(submitEnabled(screen));

        question.setText("Where are my points?");
        // Topic position 0 counts as no topic chosen.
        topic.setSelection(0);
        assertFalse(submitEnabled(screen));
    }

    @Test
    public void refusedMessageShowsTheCallDialogAndReenablesSubmit() {
        // With this member id the stub server's reply leads to the server-error dialog, and no
        // contact request is recorded.
        AuthTokenStore.setMemberId(app, "319999999999999");
        DwGenericActivity screen = openContactUs();
        fillAndSubmit(screen);

        // The reply comes asynchronously, so the test polls for the dialog instead of reading it
        // right after the click.
        TestEnv.waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.servererror), shadowOf(error).getMessage().toString());
        assertTrue(submitEnabled(screen));
        assertTrue(server.state().contactRequests().isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
        // No toast appears and the screen stays open, so the member can send again.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        DwGenericActivity screen = openContactUs();
        // The network is cut after the screen opens and before submit.
        TestEnv.disconnectNetwork();
        fillAndSubmit(screen);

        // The dialog is read with no wait, so the test expects it to be shown at the time of the
        // click.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no_network_message_rewards), shadowOf(error).getMessage().toString());
        assertTrue(submitEnabled(screen));
        assertTrue(server.state().contactRequests().isEmpty());
    }

    @Test
    public void theSupportNumberOpensTheDialer() {
        DwGenericActivity screen = openContactUs();
        screen.findViewById(R.id.contact_number).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:18005550100"), dial.getData());
    }

    @Test
    public void nonCustomersGetTheAgentScreenThatCallsSupport() {
        // With enrollment status 4 set, the same contact-us extra opens
        // DWContactUsNonCustomersFragment instead.
        EnrollmentUtil.updateCurrentEnrollmentStatus(app, 4);
        DwGenericActivity screen = openContactUs();
        assertTrue(screen.currentFragment instanceof DWContactUsNonCustomersFragment);

        screen.findViewById(R.id.tvContactNumber).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:18005550100"), call.getData());
    }

    private DwGenericActivity openContactUs() {
        Intent open = new Intent(app, DwGenericActivity.class);
        open.putExtra(app.getString(R.string.dwmorefragmentname), app.getString(R.string.contact_us));
        return Robolectric.buildActivity(DwGenericActivity.class, open).setup().get();
    }

    private static void fillAndSubmit(DwGenericActivity screen) {
        ((Spinner) screen.findViewById(R.id.topic)).setSelection(3);
        ((EditText) screen.findViewById(R.id.questions)).setText("A challenge did not count my trip.");
        ((RadioButton) screen.findViewById(R.id.emailCB)).setChecked(true);
        // The test waits until the form has enabled submit, so the click is not lost on a disabled
        // button.
        TestEnv.waitFor("the form to settle", () -> submitEnabled(screen));
        screen.findViewById(R.id.btn_submit_message).performClick();
    }

    private static boolean submitEnabled(DwGenericActivity screen) {
        // Idling the main looper runs any posted UI work, such as an update from a text change,
        // before isEnabled is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.btn_submit_message).isEnabled();
    }
}
