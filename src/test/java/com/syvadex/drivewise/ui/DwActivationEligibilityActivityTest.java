/*
 * Follows the try-it-first path from the eligibility screen through the documents screen and
 * checks the order of requests that the stub server logged. After signing in, the test accepts
 * both documents with the first button. It then expects the welcome screen, an activation login
 * after the document fetch, no enrollment policy request and no programs on the member. indexOf
 * finds the first logged request that starts with a prefix.
 */
package com.syvadex.drivewise.ui;

import android.content.Intent;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Try it first": after the terms the member is activated by login on this device, and the policy is not enrolled. */
@RunWith(RobolectricTestRunner.class)
public class DwActivationEligibilityActivityTest {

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
    public void tryItFirstActivatesWithoutEnrolling() {
        TestEnv.signIn("javery84", "SafeRoads42");
        DwActivationEligibilityActivity eligibility = Robolectric.buildActivity(DwActivationEligibilityActivity.class).setup().get();

        eligibility.findViewById(R.id.btn_try_it_first).performClick();
        TestEnv.waitFor("the documents screen", () -> shadowOf(eligibility).peekNextStartedActivity() != null);
        Intent documentsIntent = shadowOf(eligibility).getNextStartedActivity();
        // Launch code 3 is the same value the splash passes when it reopens an unfinished
        // activation-by-login documents flow.
        assertEquals(3, documentsIntent.getIntExtra("Eula_Launch_Code", -1));
        DwAcceptDocumentActivity documents = Robolectric.buildActivity(DwAcceptDocumentActivity.class, documentsIntent).setup().get();
        // Pressed twice: once to accept the first document, then again to accept the document
        // shown in its place.
        documents.findViewById(R.id.webContent_firstBtn).performClick();
        documents.findViewById(R.id.webContent_firstBtn).performClick();

        TestEnv.waitFor("the welcome screen", () -> shadowOf(documents).peekNextStartedActivity() != null);
        assertEquals(DwWelcomeActivity.class.getName(), shadowOf(documents).getNextStartedActivity().getComponent().getClassName());
        List<String> requests = server.state().requestLog();
        int termsFetched = indexOf(requests, "POST /api/documents");
        // The && short-circuits before subList could get -1. The search starts at the document
        // fetch, so an index above 0 means the activation login came strictly after it, because
        // index 0 is the fetch itself.
        assertTrue(termsFetched >= 0 && indexOf(requests.subList(termsFetched, requests.size()), "POST /api/activation/login") > 0);
        assertEquals(-1, indexOf(requests, "PUT /api/enrollment/policy"));
        // No program was added to the seeded member, matching the missing policy request.
        assertTrue(server.state().memberById("310000000000001").programIds.isEmpty());
    }

    /**
     * Linear scan that returns the first matching index, or -1 when no entry starts with the
     * prefix, as the policy check expects.
     */
    private static int indexOf(List<String> requests, String prefix) {
        for (int i = 0; i < requests.size(); i++) {
            if (requests.get(i).startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }
}
