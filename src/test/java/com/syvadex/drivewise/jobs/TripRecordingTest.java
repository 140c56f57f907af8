/*
 * Scripts one drive on a TripDevice and checks everything the recorder leaves behind: the trip
 * row, its single hard-brake event, the trail file, the zipped raw sensor log and the summary the
 * stub server received. The device is created after the server starts and destroyed before the
 * server stops. The instrumentedPackages setting makes Robolectric instrument the service and
 * simulation packages. After the scripted drive, the test polls until the trip is both uploaded
 * and marked submitted locally.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;

import com.syvadex.drivewise.dataModel.DwEventBean;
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

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import stubserver.StubServer;
import stubserver.StubState;
import unnamed.DwDatabaseHandler;
import unnamed.FileUtil;
import unnamed.FtpPaths;
import unnamed.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The background service records a drive from activity recognition, GPS
 * fixes and motion sensors, detects its hard brake, stops it when the car stands still, stores it
 * with its event, GPX trail and raw sensor data, and uploads it to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"unnamed", "com.syvadex.drivewise.service", "com.syvadex.simulation"})
public class TripRecordingTest {

    private StubServer server;
    // Scripted phone, created in setUp and destroyed in tearDown before the server stops.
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
    public void driveWithHardBrakeIsStoredAndUploaded() throws Exception {
        Application app = phone.app;
        // Raw data recording is turned on before the trip starts, because the test later reads the
        // zipped accelerometer log.
        PrefsStore.putPref(app, "rowdataenabled", true);
        phone.addMotionSensors();
        phone.enrollAndStartEngine(server);
        phone.startTrip();
        phone.cruise(25f, 90);
        // The speed drops 4.7 m/s per step from 20.3 down to 1.5 and then to 0. This is the hard
        // brake expected as the one event of type 2, and it matches the -4.7 value searched for in
        // the accelerometer log.
        phone.drive(20.3f, 15.6f, 10.9f, 6.2f, 1.5f, 0f);
        // Standing still ends the trip, and the stored termination type is then expected to be
        // "3".
        phone.standStill(320);

        DwDatabaseHandler db = DwDatabaseHandler.getInstance(app);
        // Both conditions are checked because the server can receive the upload before the local
        // row is marked submitted.
        TestEnv.waitFor("the trip upload", () -> !server.state().uploadedTrips().isEmpty()
                && db.getTripDetails(server.state().uploadedTrips().get(0).tripId, true).isSubmitted());
        StubState.Trip uploaded = server.state().uploadedTrips().get(0);
        DwTripBean stored = db.getTripDetails(uploaded.tripId, true);
        assertEquals("3", stored.getTerminationType());
        // A tolerance of 30 is allowed around 2254, the same distance as the 1.40 miles asserted
        // for the upload (2254 / 1609.34 ≈ 1.40).
        assertEquals(2254, stored.getDistance(), 30);
        List<DwEventBean> events = db.selectEvents(uploaded.tripId);
        assertEquals(1, events.size());
        assertEquals(2, events.get(0).getType());

        List<FileUtil.TrackPoint> trail = FileUtil.readTrackPoints(stored.getGpsCoordFileName());
        assertTrue("trail points: " + trail.size(), trail.size() > 10);
        assertEquals(41.9007, trail.get(trail.size() - 1).getLatitude(), 0.001);

        // The sensor zip is named after the trip ID and sits in the configured FTP directory.
        String accelerometerLog = zipEntry(FtpPaths.Config.ftpDirectory + uploaded.tripId + ".zip", "ACC");
        assertTrue(accelerometerLog, accelerometerLog.contains(",0.0,9.81,-4.7"));

        assertEquals(1.40, uploaded.miles, 0.02);
        assertEquals(1, uploaded.hardBrakes);
        assertTrue(uploaded.geoPoints.size() > 0);
    }

    /** The text of the first entry of the zip whose name starts with the prefix. */
    private static String zipEntry(String zip, String prefix) throws IOException {
        try (ZipFile file = new ZipFile(zip)) {
            // orElseThrow throws NoSuchElementException when no entry name starts with the prefix,
            // which fails the test.
            ZipEntry entry = file.stream().filter(e -> e.getName().startsWith(prefix)).findFirst().orElseThrow();
            // Reads the whole entry into memory and decodes it as UTF-8.
            return new String(file.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
