/*
 * Verifies that ActivitySensorManager hands its SensorDataBuffer only the most probable activity
 * of each Play services recognition result, and nothing once it is stopped. A SensorDataBuffer
 * subclass captures each call as "name confidence" text. Results are injected with deliverResult,
 * followed by a main looper idle, so the manager's handling runs before the next step.
 */
package unnamed;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import com.syvadex.drivewise.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The black box's activity sensor records the most probable activity of each result, and none after it stops. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySensorManagerTest {

    @Before
    public void freshProcess() {
        TestEnv.freshProcess();
    }

    @Test
    public void recordsTheMostProbableActivityWhileStarted() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> recorded = new ArrayList<>();
        ActivitySensorManager sensors = new ActivitySensorManager(app, new SensorDataBuffer() {
            @Override
            public void addActivity(String activity, String confidence) {
                recorded.add(activity + " " + confidence);
            }
        });
        sensors.start();
        // Runs the work queued by start before the first result is delivered.
        shadowOf(Looper.getMainLooper()).idle();

        // Of STILL at 20 and IN_VEHICLE at 70, only IN_VEHICLE 70, the higher confidence, should
        // be recorded.
        deliver(app, new DetectedActivity(DetectedActivity.STILL, 20), new DetectedActivity(DetectedActivity.IN_VEHICLE, 70));
        deliver(app, new DetectedActivity(DetectedActivity.WALKING, 88));
        sensors.stop();
        // Delivered after stop, so RUNNING 90 must not appear in the list.
        deliver(app, new DetectedActivity(DetectedActivity.RUNNING, 90));

        assertEquals(Arrays.asList("IN_VEHICLE 70", "WALKING 88"), recorded);
    }

    private static void deliver(Application app, DetectedActivity... activities) {
        ActivityRecognition.ActivityRecognitionApi.deliverResult(app,
                new ActivityRecognitionResult(Arrays.asList(activities), System.currentTimeMillis(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
