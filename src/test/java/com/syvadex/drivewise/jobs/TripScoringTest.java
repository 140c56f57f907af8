/*
 * Scripts a trip with a stretch at 38 m/s and a hard stop, then checks the grades stored on the
 * trip and the summary sent to the stub server. The second test reruns the first under the German
 * locale. It restores the previous default in finally, so later tests see the original locale.
 */
package com.syvadex.drivewise.jobs;

import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.testing.TripDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import stubserver.StubServer;
import stubserver.StubState;
import unnamed.DwDatabaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A recorded trip with a speeding stretch and a hard brake is scored when it ends; the grades
 * are stored with it and sent in the trip summary upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"unnamed", "com.syvadex.drivewise.service", "com.syvadex.simulation"})
public class TripScoringTest {

    private StubServer server;
    private TripDevice phone;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        phone = new TripDevice(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        phone.destroy();
        server.stop();
    }

    @Test
    public void speedingAndHardBrakeGiveTheTripItsGrades() {
        phone.enrollAndStartEngine(server);
        phone.startTrip();
        // Settles at 25 m/s before the speed run.
        phone.cruise(25f, 65);
        // up to 38 m/s (85 mph) and back, 2 m/s each second: no acceleration or braking event
        phone.drive(27f, 29f, 31f, 33f, 35f, 37f, 38f);
        // Holding 38 m/s (about 85 mph) gives the single speeding violation counted below.
        phone.cruise(38f, 20);
        // Slows by 2 m/s per step back to 25 and holds there, so the speeding stretch ends without
        // a braking event.
        phone.drive(36f, 34f, 32f, 30f, 28f, 26f, 25f, 25f, 25f, 25f);
        // The same 4.7 m/s-per-step stop as in the recording test, which gives the one hard brake.
        phone.drive(20.3f, 15.6f, 10.9f, 6.2f, 1.5f, 0f);
        phone.standStill(320);

        DwDatabaseHandler db = DwDatabaseHandler.getInstance(phone.app);
        // Waits for both the upload and the local submitted flag before reading the stored grades.
        TestEnv.waitFor("the trip upload", () -> !server.state().uploadedTrips().isEmpty()
                && db.getTripDetails(server.state().uploadedTrips().get(0).tripId, true).isSubmitted());
        StubState.Trip uploaded = server.state().uploadedTrips().get(0);
        DwTripBean stored = db.getTripDetails(uploaded.tripId, true);
        assertEquals(1, stored.getSpeedViolationCount());
        assertEquals("C", stored.getSpeedViolationGrade());
        assertEquals("B", stored.getBrakingGrade());
        // The stored total grade is a char, while the uploaded grade below is compared as a
        // String.
        assertEquals('C', stored.getTotalGrade());

        assertEquals("C", uploaded.totalGrade);
        assertEquals(1, uploaded.speedings);
        assertEquals(1, uploaded.hardBrakes);
        assertTrue(uploaded.milesOverLimit > 0.3);
    }

    @Test
    public void aDecimalCommaLocaleRecordsAndScoresTheSameTrip() {
        // the recorder and the scorer read back numbers they format, and Germany writes 0,5
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The other test is called directly, so setup and teardown run only once, around this
            // method.
            speedingAndHardBrakeGiveTheTripItsGrades();
        } finally {
            // Runs in finally, so a failed assertion does not leave the German locale set for
            // later tests in the same JVM.
            Locale.setDefault(locale);
        }
    }
}
