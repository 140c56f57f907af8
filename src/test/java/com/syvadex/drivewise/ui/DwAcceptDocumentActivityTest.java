/*
 * Drives the documents screen through its two decline paths against a stub server that is started
 * before each test and stopped after it. Each test reaches the screen the way a member would, by
 * entering an activation code or by signing in and pressing enroll on the upgrade screen. It then
 * builds DwAcceptDocumentActivity from the intent that the earlier screen started. Outcomes are
 * read from the server's recorded state: the acknowledged documents per member, the activation
 * code and member flags, and the request log. Server answers arrive after the click, so each
 * server-side check polls with TestEnv.waitFor instead of asserting at once.
 */
package com.syvadex.drivewise.ui;

import android.app.AlertDialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Declining documents: the TOS during activation declines every document and stops the activation;
 * the DPT at enrollment leaves the accepted TOS standing and stops the enrollment.
 */
@RunWith(RobolectricTestRunner.class)
public class DwAcceptDocumentActivityTest {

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
    public void decliningTheTermsDuringActivationDeclinesEveryDocument() {
        DwActivationActivity activation = Robolectric.buildActivity(DwActivationActivity.class).setup().get();
        ((EditText) activation.findViewById(R.id.etactivationcode)).setText("DW7K4P9Q");
        activation.findViewById(R.id.btactivationok).performClick();
        // Peeking leaves the started intent queued, so getNextStartedActivity on the next line can
        // still take it and hand it to the documents screen.
        TestEnv.waitFor("the documents screen", () -> shadowOf(activation).peekNextStartedActivity() != null);
        DwAcceptDocumentActivity documents = Robolectric.buildActivity(DwAcceptDocumentActivity.class,
                shadowOf(activation).getNextStartedActivity()).setup().get();

        // The terms are shown first, and the second button declines them. No dialog button is
        // pressed in this test, yet the declined acknowledgement still reaches the server below.
        documents.findViewById(R.id.webContent_secondBtn).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(documents.getString(R.string.decline_tos_message), shadowOf(dialog).getMessage().toString());
        // Map.equals ignores insertion order, so only the pairs matter here: both documents, 102
        // and 103, marked D.
        Map<Integer, String> declined = new LinkedHashMap<>();
        declined.put(102, "D");
        declined.put(103, "D");
        TestEnv.waitFor("the acknowledgement", () -> declined.equals(server.state().acknowledgedDocuments("310000000000001")));
        // A declined activation leaves the seeded code unused and the member not activated on the
        // server.
        assertFalse(server.state().activationCodes().get("DW7K4P9Q").used);
        assertFalse(server.state().memberById("310000000000001").activated);
    }

    @Test
    public void decliningTheDataPrivacyTermsAtEnrollmentDeclinesOnlyThem() {
        TestEnv.signIn("javery84", "SafeRoads42");
        Intent upgrade = new Intent(RuntimeEnvironment.getApplication(), DwGenericActivity.class)
                .putExtra("dwmorefragmentname", "Upgrade to Full Version");
        DwGenericActivity generic = Robolectric.buildActivity(DwGenericActivity.class, upgrade).setup().get();
        generic.findViewById(R.id.btnEnroll).performClick();
        // Enrollment opens the documents screen for a result, so the intent is taken from the
        // for-result queue, not the plain started-activity queue.
        TestEnv.waitFor("the documents screen", () -> shadowOf(generic).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(generic).getNextStartedActivityForResult();
        DwAcceptDocumentActivity documents = Robolectric.buildActivity(DwAcceptDocumentActivity.class, started.intent).setup().get();

        // The first button accepts the first document, and the second button then declines the
        // data privacy terms shown in its place.
        documents.findViewById(R.id.webContent_firstBtn).performClick();
        documents.findViewById(R.id.webContent_secondBtn).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(documents.getString(R.string.decline_dpt_message), shadowOf(dialog).getMessage().toString());
        // Unlike the activation path, nothing is acknowledged until the decline dialog is
        // confirmed with its positive button.
        assertTrue(server.state().acknowledgedDocuments("310000000000001").isEmpty());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the accepted TOS is acknowledged; the declined DPT stays unanswered, to be asked again.
        Map<Integer, String> answers = new LinkedHashMap<>();
        answers.put(102, "A");
        TestEnv.waitFor("the acknowledgement", () -> answers.equals(server.state().acknowledgedDocuments("310000000000001")));
        // After the confirmed decline the member is sent to the dashboard instead of continuing
        // enrollment.
        assertEquals(DwDashboardTabActivity.class.getName(), shadowOf(documents).getNextStartedActivity().getComponent().getClassName());
        // No enrollment policy request appears anywhere in the log, which is how the test shows
        // that enrollment stopped.
        assertFalse(server.state().requestLog().stream().anyMatch(line -> line.startsWith("PUT /api/enrollment/policy")));
    }
}
