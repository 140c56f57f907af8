/*
 * Tests of the first sign-up details form. openDetailsForm reaches the form by starting the stub
 * server, building DwCreateAccountActivity and tapping no_btn, which starts a terms screen for a
 * result. It then feeds back a result with Eula_Accept_Status true, waits for the details
 * fragment, and resets ShadowAlertDialog so each test sees only the dialogs it causes. One test
 * submits a filled form whose email the stub already knows and expects the validation error; the
 * other checks that a blank form never reaches the validation endpoint.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwCreateAccountActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-up details form: an error from the user-info validation is shown on it, and a blank form is not sent. */
@RunWith(RobolectricTestRunner.class)
public class DwCreateAccountScreen1FragmentTest {

    private StubServer server;
    private DwCreateAccountActivity activity;

    @Before
    public void openDetailsForm() throws Exception {
        server = TestEnv.startServer();
        activity = Robolectric.buildActivity(DwCreateAccountActivity.class).setup().get();
        activity.findViewById(R.id.no_btn).performClick();
        // The terms screen is started for a result after the tap, so the test polls until the
        // shadow has recorded it.
        TestEnv.waitFor("the terms", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult terms = shadowOf(activity).getNextStartedActivityForResult();
        // The result carries Eula_Accept_Status true, the acceptance that moves the flow on to the
        // details form.
        shadowOf(activity).receiveResult(terms.intent, 7076, new Intent().putExtra("Eula_Accept_Status", true));
        TestEnv.waitFor("the details form", () -> activity.currentFragment instanceof DwCreateAccountScreen1Fragment);
        // Clearing here keeps any dialog from setup from being mistaken for one raised by the
        // test.
        ShadowAlertDialog.reset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void emailOfAnExistingAccountIsReported() {
        // The test expects the stub server to report this email as already linked to an account.
        fillForm("jordan.avery@example.com");

        AlertDialog dialog = submit();

        assertEquals(activity.getString(R.string.emailid_already_linked_with_ac), shadowOf(dialog).getMessage().toString());
        dismiss(dialog);
        assertTrue(activity.currentFragment instanceof DwCreateAccountScreen1Fragment);
        // After the error the form stays in place and next is enabled again, so the user can
        // correct the form and resend.
        assertTrue(activity.findViewById(R.id.signup_button_next).isEnabled());
    }

    @Test
    public void blankFormIsNotSent() {
        activity.findViewById(R.id.signup_button_next).performClick();
        // The condition is always true; the call is used only for whatever settling waitFor
        // performs before it returns.
        TestEnv.waitFor("the form to settle", () -> true);

        assertTrue(activity.currentFragment instanceof DwCreateAccountScreen1Fragment);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Searching the stub's request log for the validation path proves that the blank form was
        // never sent, not merely that no dialog appeared.
        assertFalse(server.state().requestLog().stream().anyMatch(line -> line.contains("/api/registration/validate")));
    }

    private void fillForm(String email) {
        type(activity, R.id.signup_first_name, "Jordan");
        type(activity, R.id.signup_last_name, "Avery");
        type(activity, R.id.signup_dob, "6/12/1984");
        type(activity, R.id.signup_mailing_address_1, "40 Lake St");
        type(activity, R.id.signup_city, "Chicago");
        type(activity, R.id.signup_state, "IL");
        type(activity, R.id.signup_zipcode, "60601");
        type(activity, R.id.signup_phonenumber, "(312)555-0142");
        type(activity, R.id.signup_email, email);
        type(activity, R.id.signup_email_confirm, email);
    }

    private AlertDialog submit() {
        activity.findViewById(R.id.signup_button_next).performClick();
        // The dialog appears only after the asynchronous validation reply, so the test polls for
        // it.
        TestEnv.waitFor("the validation's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps OK, as the user does; the form's error dialog is shown again only after that. */
    private static void dismiss(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait ensures that the following assertions see the form as it is after the dialog
        // has closed.
        TestEnv.waitFor("the dialog to close", () -> !dialog.isShowing());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
