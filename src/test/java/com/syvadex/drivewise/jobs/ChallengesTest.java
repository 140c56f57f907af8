/*
 * Robolectric test that runs challenge progress over three days and then opens the challenges
 * screen. Setup gives a fresh process and a stub server, and signs in the seed member as an
 * enrolled partner through the dashboard test's helper. For each day, a recorded trip is stored
 * and its trip-stopped broadcast is sent, and the challenge service started by that broadcast is
 * run by hand. The daily timer alarm's service is run after each day. The assertions then check
 * the points credited to the last trip and the counts the challenge cards show.
 */
package com.syvadex.drivewise.jobs;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.syvadex.challengesframework.services.ChallengeTimerService;
import com.syvadex.drivewise.service.DwChallengeService;
import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.HashSet;

import stubserver.StubServer;
import unnamed.DwDatabaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trips on three days without speeding or hard braking accomplish two challenges, whose points the trip earns and the challenges tab shows. */
@RunWith(RobolectricTestRunner.class)
public class ChallengesTest {

    private StubServer server;
    private Application app;

    @Before
    public void signIn() throws Exception {
        TestEnv.freshProcess();
        server = TestEnv.startServer();
        app = RuntimeEnvironment.getApplication();
        DashboardTabTest.signInEnrolledPartner(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void threeCleanDaysAccomplishSpeedSenseiAndBrakingZen() {
        // Counts down from 3 to 1 so trips are stored oldest first; for daysAgo 3 the start time
        // is now − 3×86,400,000 − 7,200,000 ms, two hours before that day's same clock time.
        long now = System.currentTimeMillis();
        for (int daysAgo = 3; daysAgo >= 1; daysAgo--) {
            String tripId = "T-CH-" + daysAgo;
            TestEnv.storeRecordedTrip(tripId, now - daysAgo * 24 * 3600000L - 2 * 3600000L);
            endTrip(tripId);
            // Right after its trip ends, the trip has no count yet; the credit checked below
            // arrives later.
            assertEquals(0, DwDatabaseHandler.getInstance(app).getTripCountFor(tripId));
            // The daily timer the engine set fires at midnight and settles the day's progress.
            runDailyTimer();
        }

        // The third clean day accomplishes both day challenges; their events credit its trip.
        TestEnv.waitFor("the challenge points", () -> DwDatabaseHandler.getInstance(app).getTripCountFor("T-CH-1") == 400);
        // Compared as sets, so the order of ids in the comma-separated value does not matter.
        assertEquals(new HashSet<>(Arrays.asList("119", "120")),
                new HashSet<>(Arrays.asList(DwDatabaseHandler.getInstance(app).getTripValue("T-CH-1").split(","))));
        // The middle day's trip earns nothing; the credit lands on the trip of the day that
        // completes the challenges.
        assertEquals(0, DwDatabaseHandler.getInstance(app).getTripCountFor("T-CH-2"));

        // The member opens the app and goes to the challenges.
        DashboardTabTest.open();
        Intent tab = new Intent(app, DwGenericActivity.class)
                .putExtra(app.getString(R.string.dwmorefragmentname), app.getString(R.string.my_challenges))
                .putExtra(app.getString(R.string.dwmorefragmentid), 0);
        DwGenericActivity challenges = Robolectric.buildActivity(DwGenericActivity.class, tab).setup().get();
        TestEnv.waitFor("the challenge cards", () -> TestEnv.screenText(challenges).contains("Speed Sensei"));
        String screen = TestEnv.screenText(challenges);
        // The message is passed to assertTrue so a failure prints the whole screen text.
        assertTrue(screen, screen.contains("(3 / 3) - Complete"));
        assertTrue(screen, screen.contains("You've completed 1 challenges and earned 200 points"));
    }

    /**
     * Finds the one-day repeating alarm whose saved intent targets ChallengeTimerService, runs
     * that service with the same intent, and waits until it stops itself; findFirst().get() throws
     * if no such alarm was scheduled.
     */
    private void runDailyTimer() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm timer = alarms.getScheduledAlarms().stream()
                .filter(alarm -> alarm.interval == AlarmManager.INTERVAL_DAY && ChallengeTimerService.class.getName()
                        .equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
                .findFirst().get();
        ChallengeTimerService service = Robolectric.buildIntentService(ChallengeTimerService.class,
                shadowOf(timer.operation).getSavedIntent()).create().startCommand(0, 1).get();
        TestEnv.waitFor("the daily timer", () -> shadowOf(service).isStoppedBySelf());
    }

    /** The recorder's trip-end broadcast, delivered to the manifest's receivers, and the challenge service it starts. */
    private void endTrip(String tripId) {
        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(new Intent("com.syvadex.drivewise.ACTION_TRIP_STOPPED").putExtra("lastTripID", tripId)
                .setPackage(app.getPackageName()));
        TestEnv.waitFor("the broadcast", () -> true);
        Intent service;
        // Skips other services started by the broadcast until the challenge service is found; if
        // none was started the loop ends on null and the next line throws.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (service != null && !service.getComponent().getClassName().equals(DwChallengeService.class.getName()));
        assertEquals(tripId, service.getStringExtra("lastTripID"));
        // buildIntentService with startCommand hands the recorded intent to the service, and the
        // wait below holds until the service stops itself.
        DwChallengeService engine = Robolectric.buildIntentService(DwChallengeService.class, service).create().startCommand(0, 1).get();
        TestEnv.waitFor("the challenge engine", () -> shadowOf(engine).isStoppedBySelf());
    }
}
