/*
 * Robolectric test of a fresh launch against a stub server. The splash activity is built from the
 * package's own launch intent, the test waits until it starts another activity, and it checks that
 * the target is the sign-in activity. It then looks in the shadow alarm manager for a repeating
 * alarm with a one-day interval.
 */
package com.syvadex.drivewise.jobs;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwMyAccountLoginActivity;
import com.syvadex.drivewise.ui.DwSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts, schedules its nightly alarm, and the splash routes a fresh install to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void freshInstallGoesFromSplashToSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent a launcher would send, taken from the package manager rather than built by
        // hand.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        DwSplashActivity splash = Robolectric.buildActivity(DwSplashActivity.class, launch).setup().get();

        // peekNextStartedActivity leaves the start recorded, so the next line can still consume it
        // with getNextStartedActivity.
        TestEnv.waitFor("the splash to move on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(DwMyAccountLoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Any scheduled alarm repeating every INTERVAL_DAY passes; the alarm's target is not
        // checked.
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(alarm -> alarm.interval == AlarmManager.INTERVAL_DAY));
    }
}
