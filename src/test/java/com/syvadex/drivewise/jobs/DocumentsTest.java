/*
 * Runs the pending-documents flow against a stub server whose seed lists the documents in reverse,
 * so the order they appear on screen has to come from the app rather than from the seed. The test
 * signs in, and the activation screen opens the documents screen. Accepting twice walks through
 * both documents. The test then waits for the server to record both acceptances and for the local
 * database to mark them uploaded and no longer pending.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonArray;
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

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;
import unnamed.DwDatabaseHandler;
import unnamed.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An enrolled member's pending documents are fetched, shown TOS first, accepted, and acknowledged to the server. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * Started before and stopped after every test, so each test gets a fresh stub state.
     */
    private StubServer server;

    /** The seed data with its documents listed in reverse, the DPT before the TOS. */
    @Before
    public void startServer() throws Exception {
        // Walks the array from its last index down to 0 into a new array and puts it back under
        // the same key; with two entries, index 1 is added first and index 0 second.
        server = TestEnv.startServer(seed -> {
            JsonArray documents = seed.getAsJsonArray("documents");
            JsonArray reversed = new JsonArray();
            for (int i = documents.size() - 1; i >= 0; i--) {
                reversed.add(documents.get(i));
            }
            seed.add("documents", reversed);
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void fetchedDocumentsAreAcceptedAndAcknowledged() {
        Application app = RuntimeEnvironment.getApplication();
        // The program is added to the member on the server before sign-in, so the signed-in
        // session starts with it.
        server.state().memberById("310000000000001").programIds.addAll(Arrays.asList("01"));
        TestEnv.signIn("javery84", "SafeRoads42");

        DwActivationActivity activation = Robolectric.buildActivity(DwActivationActivity.class).setup().get();
        TestEnv.waitFor("the documents screen", () -> shadowOf(activation).peekNextStartedActivity() != null);
        Intent documentsIntent = shadowOf(activation).getNextStartedActivity();
        // The default of -1 tells a missing extra apart from the expected launch code 0.
        assertEquals(0, documentsIntent.getIntExtra("Eula_Launch_Code", -1));
        DwAcceptDocumentActivity documents = Robolectric.buildActivity(DwAcceptDocumentActivity.class, documentsIntent).setup().get();
        assertTrue(TestEnv.screenText(documents).contains("Terms of Service"));
        // The same button accepts whichever document is showing and moves on to the next, so the
        // second click accepts the second document.
        documents.findViewById(R.id.webContent_firstBtn).performClick();
        assertTrue(TestEnv.screenText(documents).contains("Data Privacy Terms"));
        documents.findViewById(R.id.webContent_firstBtn).performClick();

        // Map.equals ignores order, so the LinkedHashMap only keeps the expected ids readable in a
        // failure message.
        Map<Integer, String> accepted = new LinkedHashMap<>();
        accepted.put(102, "A");
        accepted.put(103, "A");
        TestEnv.waitFor("the acknowledgement", () -> accepted.equals(server.state().acknowledgedDocuments("310000000000001")));
        // The server-side wait comes first; the local uploaded mark is then polled separately,
        // since the two are updated at different times.
        TestEnv.waitFor("the uploaded mark", () -> DwDatabaseHandler.getInstance(app).selectDocumentsToUpload().isEmpty());
        assertTrue(DwDatabaseHandler.getInstance(app).selectPendingDocuments().isEmpty());
        assertEquals("DOCUMENTS_ACCEPTED", PrefsStore.getPref(app, "DOCUMENTS_FLOW_STATE", ""));
        assertEquals(DwWelcomeActivity.class.getName(), shadowOf(documents).getNextStartedActivity().getComponent().getClassName());
    }
}
