/*
 * Checks how the background service reacts to device storage broadcasts. Each test starts the real
 * DwBackgroundService, sends the low or OK storage intent through the application, and reads the
 * result from the shadow notification manager and the stored preferences. The fresh process and
 * the destroyed service keep notifications and preferences from carrying over between tests.
 */
package com.syvadex.notificationframework.receivers;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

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

import unnamed.NotifierManager;
import unnamed.PreferenceStore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Low storage gives one notice per interval while parked, none during a trip, and storage OK clears the condition. */
@RunWith(RobolectricTestRunner.class)
public class StorageStatusReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<DwBackgroundService> engine;
    private ShadowNotificationManager notices;

    @Before
    public void startEngine() {
        TestEnv.freshProcess();
        // Creates the service and delivers one start command with no flags and start id 1, so the
        // service is running before any broadcast is sent.
        engine = Robolectric.buildService(DwBackgroundService.class).create().startCommand(0, 1);
        notices = shadowOf(app.getSystemService(NotificationManager.class));
    }

    @After
    public void stopEngine() {
        engine.destroy();
    }

    @Test
    public void lowStorageNoticeIsGivenOncePerInterval() {
        storage(Intent.ACTION_DEVICE_STORAGE_LOW);
        assertNotNull(notices.getNotification(2));
        // Cancelling notice 2 removes it from the shadow, so the null below means no new notice
        // was posted.
        app.getSystemService(NotificationManager.class).cancel(2);
        storage(Intent.ACTION_DEVICE_STORAGE_LOW);
        assertNull(notices.getNotification(2));
    }

    @Test
    public void duringATripLowStorageIsKeptForLaterAndStorageOkClearsIt() {
        // Puts the notifier in status 2, the state this test's name treats as a trip in progress.
        NotifierManager.getInstance().setNotifierStatus(app, 2);
        storage(Intent.ACTION_DEVICE_STORAGE_LOW);
        assertNull(notices.getNotification(2));
        // The default of true means false can only come from a stored value, so the low condition
        // was kept although no notice was shown.
        assertFalse(PreferenceStore.getPreference(app, "storageConditionOk", true));

        storage(Intent.ACTION_DEVICE_STORAGE_OK);
        // Here the default is false, so true proves the OK broadcast stored the cleared condition.
        assertTrue(PreferenceStore.getPreference(app, "storageConditionOk", false));
    }

    private void storage(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcasts are delivered on the main looper, so idling it runs the receivers before the
        // caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
