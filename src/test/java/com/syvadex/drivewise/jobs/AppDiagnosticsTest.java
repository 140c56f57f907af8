/*
 * Robolectric test of the diagnostics screen, run against a stub server that is started before and
 * stopped after the test. The member id and enrollment status are written first, then the
 * background service is created, then the GPS provider is switched off through the shadow location
 * manager. That order means the screen opened afterwards finds exactly one failing check. The test
 * taps the location description, checks that the system location settings were requested, turns
 * GPS back on, and cycles pause and resume so the screen reads its checks again.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.syvadex.drivewise.service.DwBackgroundService;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;
import unnamed.AuthTokenStore;
import unnamed.EnrollmentUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** App Diagnostics names the setting that stops trip recording, links to it, and clears once it is fixed. */
@RunWith(RobolectricTestRunner.class)
public class AppDiagnosticsTest {

    private StubServer server;
    /**
     * Assigned only inside the test method, once the sign-in state is in place; the teardown
     * destroys it.
     */
    private ServiceController<DwBackgroundService> engine;

    @Before
    public void startServer() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void stop() {
        // Destroys the service the test created so its registrations do not outlive this test; it
        // runs before the server stops.
        engine.destroy();
        server.stop();
    }

    @Test
    public void diagnosticsLeadToTheLocationSettingAndClearWhenItIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Member id and enrollment status are stored before the service is built, so the service
        // starts as a signed-in, enrolled member.
        AuthTokenStore.setMemberId(app, "310000000000001");
        EnrollmentUtil.updateCurrentEnrollmentStatus(app, 1);
        // The recording engine, once started, registers the checks the screen reads.
        engine = Robolectric.buildService(DwBackgroundService.class).create();
        LocationManager location = app.getSystemService(LocationManager.class);
        // GPS is switched off after the service exists and before the screen opens, so the
        // screen's first render sees location disabled.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        Intent open = new Intent(app, DwGenericActivity.class);
        // The extra keyed by the dwmorefragmentname string tells the generic host which screen to
        // show, here the one named by app_diagnostics.
        open.putExtra(app.getString(R.string.dwmorefragmentname), app.getString(R.string.app_diagnostics));
        ActivityController<DwGenericActivity> controller = Robolectric.buildActivity(DwGenericActivity.class, open).setup();
        DwGenericActivity screen = controller.get();

        // Only location shows its update view; battery, standby and storage each show their ok
        // view.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.update_location_services).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.update_settings_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ok_battery).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ok_standby_mode).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ok_device_storage).getVisibility());

        screen.findViewById(R.id.location_settings_desc).performClick();
        // getNextStartedActivity also removes the recorded start from the shadow's queue.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        // Back from the system settings with location on, the screen shows every check passing.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Pausing and then resuming runs the screen's resume path again, which is where the
        // cleared check becomes visible.
        controller.pause().resume();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ok_location_services).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.update_settings_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.settings_ok_layout).getVisibility());
    }
}
