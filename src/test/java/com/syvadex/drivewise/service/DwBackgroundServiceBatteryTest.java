/*
 * Starts DwBackgroundService under set battery levels and charging states, using GPS listeners and
 * the service's driving flag as signs of a trip. A freshProcess call runs before each test, and
 * the engine each test assigns is destroyed after. One test shows that 14 % unplugged blocks a
 * start and 15 % allows one. The other drives at 14 % on AC, where the trip continues, then at 3
 * %, where the trip stops, the trip table empties and no notification with ID 0 is posted.
 */
package com.syvadex.drivewise.service;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.location.DetectedActivity;
import com.syvadex.drivewise.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Battery thresholds of the trip recorder: no trip starts below 15 %; a trip stops below 15 %, or below 4 % while charging, and no battery notice is given while charging. */
@RunWith(RobolectricTestRunner.class)
public class DwBackgroundServiceBatteryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test assigns this controller, and stopEngine destroys it.
     */
    private ServiceController<DwBackgroundService> engine;

    @Before
    public void freshProcess() {
        TestEnv.freshProcess();
    }

    @After
    public void stopEngine() {
        engine.destroy();
    }

    @Test
    public void noTripStartsBelowTheSafeLevel() {
        // A plug value of 0 means the battery is not charging.
        TestEnv.setBattery(14, 0);
        engine = Robolectric.buildService(DwBackgroundService.class).create().startCommand(0, 1);
        inVehicle();
        assertEquals(0, shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().size());
        // 15 % is the lowest level at which a start is allowed.
        TestEnv.setBattery(15, 0);
        inVehicle();
        assertEquals(1, shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().size());
    }

    @Test
    public void whileChargingATripStopsOnlyBelowFourPercentWithoutANotice() {
        engine = TestEnv.startDriving();
        // 14 % on AC is below the unplugged limit but above the 4 % limit that applies while
        // charging, so the trip must go on.
        TestEnv.setBattery(14, BatteryManager.BATTERY_PLUGGED_AC);
        // Idling lets the service handle the battery change before the driving flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.get().isDriving());

        TestEnv.setBattery(3, BatteryManager.BATTERY_PLUGGED_AC);
        TestEnv.waitFor("the trip to stop", () -> !engine.get().isDriving());
        // The trip is counted as handled once no TRIP rows remain.
        TestEnv.waitFor("the stopped trip to be handled", () -> TestEnv.rowCount("TRIP") == 0);
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0));
    }

    private void inVehicle() {
        // Confidence 95 is above the 92 needed to start trip detection.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.syvadex.drivewise.ACTIVITY_RECOGNITION_DATA")
                .putExtra("Confidence", 95).putExtra("Activity", DetectedActivity.IN_VEHICLE));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
