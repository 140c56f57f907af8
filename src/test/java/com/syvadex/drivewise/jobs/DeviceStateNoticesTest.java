/*
 * Checks, under Robolectric, how the background recording service reacts to device-state
 * broadcasts. The first test sets an enrollment status and sends a boot broadcast. It then builds
 * the service from the intent that boot produced, so the service's own receivers handle the later
 * storage, location and airplane-mode broadcasts. Each notice is read back from the shadow
 * notification manager by its id. After that, a drive is started and the battery is dropped. The
 * second test clears the performance cache, fires the nightly alarm action against a stub server,
 * and waits for the cache to become fresh again.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.location.ActivityRecognition;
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
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.StubServer;
import unnamed.EnrollmentUtil;
import unnamed.PerformanceCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After a restart the trip recorder comes back; low storage, location switched off and a trip
 * stopped by a low battery each give their notice, airplane mode pauses activity recognition, and
 * the nightly alarm refreshes the member's performance and points.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceStateNoticesTest {

    /**
     * Both tests and the recognitionRequested helper use this one application; the helper compares
     * contexts against it by identity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set each time the test starts the service and replaced once in the middle of the first test;
     * it stays null in the nightly-alarm test, which never starts it.
     */
    private ServiceController<DwBackgroundService> engine;

    @Before
    public void freshProcess() {
        TestEnv.freshProcess();
    }

    @After
    public void stopEngine() {
        // Only the last controller assigned here is destroyed, so the first test destroys its
        // earlier one itself before reassigning.
        if (engine != null) {
            engine.destroy();
        }
    }

    @Test
    public void deviceStateChangesReachTheMember() {
        // The status is written before the boot broadcast because the test expects that broadcast
        // to start the service.
        EnrollmentUtil.updateCurrentEnrollmentStatus(app, 1);
        // Empties the queue of started services so that the read after the boot broadcast sees
        // only what the boot caused; the loop body is empty on purpose.
        while (shadowOf(app).getNextStartedService() != null) {
            // services started before the restart
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so every send is followed by idle() before
        // any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(DwBackgroundService.class.getName(), restart.getComponent().getClassName());
        // Building from the restart intent hands the service the same action and extras that the
        // boot path chose; startCommand uses flags 0 and start id 1.
        engine = Robolectric.buildService(DwBackgroundService.class, restart).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager notices = shadowOf(app.getSystemService(NotificationManager.class));

        app.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Drivewise needs free storage. Open storage settings.", text(notices.getNotification(2)));

        // The GPS provider is switched off before the broadcast goes out, so the receiver sees it
        // as off when it runs; sent in the other order, it would still read the provider as on.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Location is off. Turn it on so Drivewise can record your trips.", text(notices.getNotification(1)));

        // Airplane mode follows the same write-then-broadcast order, and it is toggled on and then
        // off so both directions are checked against the recognition request.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recognitionRequested());
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recognitionRequested());
        // Destroyed here because startDriving assigns a new controller to engine, and stopEngine
        // would only ever reach that new one.
        engine.destroy();

        // a trip that the battery runs too low to finish
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is turned back on first, or the drive that is meant to be cut short by the battery
        // would not record.
        engine = TestEnv.startDriving();
        TestEnv.setBattery(9, 0);
        // The battery notice arrives asynchronously, so it is polled for instead of asserted right
        // after setBattery.
        TestEnv.waitFor("the low-battery notice", () -> notices.getNotification(0) != null);
        assertEquals("Your battery is low. Charge your phone so Drivewise can keep recording trips.",
                text(notices.getNotification(0)));
    }

    @Test
    public void nightlyAlarmRefreshesTheMembersPerformanceAndPoints() throws Exception {
        StubServer server = TestEnv.startServer();
        try {
            TestEnv.signIn("javery84", "SafeRoads42");
            // Clearing first makes isStale true before the alarm fires, so the wait below can only
            // succeed through the refresh the alarm triggers.
            PerformanceCache.clearCache(app);
            app.sendBroadcast(new Intent("com.syvadex.drivewise.alarm.nightly.service"));
            shadowOf(Looper.getMainLooper()).idle();
            TestEnv.waitFor("the refreshed performance and points", () -> !PerformanceCache.isStale(app));
        } finally {
            // Stopped in finally so that a failed wait does not leave the server running into the
            // next test.
            server.stop();
        }
    }

    /**
     * Returns true only if activity recognition holds a pending intent that was built on this
     * application's context and carries the service's recognition action; any other registration
     * is ignored.
     */
    private boolean recognitionRequested() {
        for (PendingIntent request : ActivityRecognition.ActivityRecognitionApi.getRequestedUpdates()) {
            if (shadowOf(request).getSavedContext().getApplicationContext() == app
                    && "com.syvadex.drivewise.service.activityrecognition".equals(shadowOf(request).getSavedIntent().getAction())) {
                return true;
            }
        }
        return false;
    }

    private static String text(Notification notification) {
        // If the notification has no text extra, String.valueOf turns it into "null", so the
        // assertion fails with a compare instead of an exception.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
