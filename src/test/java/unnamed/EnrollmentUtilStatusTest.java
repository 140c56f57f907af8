/*
 * Runs ActivationController's app update status check against a stub server and reads the
 * enrollment statuses that EnrollmentUtil stores. Each test starts the server and sets the member
 * id the check runs for. Before every check it rewrites that member's program list on the server.
 * A new status is stored as pending while the current one stays at 0, with an enrollment change
 * alarm scheduled. The exception is when no programs remain, which sets the current status to 0 at
 * once.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Application;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.ActivationController;
import com.syvadex.drivewise.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The programs the server's member status reports become EnrollmentUtil's enrollment status. */
@RunWith(RobolectricTestRunner.class)
public class EnrollmentUtilStatusTest {

    private static final String MEMBER = "310000000000001";
    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = TestEnv.startServer();
        app = RuntimeEnvironment.getApplication();
        AuthTokenStore.setMemberId(app, MEMBER);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void programsBecomeTheNewStatusAppliedByTheEnrollmentAlarm() {
        assertEquals(1, newStatusFor(Collections.singletonList("01")));
        assertEquals(4, newStatusFor(Collections.singletonList("03")));
        assertEquals(3, newStatusFor(Arrays.asList("01", "02")));
        // After three checks the current status is still 0; only the pending new status changed.
        assertEquals(0, EnrollmentUtil.getCurrentEnrollmentStatus(app));
        ShadowAlarmManager.ScheduledAlarm change = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals("com.syvadex.drivewise.EnrollmentChanged", shadowOf(change.operation).getSavedIntent().getAction());
        // computeStatus returns the same 3 as the last pending new status.
        assertEquals(3, EnrollmentUtil.computeStatus(app));
    }

    @Test
    public void memberLeftWithoutProgramsIsUnenrolledAtOnce() {
        // Starts from a current status of 1, so the drop to 0 can be seen.
        EnrollmentUtil.updateCurrentEnrollmentStatus(app, 1);

        assertEquals(0, newStatusFor(Collections.<String>emptyList()));

        assertEquals(0, EnrollmentUtil.getCurrentEnrollmentStatus(app));
    }

    /**
     * Sets the member's programs on the server, runs the status check of an app update, and
     * returns the new status it stored.
     */
    private int newStatusFor(List<String> programIds) {
        // The program list is cleared before adding, so each call sets the list exactly rather
        // than adding to it.
        server.state().memberById(MEMBER).programIds.clear();
        server.state().memberById(MEMBER).programIds.addAll(programIds);
        AtomicBoolean done = new AtomicBoolean();
        // Both callbacks only set the flag, so the wait ends on success or error alike, and the
        // returned status is what the assertions judge.
        Controller.executeAsync(new ControllerRequest(app, "checkStatusOnAppUpdate", null, new CallBackListener() {
            @Override
            public void onSuccess(ControllerResponse response) {
                done.set(true);
            }

            @Override
            public void onError(ControllerResponse response) {
                done.set(true);
            }
        }), ActivationController.class);
        TestEnv.waitFor("the status check", done::get);
        return EnrollmentUtil.getNewEnrollmentStatus(app);
    }
}
