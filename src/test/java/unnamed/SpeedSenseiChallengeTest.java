/*
 * Evaluates SpeedSenseiChallenge on hand-made processed trips at noon on past days. Progress is
 * read the way the challenge cards read it, through CounterLoader's primary counter. Each
 * evaluation gets the trip and the one before it, while ChallengeManager keeps the day count and
 * the last speeding time between evaluations. Accomplishment shows up only as an application
 * broadcast that arrives after evaluate returns, so the test waits for it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.syvadex.drivewise.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Speed Sensei (challenge 120, three days without speeding): progress by day, reset by speeding, accomplishment. */
@RunWith(RobolectricTestRunner.class)
public class SpeedSenseiChallengeTest {

    private static final long DAY = 24 * 3600000L;
    private final Context app = RuntimeEnvironment.getApplication();
    /** Noon today, so that an hour later is still the same day. */
    private final long now = java.time.LocalDate.now().atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();

    @Before
    public void setUp() throws Exception {
        TestEnv.freshProcess();
        ChallengeManager.getInstance(app).setUp();
    }

    @Test
    public void aSpeedingTripResetsTheDaysAndItsDayDoesNotCount() throws Exception {
        Trip first = trip("A", now - 3 * DAY, false);
        new SpeedSenseiChallenge(app).evaluate(first, null);
        assertEquals(1, progress());

        Trip speeding = trip("B", now - 2 * DAY, true);
        new SpeedSenseiChallenge(app).evaluate(speeding, first);
        assertEquals(0, progress());
        // The stored speeding time is the speeding trip's end date, not its start.
        assertEquals(speeding.getEndDate(), ChallengeManager.getInstance(app).getSpeedingEvent());

        // A clean trip later on the speeding day adds no day.
        new SpeedSenseiChallenge(app).evaluate(trip("C", speeding.getEndDate() + 3600000L, false), speeding);
        assertEquals(0, progress());
    }

    @Test
    public void threeCleanDaysAccomplishItForTheLastTrip() throws Exception {
        Trip previous = null;
        for (int daysAgo = 3; daysAgo >= 1; daysAgo--) {
            Trip trip = trip("D" + daysAgo, now - daysAgo * DAY, false);
            new SpeedSenseiChallenge(app).evaluate(trip, previous);
            // Trips 3, 2 and 1 days ago give progress 1, 2 and 3.
            assertEquals(4 - daysAgo, progress());
            assertTrue(accomplishments().isEmpty());
            // resetAllChallenges runs between trips, yet the next assertion shows the day count
            // still grows by one.
            ChallengeManager.getInstance(app).resetAllChallenges();
            previous = trip;
        }
        // The third day's accomplishment is absent right after evaluate, so it is awaited.
        TestEnv.waitFor("the accomplishment event", () -> !accomplishments().isEmpty());
        Intent event = accomplishments().get(0);
        assertEquals(120, event.getIntExtra("com.syvadex.challengesframework.challenge.id", 0));
        assertEquals("D1", event.getStringExtra("com.syvadex.challengesframework.challenge.tripID"));
        assertEquals(200, event.getIntExtra("com.syvadex.challengesframework.challenge.challengePoint", 0));
    }

    /** The days done as the challenge cards read them. */
    private int progress() throws Exception {
        return CounterLoader.loadPrimaryCounter(app).getCompletedSegments();
    }

    /**
     * Filters every broadcast the application has sent by the accomplished action.
     */
    private List<Intent> accomplishments() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.syvadex.challengesframework.challenge.accomplished".equals(i.getAction()))
                .collect(Collectors.toList());
    }

    private static Trip trip(String id, long start, boolean speeding) {
        Trip trip = new Trip();
        trip.setTripId(id);
        trip.setStartDate(start);
        // Each trip lasts 20 minutes and is marked processed.
        trip.setEndDate(start + 20 * 60000L);
        trip.setSpeeding(speeding);
        trip.setProcessed(true);
        return trip;
    }
}
