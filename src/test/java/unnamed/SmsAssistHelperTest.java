/*
 * Calls SmsAssistHelper.maybeSendAutoReply directly and watches the shadow SmsManager's last
 * multipart message to see whether a reply went out. Driving is started through TestEnv, which
 * returns the running background service so tearDown can destroy it. The setting and the reply
 * text are stored as preferences before the calls.
 */
package unnamed;

import android.app.Application;
import android.telephony.SmsManager;

import com.syvadex.drivewise.service.DwBackgroundService;
import com.syvadex.drivewise.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSmsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The SMS-assist reply rules: only while driving with the setting on, once per number, never to a short code. */
@RunWith(RobolectricTestRunner.class)
public class SmsAssistHelperTest {

    private Application app;
    private ShadowSmsManager sms;
    private ServiceController<DwBackgroundService> engine;

    @Before
    public void setUp() {
        TestEnv.freshProcess();
        app = RuntimeEnvironment.getApplication();
        TestEnv.enableSms();
        sms = shadowOf(SmsManager.getDefault());
        // Cleared so that a null result means nothing was sent during this test.
        sms.clearLastSentMultipartTextMessageParams();
        PrefsStore.putPref(app, "SmsAutoreplyContent", "Driving");
    }

    @After
    public void tearDown() {
        // Only tests that started driving have a service to destroy.
        if (engine != null) {
            engine.destroy();
        }
    }

    @Test
    public void repliesOnlyWhileDrivingAndWithTheSettingOn() {
        PrefsStore.putPref(app, "settingSmsAssist", true);
        SmsAssistHelper.maybeSendAutoReply(app, "+15551234567");
        assertNull("not driving", sms.getLastSentMultipartTextMessageParams());

        engine = TestEnv.startDriving();
        PrefsStore.putPref(app, "settingSmsAssist", false);
        SmsAssistHelper.maybeSendAutoReply(app, "+15551234567");
        assertNull("setting off", sms.getLastSentMultipartTextMessageParams());

        PrefsStore.putPref(app, "settingSmsAssist", true);
        SmsAssistHelper.maybeSendAutoReply(app, "+15551234567");
        assertEquals("+15551234567", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
    }

    @Test
    public void repliesOncePerNumberAndNotToShortCodes() {
        PrefsStore.putPref(app, "settingSmsAssist", true);
        engine = TestEnv.startDriving();

        SmsAssistHelper.maybeSendAutoReply(app, "+1 (555) 123-4567");
        assertEquals("+1 (555) 123-4567", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        // Cleared so the null check below covers both following calls, since a send from either
        // would leave params behind.
        sms.clearLastSentMultipartTextMessageParams();

        // The same number without country code or formatting counts as already replied to, and the
        // five-digit code gets no reply.
        SmsAssistHelper.maybeSendAutoReply(app, "5551234567");
        SmsAssistHelper.maybeSendAutoReply(app, "72345");
        assertNull(sms.getLastSentMultipartTextMessageParams());

        // Clearing the replied numbers lets the same number get a reply again.
        SmsAssistHelper.clearRepliedNumbers(app);
        SmsAssistHelper.maybeSendAutoReply(app, "5551234567");
        assertEquals("5551234567", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
    }
}
