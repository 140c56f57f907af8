/*
 * Hands push intents to MessagingListenerService through Robolectric's service controller and
 * counts what ShadowNotificationManager has posted. A push is shown only when it carries a message
 * text. A newer push replaces the notification already shown instead of adding one.
 */
package com.syvadex.drivewise.gcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.syvadex.drivewise.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push without a message text shows nothing; a newer message replaces the one shown. */
@RunWith(RobolectricTestRunner.class)
public class MessagingListenerServiceTest {

    @Before
    public void freshProcess() {
        TestEnv.freshProcess();
    }

    @Test
    public void onlyMessagesWithTextAreShownAndTheLatestReplacesTheEarlier() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notices = shadowOf(app.getSystemService(NotificationManager.class));

        // One push has no message extra and the next has an empty one; neither posts anything.
        receive(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "880015627").putExtra("tripId", "T1"));
        receive(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "880015627").putExtra("message", ""));
        assertEquals(0, notices.size());

        receive(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "880015627").putExtra("message", "First"));
        // Two pushes with text leave one notification whose text is the second, so both were
        // posted under the same tag and id.
        receive(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "880015627").putExtra("message", "Second"));
        assertEquals(1, notices.size());
        assertEquals("Second", String.valueOf(notices.getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    private static void receive(Intent push) {
        // Each push gets a new service instance, created and then started with startId 1, so no
        // state kept inside the service links two pushes.
        Robolectric.buildService(MessagingListenerService.class, push).create().startCommand(0, 1);
    }
}
