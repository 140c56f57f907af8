/*
 * Writes raw GPS files into the simulation folder and drives SimulationActivity to pick one file
 * or all of them. Robolectric records started services rather than running them, so the test
 * builds SimulationService by hand from the intent the screen queued. Each replay must produce an
 * uploaded trip of about 1.09 miles, and a single replay must last 99 s. Both tests check the
 * simulation and fast simulation boxes before choosing files.
 */
package com.syvadex.drivewise.jobs;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.testing.TripDevice;
import com.syvadex.drivewisemobile.R;
import com.syvadex.simulation.SimulationActivity;
import com.syvadex.simulation.SimulationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import stubserver.StubServer;
import stubserver.StubState;
import unnamed.DwDatabaseHandler;
import unnamed.SimulationPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The simulation screen lists the recorded raw GPS files, shows one, and replays it through
 * the trip recorder, which stores and uploads the replayed trip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"unnamed", "com.syvadex.drivewise.service", "com.syvadex.simulation"})
public class TripSimulationTest {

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
    public void recordedTripIsReplayedIntoANewTrip() throws Exception {
        phone.enrollAndStartEngine(server);
        // The file is written before the screen is built, so it appears in the list checked below.
        writeRecordedTrip(new File(SimulationPrefs.SIMULATION_DIR, "GPSmorning_drive.txt"));

        SimulationActivity screen = Robolectric.buildActivity(SimulationActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.chkSimulationEnabled)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.chkFastSimulationEnabled)).setChecked(true);
        ListView trips = screen.findViewById(R.id.lvSimulateTrips);
        // populateItems makes the ListView create its child views, so getChildAt(0) returns the
        // first row.
        shadowOf(trips).populateItems();
        assertEquals("GPSmorning_drive.txt", ((TextView) trips.getChildAt(0)).getText().toString());
        // Clicking the row selects the file, and idling the main looper runs the posted work that
        // fills the count and duration labels.
        shadowOf(trips).performItemClick(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // 100 rows were written, and the timestamps run from the first to the last in 99 × 1000
        // ms, which shows as 0 Hrs 1 Mins 39 Sec.
        assertEquals("Location Count : 100", ((TextView) screen.findViewById(R.id.tvLocationCount)).getText().toString());
        assertEquals("Duration : 0 Hrs 1 Mins 39 Sec", ((TextView) screen.findViewById(R.id.tvTripDuration)).getText().toString());

        screen.findViewById(R.id.btnSimulate).performClick();
        assertTrue(screen.isFinishing());
        Intent replay = shadowOf(phone.app).getNextStartedService();
        assertEquals(SimulationService.class.getName(), replay.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start ID 1, standing in for the system delivering
        // the queued start.
        Robolectric.buildService(SimulationService.class, replay).create().startCommand(0, 1);

        TestEnv.waitFor("the replayed trip's upload", () -> !server.state().uploadedTrips().isEmpty());
        StubState.Trip uploaded = server.state().uploadedTrips().get(0);
        DwTripBean stored = DwDatabaseHandler.getInstance(phone.app).getTripDetails(uploaded.tripId, true);
        // 99,000 ms is the span from the first timestamp to the last in the written file.
        assertEquals(99_000, stored.getEndTime() - stored.getStartTime());
        // Rows 0 to 89 step 20 m north each, so 89 steps give about 1780 m, or 1.106 miles, which
        // is within 0.03 of 1.09.
        assertEquals(1.09, uploaded.miles, 0.03);
        // Waits until the service reports that it has stopped, so the replay is over before
        // teardown destroys the device and the server.
        TestEnv.waitFor("the end of the replay", () -> !SimulationService.isRunning());
    }

    @Test
    public void simulateAllReplaysEachFileIntoItsOwnTrip() throws Exception {
        phone.enrollAndStartEngine(server);
        writeRecordedTrip(new File(SimulationPrefs.SIMULATION_DIR, "GPSmorning_drive.txt"));
        writeRecordedTrip(new File(SimulationPrefs.SIMULATION_DIR, "GPSevening_drive.txt"));

        SimulationActivity screen = Robolectric.buildActivity(SimulationActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.chkSimulationEnabled)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.chkFastSimulationEnabled)).setChecked(true);
        // Selecting all files sets the file label to "File : All", which is checked before the
        // replay starts.
        screen.findViewById(R.id.llSimulateAll).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("File : All", ((TextView) screen.findViewById(R.id.tvTripFile)).getText().toString());
        screen.findViewById(R.id.btnSimulate).performClick();
        Intent replay = shadowOf(phone.app).getNextStartedService();
        // The service instance is kept so its last foreground notification can be read at the end.
        SimulationService service = Robolectric.buildService(SimulationService.class, replay).create().startCommand(0, 1).get();

        // Index 1 while the service is running shows that it moved on to the second file instead
        // of stopping after the first.
        TestEnv.waitFor("the second file's replay", () -> SimulationService.getCurrentIndex() == 1 && SimulationService.isRunning());
        TestEnv.waitFor("a trip for each file", () -> server.state().uploadedTrips().size() == 2);
        TestEnv.waitFor("the end of the replay", () -> !SimulationService.isRunning());
        assertEquals("Simulation Completed!!", String.valueOf(shadowOf(service).getLastForegroundNotification()
                .extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
        for (StubState.Trip uploaded : server.state().uploadedTrips()) {
            // Both files have identical content, so each trip is held to the same mileage.
            assertEquals(1.09, uploaded.miles, 0.03);
        }
    }

    /** A raw GPS file as the trip recorder writes it: 90 s at 20 m/s, then 10 s standing. */
    private static void writeRecordedTrip(File file) throws IOException {
        // Creates the simulation directory if it is missing; the boolean result is not checked.
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            // The header names 18 columns, and each row below writes the same 18 fields, with
            // empty strings for the timestamp, vertical accuracy and under-20-mph columns.
            out.write("tripID,timestamp,timestampEpoch,altitude,course,horizontalAccuracy,latitude,longitude,rawSpeed,"
                    + "speedInMPH,verticalAccuracy,brakingFlag,speedingFlag,timeStampSpeedUnder20MPH,timeStampTripStop,"
                    + "isBatteryCharging,batteryPercentage,ignoredStatusFlag\n");
            // Only differences between timestamps matter to the assertions, so a fixed start keeps
            // the file the same on every run.
            long time = 1_715_160_000_000L;
            double latitude = 41.88;
            for (int i = 0; i < 100; i++) {
                float speed = i < 90 ? 20f : 0f;
                // 20 m/s over one second moves 20 m, and dividing by 111,000 m per degree turns
                // that into a latitude step; a speed of 0 leaves the latitude unchanged.
                latitude += speed / 111_000.0;
                // The speed column is in m/s, and multiplying by 2.2369 gives the mph column (20 →
                // 44.738).
                out.write("T1,," + (time + i * 1000L) + ",180.0,0.0,5.0," + latitude + ",-87.63," + speed
                        + "," + speed * 2.2369 + ",,N,N,,0,false,80,false\n");
            }
        }
    }
}
