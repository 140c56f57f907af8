/*
 * Enters an activation code on DwActivationActivity and follows the app through two document pages
 * to DwWelcomeActivity. The document screen shows Terms of Service and then Data Privacy Terms,
 * and the same first button accepts each page. Afterwards the server's state must show the code
 * used, the member activated and both documents acknowledged. The member id is also stored on the
 * device.
 */
package com.syvadex.drivewise.jobs;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwAcceptDocumentActivity;
import com.syvadex.drivewise.ui.DwActivationActivity;
import com.syvadex.drivewise.ui.DwWelcomeActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;
import unnamed.AuthTokenStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An activation code entered on the activation screen activates the member once the documents are accepted. */
@RunWith(RobolectricTestRunner.class)
public class ActivationByCodeTest {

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
    public void codeIsConfirmedAfterTheTermsAreAccepted() {
        DwActivationActivity activation = Robolectric.buildActivity(DwActivationActivity.class).setup().get();
        ((EditText) activation.findViewById(R.id.etactivationcode)).setText("DW7K4P9Q");
        // The code is checked by the server asynchronously, so the next screen is waited for.
        activation.findViewById(R.id.btactivationok).performClick();

        TestEnv.waitFor("the documents screen", () -> shadowOf(activation).peekNextStartedActivity() != null);
        Intent documentsIntent = shadowOf(activation).getNextStartedActivity();
        assertEquals(DwAcceptDocumentActivity.class.getName(), documentsIntent.getComponent().getClassName());
        // Built with the intent that activation started, so it receives its extras.
        DwAcceptDocumentActivity documents = Robolectric.buildActivity(DwAcceptDocumentActivity.class, documentsIntent).setup().get();
        assertTrue(TestEnv.screenText(documents).contains("Terms of Service"));
        // The title comes from the screen's views and the body from the HTML loaded into the
        // WebView; both must match the page shown.
        assertTrue(page(documents).contains("Terms of service"));
        // The first button accepts this page and brings up the next one.
        documents.findViewById(R.id.webContent_firstBtn).performClick();
        assertTrue(TestEnv.screenText(documents).contains("Data Privacy Terms"));
        assertTrue(page(documents).contains("Data privacy terms"));
        // The second press accepts the last page, which leads on to the welcome screen.
        documents.findViewById(R.id.webContent_firstBtn).performClick();

        TestEnv.waitFor("the welcome screen", () -> shadowOf(documents).peekNextStartedActivity() != null);
        assertEquals(DwWelcomeActivity.class.getName(), shadowOf(documents).getNextStartedActivity().getComponent().getClassName());
        // Code and member are both checked, so the code was used and the member activated.
        assertTrue(server.state().activationCodes().get("DW7K4P9Q").used);
        assertTrue(server.state().memberById("310000000000001").activated);
        // Map equality ignores order, so only the document ids and their values must match.
        Map<Integer, String> accepted = new LinkedHashMap<>();
        accepted.put(102, "A");
        accepted.put(103, "A");
        assertEquals(accepted, server.state().acknowledgedDocuments("310000000000001"));
        // The activated member's id is now stored on the device.
        assertEquals("310000000000001", AuthTokenStore.getMemberId(RuntimeEnvironment.getApplication()));
    }

    private static String page(DwAcceptDocumentActivity documents) {
        // Reads only the HTML most recently passed to loadDataWithBaseURL; a page loaded any other
        // way would not show up here.
        return shadowOf((WebView) documents.findViewById(R.id.webContent_webView)).getLastLoadDataWithBaseURL().data;
    }
}
