/*
 * Checks, against a stub server, that a signed-in policy holder can enroll a second driver. After
 * the policy is enrolled, the enrollment screen loads the policy's drivers asynchronously. The
 * test checks one row, continues to the detail fragment, and continues again to open the
 * confirmation screen. The assertions then read the stub state for the new operator, that
 * operator's member record and an unused activation code. Finally, Done is expected to lead to the
 * welcome screen with the local enrollment status at 1.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwEnrollConfirmationActivity;
import com.syvadex.drivewise.ui.DwEnrollmentActivity;
import com.syvadex.drivewise.ui.DwWelcomeActivity;
import com.syvadex.drivewise.ui.fragments.rewards.DwEnrollDriverDetailFragment;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.StubState;
import unnamed.EnrollmentUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After the policy is enrolled, the holder selects a second driver, confirms the details, and both are enrolled. */
@RunWith(RobolectricTestRunner.class)
public class EnrollmentTest {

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
    public void selectedDriverIsEnrolledAndConfirmed() {
        Application app = RuntimeEnvironment.getApplication();
        TestEnv.signIn("javery84", "SafeRoads42");
        // enrollPolicy runs before the activity is built, so the screen loads drivers for a policy
        // that is already enrolled.
        TestEnv.enrollPolicy();

        DwEnrollmentActivity enrollment = Robolectric.buildActivity(DwEnrollmentActivity.class).setup().get();
        ListView drivers = enrollment.findViewById(R.id.lvSelectDrivers);
        // The adapter fills in after a server call, so the test waits for at least one row before
        // reading it or checking row 0.
        TestEnv.waitFor("the policy's drivers", () -> drivers.getAdapter().getCount() > 0);
        assertTrue(TestEnv.screenText(enrollment).contains("Jordan Avery"));
        ((CheckBox) drivers.getAdapter().getView(0, null, drivers).findViewById(R.id.chkSelect)).setChecked(true);
        enrollment.findViewById(R.id.btnContinue).performClick();

        // The second Continue is only clicked once the detail fragment is current, or the click
        // would land on the driver list again.
        TestEnv.waitFor("the driver details", () -> enrollment.currentFragment instanceof DwEnrollDriverDetailFragment);
        assertTrue(TestEnv.screenText(enrollment).contains("casey.avery@example.com"));
        enrollment.findViewById(R.id.btnContinue).performClick();

        TestEnv.waitFor("the confirmation", () -> shadowOf(enrollment).peekNextStartedActivity() != null);
        Intent confirmationIntent = shadowOf(enrollment).getNextStartedActivity();
        DwEnrollConfirmationActivity confirmation = Robolectric.buildActivity(DwEnrollConfirmationActivity.class, confirmationIntent).setup().get();
        String confirmed = TestEnv.screenText(confirmation);
        // The confirmation text must list the two names in this order, each followed by a line
        // break, as screenText joins them.
        assertTrue(confirmed.contains("Casey Avery\nJordan Avery\n"));
        // The first enrolled operator is the only one the test adds; its id and status are the
        // values the stub assigns.
        StubState.Operator casey = server.state().enrolledOperators().get(0);
        assertEquals(5102, casey.operatorId);
        StubState.Member caseyMember = server.state().memberById(casey.memberDeviceId);
        assertEquals("P", caseyMember.operatorStatus);
        // At least one activation code for the new operator's member device must exist and still
        // be unused.
        assertTrue(server.state().activationCodes().values().stream()
                .anyMatch(code -> code.memberDeviceId.equals(casey.memberDeviceId) && !code.used));

        confirmation.findViewById(R.id.btnDone).performClick();
        Intent welcome = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(DwWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(1, EnrollmentUtil.getCurrentEnrollmentStatus(app));
    }
}
