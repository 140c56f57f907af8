/*
 * Tests phone-use handling while a trip is driven. With SMS assist on and the driving engine
 * started, an incoming SMS and an MMS notification must each be answered with the auto-reply to
 * the sender. Unlocking the phone must then be stored as an event of the running trip. The helpers
 * build the raw SMS and WAP-push broadcasts from bytes.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.syvadex.drivewise.dataModel.DwEventBean;
import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewise.receivers.DwMmsReceiver;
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

import java.nio.charset.StandardCharsets;
import java.util.List;

import unnamed.DwDatabaseHandler;
import unnamed.EnrollmentUtil;
import unnamed.PrefsStore;
import unnamed.SqlQueries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** While a trip is driven, an SMS and an MMS get the SMS-assist auto-reply, and unlocking the phone is stored as a phone-use event of the trip. */
@RunWith(RobolectricTestRunner.class)
public class PhoneUseWhileDrivingTest {

    /** An SMS-DELIVER PDU from +31641600986 saying "How are you?". */
    static final String SMS_PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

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
    public void messagesWhileDrivingAreAnsweredAndUnlockIsRecorded() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets enrollment status 1 and turns SMS assist on, with the reply text the assertions
        // below expect.
        EnrollmentUtil.updateCurrentEnrollmentStatus(app, 1);
        PrefsStore.putPref(app, "settingSmsAssist", true);
        PrefsStore.putPref(app, "SmsAutoreplyContent", "Driving now, will call back");
        TestEnv.enableSms();
        engine = TestEnv.startDriving();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Clears any earlier send, so only a reply to the broadcasts below can satisfy the
        // assertions.
        sms.clearLastSentMultipartTextMessageParams();

        app.sendBroadcast(smsReceived(SMS_PDU));
        // Idling the main looper delivers the broadcast and runs the receiver's work before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+31641600986", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        // The reply's parts are joined, and the sent text is the configured text with "#SmsAssist:
        // " in front.
        assertEquals("#SmsAssist: Driving now, will call back", String.join("", sms.getLastSentMultipartTextMessageParams().getParts()));

        // Robolectric's broadcasts skip the manifest's MIME type filter, so the receiver that the package
        // manager names for the WAP push gets it directly.
        Intent mms = mmsReceived("+15551234567");
        // This proves the package manager resolves the MMS receiver for the intent, since the
        // receiver is then called directly.
        assertEquals(DwMmsReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(mms, 0).get(0).activityInfo.name);
        new DwMmsReceiver().onReceive(app, mms);
        assertEquals("+15551234567", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());

        // The user-present broadcast stands for unlocking the phone.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // 5 miles on, the recorder stores the running trip with the events so far
        for (int i = 0; i < 280; i++) {
            TestEnv.gpsFix(41.8806 + i * 0.00027, -87.63, 30f);
        }
        DwDatabaseHandler db = DwDatabaseHandler.getInstance(app);
        // Exactly one trip must have been stored by this point.
        List<DwTripBean> trips = db.selectTrips(SqlQueries.selectAllTrips(), false);
        assertEquals(1, trips.size());
        List<DwEventBean> events = db.selectEvents(trips.get(0).getTripId());
        // Type 19 is the event the unlock must produce, and the failure message lists every stored
        // event.
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.getType() == 19));
    }

    /** The broadcast the telephony stack sends for an incoming SMS. */
    static Intent smsReceived(String pduHex) {
        // Two hex digits make one byte, so the array is half the string's length, and a trailing
        // odd digit would be dropped.
        byte[] pdu = new byte[pduHex.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(pduHex.substring(2 * i, 2 * i + 2), 16);
        }
        // The receiver gets the PDUs as an array holding one byte array, with the 3gpp format
        // named.
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu})
                .putExtra("format", "3gpp");
    }

    /** The WAP push broadcast of an MMS notification whose From header is the number. */
    static Intent mmsReceived(String number) {
        byte[] header = {(byte) 0x8C, (byte) 0x82, (byte) 0x98, 'T', '1', 0, (byte) 0x8D, (byte) 0x90, (byte) 0x89, 0x17, (byte) 0x80};
        // The number is followed by "/TYPE=PLMN" and a NUL terminator, in ASCII.
        byte[] from = (number + "/TYPE=PLMN\0").getBytes(StandardCharsets.US_ASCII);
        // The fixed header bytes come first and the sender bytes right after them.
        byte[] data = new byte[header.length + from.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(from, 0, data, header.length, from.length);
        return new Intent("android.provider.Telephony.WAP_PUSH_RECEIVED")
                .setType("application/vnd.wap.mms-message")
                .putExtra("data", data);
    }
}
