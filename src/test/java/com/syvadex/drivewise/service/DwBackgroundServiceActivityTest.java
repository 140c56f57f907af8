/*
 * Starts DwBackgroundService directly and sends it recognition results through the local broadcast
 * that the recognition service uses. The number of GPS listeners shows whether trip detection
 * began. freshProcess runs before each test, and the engine is destroyed after, so each test must
 * assign it.
 */
package com.syvadex.drivewise.service;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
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
import org.robolectric.shadows.ShadowLocationManager;

import unnamed.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The trip recorder starts detecting a trip only on IN_VEHICLE at confidence 92, or 75 while the Play services bug is marked. */
@RunWith(RobolectricTestRunner.class)
public class DwBackgroundServiceActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<DwBackgroundService> engine;
    /**
     * Shadow of the location manager; one registered update listener means trip detection started.
     */
    private ShadowLocationManager gps;

    @Before
    public void setUp() {
        TestEnv.freshProcess();
        gps = shadowOf(app.getSystemService(LocationManager.class));
    }

    @After
    public void stopEngine() {
        engine.destroy();
    }

    @Test
    public void vehicleConfidenceMustReach92() {
        engine = Robolectric.buildService(DwBackgroundService.class).create().startCommand(0, 1);
        // On foot at 99 must not count, however high the confidence.
        recognized(DetectedActivity.ON_FOOT, 99);
        // 91 sits just below the threshold, so there is still no listener; 92 below is the first
        // value that starts one.
        recognized(DetectedActivity.IN_VEHICLE, 91);
        assertEquals(0, gps.getLocationUpdateListeners().size());
        recognized(DetectedActivity.IN_VEHICLE, 92);
        assertEquals(1, gps.getLocationUpdateListeners().size());
    }

    @Test
    public void withTheBugMarkedVehicleConfidence75Starts() {
        // The marker is stored before the service is built, so it is already set for the first
        // result.
        PrefsStore.putPref(app, "GOOGLE_PLAY_SERVICES_ACTIVITY_RECOGNITION_BUG", true);
        engine = Robolectric.buildService(DwBackgroundService.class).create().startCommand(0, 1);
        // 74 and 75 bracket the lower threshold that applies while the marker is set.
        recognized(DetectedActivity.IN_VEHICLE, 74);
        assertEquals(0, gps.getLocationUpdateListeners().size());
        recognized(DetectedActivity.IN_VEHICLE, 75);
        assertEquals(1, gps.getLocationUpdateListeners().size());
    }

    /** The local broadcast that the recognition service sends for a result. */
    private void recognized(int activity, int confidence) {
        // LocalBroadcastManager delivers only to receivers whose filter matches this action, and
        // the service reads the Confidence and Activity extras.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.syvadex.drivewise.ACTIVITY_RECOGNITION_DATA")
                .putExtra("Confidence", confidence).putExtra("Activity", activity));
        // Idling the main looper delivers the broadcast and runs the service's handling before the
        // listener count is read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
