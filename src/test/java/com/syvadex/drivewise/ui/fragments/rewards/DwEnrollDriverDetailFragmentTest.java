/*
 * Tests enrolling a driver whose email is missing from the policy. The stub server starts from
 * seed data edited so that the second operator of the first policy has an empty emailAddress. The
 * test signs in, enrolls the policy, opens enrollment, ticks the first row of the driver list and
 * continues to the driver details. It then tries a blank email and a malformed one, checking that
 * each is refused and nothing is enrolled. Finally, a valid email leads to the confirmation screen
 * and is the address the server records.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwEnrollConfirmationActivity;
import com.syvadex.drivewise.ui.DwEnrollmentActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A driver whose email the policy lacks: Continue is refused until a valid one is entered, and that one is sent. */
@RunWith(RobolectricTestRunner.class)
public class DwEnrollDriverDetailFragmentTest {

    private StubServer server;

    /** The seed data with the second driver's email address removed from the policy. */
    @Before
    public void startServer() throws Exception {
        // Walks policies[0].operators[1] in the seed JSON and blanks its emailAddress; index 1 is
        // the second driver.
        server = TestEnv.startServer(seed -> seed.getAsJsonArray("policies").get(0).getAsJsonObject()
                .getAsJsonArray("operators").get(1).getAsJsonObject().addProperty("emailAddress", ""));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void missingEmailMustBeEnteredBeforeEnrolling() {
        TestEnv.signIn("javery84", "SafeRoads42");
        TestEnv.enrollPolicy();
        DwEnrollmentActivity enrollment = Robolectric.buildActivity(DwEnrollmentActivity.class).setup().get();
        ListView drivers = enrollment.findViewById(R.id.lvSelectDrivers);
        // The driver list loads asynchronously, so the test waits until the adapter has rows.
        TestEnv.waitFor("the policy's drivers", () -> drivers.getAdapter().getCount() > 0);
        ((CheckBox) drivers.getAdapter().getView(0, null, drivers).findViewById(R.id.chkSelect)).setChecked(true);
        enrollment.findViewById(R.id.btnContinue).performClick();
        TestEnv.waitFor("the driver details", () -> enrollment.currentFragment instanceof DwEnrollDriverDetailFragment);
        LinearLayout rows = enrollment.findViewById(R.id.llDriverDetailsContainer);
        // Child 2 of the details container holds the email field for the driver whose email was
        // blanked; it must be enabled so the email can be typed.
        EditText caseyEmail = rows.getChildAt(2).findViewById(R.id.etEmail);
        assertTrue(caseyEmail.isEnabled());

        // Both a blank email and one with nothing after "@" must raise the general error. Each
        // dialog is dismissed, and the test waits for it to close, so the next pass reads a new
        // latest dialog.
        for (String email : new String[] {"", "casey.avery@"}) {
            caseyEmail.setText(email);
            enrollment.findViewById(R.id.btnContinue).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(enrollment.getString(R.string.general_error_message), shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestEnv.waitFor("the dialog to close", () -> !dialog.isShowing());
        }
        // Neither refused attempt may reach the server.
        assertTrue(server.state().enrolledOperators().isEmpty());

        caseyEmail.setText("casey.avery@example.com");
        enrollment.findViewById(R.id.btnContinue).performClick();
        // The confirmation starts only after the server accepts the enrollment, so the test polls
        // for it.
        TestEnv.waitFor("the confirmation", () -> shadowOf(enrollment).peekNextStartedActivity() != null);
        assertEquals(DwEnrollConfirmationActivity.class.getName(),
                shadowOf(enrollment).getNextStartedActivity().getComponent().getClassName());
        assertEquals("casey.avery@example.com", server.state().enrolledOperators().get(0).emailAddress);
    }
}
