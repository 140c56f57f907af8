/*
 * Checks the path from activity recognition to trip detection. DwBackgroundService is started
 * first, and the shadowed ActivityRecognitionApi must show that it asked for updates. A result is
 * then delivered, and the service it starts is run by hand. The test passes once a GPS listener is
 * registered with LocationManager.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.syvadex.drivewise.activityrecognition.ActivityRecognitionIntentService;
import com.syvadex.drivewise.service.DwBackgroundService;
import com.syvadex.drivewise.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trip recorder asks for activity updates; a result reaches the app's recognition service
 * and, from it, the recorder's receiver, which starts trip detection on the most probable activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityRecognitionTest {

    /**
     * Kept as a field so stopEngine can destroy the service even when the test fails.
     */
    private ServiceController<DwBackgroundService> engine;

    @Before
    public void freshProcess() {
        TestEnv.freshProcess();
    }

    @After
    public void stopEngine() {
        if (engine != null) {
            engine.destroy();
        }
    }

    @Test
    public void inVehicleResultStartsTripDetection() {
        Application app = RuntimeEnvironment.getApplication();
        engine = Robolectric.buildService(DwBackgroundService.class, new Intent(app, DwBackgroundService.class))
                .create().startCommand(0, 1);
        // Start-up work posted to the main looper must run before the requested updates are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Matches an update request from this app's context, as the shadow saved it.
        assertTrue("the engine asks for activity updates", ActivityRecognition.ActivityRecognitionApi.getRequestedUpdates().stream()
                .anyMatch(request -> shadowOf(request).getSavedContext().getApplicationContext() == app));

        // IN_VEHICLE at 96 is the most probable activity though it comes second, so it is the one
        // passed on.
        ActivityRecognitionResult result = new ActivityRecognitionResult(Arrays.asList(
                new DetectedActivity(DetectedActivity.STILL, 4), new DetectedActivity(DetectedActivity.IN_VEHICLE, 96)),
                System.currentTimeMillis(), SystemClock.elapsedRealtime());
        ActivityRecognition.ActivityRecognitionApi.deliverResult(app, result);

        // Delivery shows up as a started service, and its intent is taken from the shadow
        // application.
        Intent delivered = shadowOf(app).getNextStartedService();
        assertEquals(ActivityRecognitionIntentService.class.getName(), delivered.getComponent().getClassName());
        assertTrue(ActivityRecognitionResult.hasResult(delivered));
        // The handler runs here on the test thread; what it sets off happens later, hence the
        // wait.
        Robolectric.buildIntentService(ActivityRecognitionIntentService.class, delivered).handleIntent();

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Trip detection is seen only as a location listener being registered, so the test waits
        // for one.
        TestEnv.waitFor("trip detection to listen for GPS fixes",
                () -> !shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }
}
