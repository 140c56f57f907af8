/*
 * Feeds made-up GPS fixes to the braking, acceleration and speeding detectors of one
 * DrivingScoreCalculator, with the trip, events list and braking points shared across calls. Each
 * fix takes its time from fields that move it on by step milliseconds, which is how the detectors
 * see the interval between fixes. Events found during detection are written into events by
 * flushPendingEvents, or by detection itself in the speeding case. Advancing the main looper 61 s
 * moves Robolectric's clock past the first minute, after which detection starts to count.
 */
package unnamed;

import android.location.Location;
import android.os.Looper;

import com.syvadex.drivewise.dataModel.DwEventBean;
import com.syvadex.drivewise.dataModel.DwTripBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Event detection on GPS fixes: hard braking, rapid acceleration and speeding. */
@RunWith(RobolectricTestRunner.class)
public class DrivingScoreCalculatorTest {

    private final DrivingScoreCalculator calculator = new DrivingScoreCalculator();
    private final DwTripBean trip = new DwTripBean();
    private final ArrayList<DwEventBean> events = new ArrayList<>();
    private final BrakingLocationList brakingPoints = new BrakingLocationList();
    /**
     * The first fix is stamped 1,001,000 ms, and each later fix adds step, which is 1000 ms unless
     * a test changes it.
     */
    private long time = 1_000_000L;
    private long step = 1000;

    @Before
    public void setUp() {
        trip.setTripId("20240508310000000000001a2b3c4d");
        // The alert callbacks do nothing, so only the events list and the trip's counters are
        // checked.
        calculator.setAlertListener(new DrivingScoreCalculator.ScoreAlertListener() {
            @Override
            public void onBrakingAlert(int alertType, float brakingMphps) {
            }

            @Override
            public void onAlertEnd(int alertType) {
            }

            @Override
            public void onAlertStart(int alertType) {
            }
        });
    }

    @Test
    public void hardBrakeCountsOnlyAfterTheFirstMinuteAndAtTheThreshold() {
        // within the first minute of driving nothing is evaluated
        assertFalse(brake(25f, 20.3f, 15.6f, 10.9f));
        // This moves Robolectric's clock 61 s forward, past the first minute of driving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // -3 m/s² is under the -3.58 m/s² threshold
        assertFalse(brake(25f, 22f, 19f, 16f));
        // the same with fixes 990 ms apart: the rate is taken over 1.98 s, not 1 s
        step = 990;
        assertFalse(brake(25f, 22f, 19f, 16f));
        step = 1000;
        // -4.7 m/s² is a braking event of band 2
        assertTrue(brake(25f, 20.3f, 15.6f, 10.9f));
        calculator.flushPendingEvents(RuntimeEnvironment.getApplication(), trip, events);

        assertEquals(1, events.size());
        assertEquals(2, events.get(0).getType());
        // Five braking bands, and only band index 2 counts the event.
        assertArrayEquals(new int[]{0, 0, 1, 0, 0}, trip.getBreakingCountList());
    }

    @Test
    public void rapidAccelerationIsAnEventOfItsBand() {
        // This single fix falls inside the first minute, before the clock is advanced.
        accelerate(10f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The last two steps rise 4.7 m/s in 1 s (14 → 18.7 → 23.4), and together they make a
        // single event.
        accelerate(10f, 12f, 14f, 18.7f, 23.4f);
        calculator.flushPendingEvents(RuntimeEnvironment.getApplication(), trip, events);

        assertEquals(1, events.size());
        assertEquals(calculator.getAccelerationEventType(4.7f), events.get(0).getType());
        assertEquals(7, events.get(0).getType());
    }

    @Test
    public void speedingIsTheFourFixAverageAtTheLimit() {
        // 80 mph is 35.76 m/s; the average of the last four fixes decides
        assertFalse(speed(36f, 36f, 36f));
        assertTrue(speed(36f));
        assertTrue(speed(36f));
        assertFalse(speed(30f));

        assertEquals(1, events.size());
        assertEquals(12, events.get(0).getType());
        assertEquals(1, trip.getSpeedViolationCount());
        // 100 m per fix while over the limit: the fourth and fifth fix
        assertEquals(200 / 1609.34, trip.getMileAtorOverSpeed(), 0.001);
    }

    private boolean brake(float... speeds) {
        boolean detected = false;
        for (float speed : speeds) {
            // The detector is called before the OR, so it runs on every fix even after an earlier
            // one was detected.
            detected = calculator.detectBraking(speed, trip, events, fix(speed), RuntimeEnvironment.getApplication(),
                    brakingPoints, null) || detected;
        }
        return detected;
    }

    private void accelerate(float... speeds) {
        for (float speed : speeds) {
            calculator.detectAcceleration(speed, trip, events, fix(speed), RuntimeEnvironment.getApplication());
        }
    }

    private boolean speed(float... speeds) {
        boolean speeding = false;
        for (float speed : speeds) {
            // The first argument is the speed in mph (m/s × 2.2369), while the fix carries m/s and
            // a distance of 100 m; only the last call's result is returned.
            speeding = calculator.detectSpeeding(speed * 2.2369, trip, events, fix(speed), 100f, RuntimeEnvironment.getApplication());
        }
        return speeding;
    }

    private Location fix(float speed) {
        Location location = new Location("gps");
        location.setLatitude(41.88);
        location.setLongitude(-87.63);
        location.setSpeed(speed);
        location.setAccuracy(5f);
        // The time moves on before it is used, so each fix is step ms after the previous one.
        location.setTime(time += step);
        return location;
    }
}
