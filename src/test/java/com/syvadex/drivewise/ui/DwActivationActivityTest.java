/*
 * Submits activation codes that the stub server refuses and checks the dialogs and field state the
 * activation screen shows. A fresh server and activation screen are built before each test. The
 * submit helper types a code, presses OK and waits for the newest alert dialog. The unknown code
 * is retried three times on the same screen, and only the third answer differs, so the screen
 * counts refusals across submissions.
 */
package com.syvadex.drivewise.ui;

import android.app.AlertDialog;
import android.widget.EditText;

import com.syvadex.drivewise.testing.TestEnv;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activation codes the server refuses: an unknown code (three tries) and a code already used. */
@RunWith(RobolectricTestRunner.class)
public class DwActivationActivityTest {

    private StubServer server;
    private DwActivationActivity activity;

    @Before
    public void startServer() throws Exception {
        server = TestEnv.startServer();
        activity = Robolectric.buildActivity(DwActivationActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void unknownCodeAsksToRetryAndTheThirdClosesTheScreen() {
        // Each pass checks that the field is enabled and emptied after the refusal. The first two
        // answers show the generic error title and message; the third shows the incorrect-code
        // message, and its OK button closes the screen.
        for (int attempt = 1; attempt <= 3; attempt++) {
            AlertDialog dialog = submit("ZZ9999XX");
            EditText field = activity.findViewById(R.id.etactivationcode);
            assertTrue(field.isEnabled());
            assertEquals("", field.getText().toString());
            if (attempt < 3) {
                assertEquals(activity.getString(R.string.activation_error_heading), shadowOf(dialog).getTitle().toString());
                assertEquals(activity.getString(R.string.activation_error_message), shadowOf(dialog).getMessage().toString());
            } else {
                assertEquals(activity.getString(R.string.activation_incorrectcode_message), shadowOf(dialog).getMessage().toString());
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                TestEnv.waitFor("the screen to close", activity::isFinishing);
            }
        }
        // None of the three refusals started another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void usedCodeIsReportedExpired() {
        // Marking the seeded code used in the server state makes the code that the accept-document
        // test activates with come back as expired.
        server.state().activationCodes().get("DW7K4P9Q").used = true;

        AlertDialog dialog = submit("DW7K4P9Q");

        assertEquals(activity.getString(R.string.activation_code_expired), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The refused code leaves the member not activated.
        assertFalse(server.state().memberById("310000000000001").activated);
    }

    private AlertDialog submit(String code) {
        // Clearing the recorded dialogs first makes the wait below see only this submission's
        // dialog and not the one from the previous loop pass.
        ShadowAlertDialog.reset();
        ((EditText) activity.findViewById(R.id.etactivationcode)).setText(code);
        activity.findViewById(R.id.btactivationok).performClick();
        TestEnv.waitFor("the server's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
