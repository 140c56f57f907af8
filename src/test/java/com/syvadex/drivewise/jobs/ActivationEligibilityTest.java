/*
 * A member signed in through TestEnv.signIn chooses enroll today on
 * DwActivationEligibilityActivity and accepts two document pages. The app must then open
 * DwEnrollmentActivity. The server must have the member in exactly one program, with the operator
 * status and document acknowledgement shown below. Locally, EnrollmentUtil must report the new
 * enrollment status.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwAcceptDocumentActivity;
import com.syvadex.drivewise.ui.DwActivationEligibilityActivity;
import com.syvadex.drivewise.ui.DwEnrollmentActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stubserver.StubServer;
import stubserver.StubState;
import unnamed.EnrollmentUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in, eligible member chooses to enroll today; after the terms the policy is enrolled and driver selection opens. */
@RunWith(RobolectricTestRunner.class)
public class ActivationEligibilityTest {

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
    public void enrollTodayEnrollsThePolicy() {
        Application app = RuntimeEnvironment.getApplication();
        // The member signs in before the screen is built, so the screen starts for a signed-in
        // member.
        TestEnv.signIn("javery84", "SafeRoads42");
        DwActivationEligibilityActivity eligibility = Robolectric.buildActivity(DwActivationEligibilityActivity.class).setup().get();

        eligibility.findViewById(R.id.btn_enroll_today).performClick();
        TestEnv.waitFor("the documents screen", () -> shadowOf(eligibility).peekNextStartedActivity() != null);
        Intent documentsIntent = shadowOf(eligibility).getNextStartedActivity();
        // The launch code extra must reach the documents screen; default -1 makes a missing extra
        // fail.
        assertEquals(2, documentsIntent.getIntExtra("Eula_Launch_Code", -1));
        DwAcceptDocumentActivity documents = Robolectric.buildActivity(DwAcceptDocumentActivity.class, documentsIntent).setup().get();
        documents.findViewById(R.id.webContent_firstBtn).performClick();
        // Two presses accept both document pages; enrollment follows the second.
        documents.findViewById(R.id.webContent_firstBtn).performClick();

        TestEnv.waitFor("driver selection", () -> shadowOf(documents).peekNextStartedActivity() != null);
        assertEquals(DwEnrollmentActivity.class.getName(), shadowOf(documents).getNextStartedActivity().getComponent().getClassName());
        StubState.Member member = server.state().memberById("310000000000001");
        // singletonList proves one program and no more.
        assertEquals(Collections.singletonList("01"), member.programIds);
        assertEquals("E", member.operatorStatus);
        assertEquals("A", server.state().acknowledgedDocuments("310000000000001").get(103));
        // The enrollment status is also stored on the device.
        assertEquals(1, EnrollmentUtil.getNewEnrollmentStatus(app));
    }
}
