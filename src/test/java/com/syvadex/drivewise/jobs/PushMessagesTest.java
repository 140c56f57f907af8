/*
 * Tests push messaging with Robolectric services and a stub server. A token refresh must start the
 * registration service, which marks the app as registered. A received message must post
 * notification 0, whose content intent opens the splash screen with the trip id. Opening the
 * splash screen must send an analytics hit that carries the instance token. A second message must
 * replace the first notification's trip id.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.syvadex.drivewise.gcm.GcmInstanceIDListener;
import com.syvadex.drivewise.gcm.GcmRegistrationIntentService;
import com.syvadex.drivewise.gcm.MessagingListenerService;
import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwSplashActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;
import unnamed.GcmRegistrationStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A token refresh registers the app for push again; an incoming message is shown as a
 * notification that opens the splash screen, which reports the opening with the push token.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    private StubServer server;
    /**
     * Set when the test instance is created, which happens under the Robolectric runner, so each
     * test gets the current application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        TestEnv.freshProcess();
        server = TestEnv.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void messageIsShownAndItsOpeningReportedWithThePushToken() throws Exception {
        // startCommand runs the listener, which must ask for the registration service rather than
        // register by itself.
        Robolectric.buildService(GcmInstanceIDListener.class, new Intent("com.google.android.gms.iid.InstanceID"))
                .create().startCommand(0, 1);
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(GcmRegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        // handleIntent runs the registration synchronously, so the check right after it is
        // reliable.
        Robolectric.buildIntentService(GcmRegistrationIntentService.class, registration).handleIntent();
        assertTrue(GcmRegistrationStore.isGcmRegistered(app));

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "880015627")
                .putExtra("message", "Your Tuesday trip scored 92")
                .putExtra("tripId", "20240611A");
        Robolectric.buildService(MessagingListenerService.class, push).create().startCommand(0, 1);
        // Both tests read notification id 0, the id the message service posts under.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Road Tracker", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Your Tuesday trip scored 92", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // The saved intent is what the pending intent would launch when the notification is
        // tapped.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DwSplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("20240611A", open.getStringExtra("tripId"));
        // Building the splash screen with the notification's intent is what triggers the report.
        Robolectric.buildActivity(DwSplashActivity.class, open).setup();

        // Requests the token with the same sender id and scope, so it equals the token the app
        // sent in the hit.
        String token = InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId), "GCM", null);
        TestEnv.waitFor("the opening to be reported", () -> server.state().analyticsHits().stream()
                .anyMatch(hit -> "AMACTION:PushMessageClickThrough".equals(hit.get("pev2"))));
        // Takes the first hit with the click-through action, which the wait above has shown
        // exists.
        Map<String, String> hit = server.state().analyticsHits().stream()
                .filter(h -> "AMACTION:PushMessageClickThrough".equals(h.get("pev2"))).findFirst().get();
        assertEquals(token, hit.get("c.a.push.token"));
    }

    @Test
    public void aSecondMessageOpensWithItsOwnTrip() {
        // Two messages in a row. Both are posted under id 0, so the second replaces the first.
        for (String tripId : new String[] {"20240611A", "20240612B"}) {
            Robolectric.buildService(MessagingListenerService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                    .putExtra("from", "880015627").putExtra("message", "Trip " + tripId).putExtra("tripId", tripId))
                    .create().startCommand(0, 1);
        }
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        // The surviving notification must open with the second trip's id.
        assertEquals("20240612B", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("tripId"));
    }
}
