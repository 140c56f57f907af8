/*
 * Tests the trip recorder's detection rules end to end on a simulated phone. Each test gets a
 * fresh stub server and a TripDevice that has enrolled the seed member and started
 * DwBackgroundService. The test drives it through recognitions, GPS fixes or a battery change,
 * then checks the GPS listeners, the driving state and the stored trip rows. tearDown waits for
 * uploads before destroying the service, and only then stops the server.
 */
package com.syvadex.drivewise.service;

import android.location.LocationManager;
import android.os.BatteryManager;

import com.google.android.gms.location.DetectedActivity;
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

import java.util.List;

import stubserver.StubServer;
import unnamed.DwDatabaseHandler;
import unnamed.PrefsStore;
import unnamed.SqlQueries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Trip detection rules of the recorder: start confidence, stop speed, minimum trip, low battery. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"unnamed", "com.syvadex.drivewise.service", "com.syvadex.simulation"})
public class DwBackgroundServiceTest {

    private StubServer server;
    private TripDevice phone;
    private DwBackgroundService service;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        phone = new TripDevice(RuntimeEnvironment.getApplication());
        service = phone.enrollAndStartEngine(server);
    }

    @After
    public void tearDown() {
        phone.destroy();
        server.stop();
    }

    @Test
    public void onlyAConfidentVehicleRecognitionStartsDetection() {
        // A 91 percent vehicle recognition and a confident STILL must both leave GPS off, while
        // the 92 percent one right after must register exactly one GPS listener, so the start
        // threshold sits between 91 and 92.
        phone.recognize(DetectedActivity.IN_VEHICLE, 91);
        phone.recognize(DetectedActivity.STILL, 99);
        assertTrue(phone.gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

        phone.recognize(DetectedActivity.IN_VEHICLE, 92);
        assertEquals(1, phone.gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void tripEndsAfterFiveMinutesUnderTheAutoStopSpeed() {
        phone.startTrip();
        // 310 one-second fixes at 9.2 m/s pass the five minutes while staying above the stop
        // speed.
        phone.cruise(9.2f, 310);
        assertTrue("20.6 mph keeps the trip going", service.isDriving());

        // 8.9 m/s (about 19.9 mph) for another 310 s stays under it, and the stored trip must
        // carry termination type "3".
        phone.cruise(8.9f, 310);
        waitUntilParked();
        List<DwTripBean> trips = storedTrips();
        assertEquals(1, trips.size());
        assertEquals("3", trips.get(0).getTerminationType());
    }

    @Test
    public void tripShorterThanAMinuteIsDiscarded() {
        phone.startTrip();
        // 40 s at 20 m/s is 800 m, under a minute of driving; the 320 s stand-still, 16 fixes 20 s
        // apart, lets the recorder end the trip, which then must be neither stored nor uploaded.
        phone.cruise(20f, 40);
        phone.standStill(320);

        waitUntilParked();
        assertTrue(storedTrips().isEmpty());
        assertTrue(server.state().uploadedTrips().isEmpty());
    }

    @Test
    public void lowBatteryEndsTheTrip() {
        phone.startTrip();
        // 70 s of driving passes the one-minute minimum, so the trip is kept, and its termination
        // type "0" is what the 14 percent discharging battery left.
        phone.cruise(20f, 70);
        phone.setBattery(14, BatteryManager.BATTERY_STATUS_DISCHARGING);

        waitUntilParked();
        assertFalse(service.isDriving());
        assertEquals("0", storedTrips().get(0).getTerminationType());
    }

    private void waitUntilParked() {
        // Both parts are needed: the recorder leaves the driving state and the trip mode
        // preference reads "Parking", and the stored rows are read only once both hold.
        TestEnv.waitFor("the trip to end", () -> !service.isDriving()
                && "Parking".equals(PrefsStore.getPref(phone.app, "drivewiseTripMode", "")));
    }

    private List<DwTripBean> storedTrips() {
        return DwDatabaseHandler.getInstance(phone.app).selectTrips(SqlQueries.selectAllTrips(), true);
    }
}
