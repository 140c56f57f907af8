/*
 * Tests SMS assistance, reached through Settings. The notification volume is first set to 5 so
 * that muting and restoring can both be seen. The test checks the default reply from
 * autoreply_txt, turns assist on, edits the reply and checks the counter, turns assist off, and
 * clears the reply. Reopening then shows the default text again. Each change is checked in
 * PrefsStore or the AudioManager straight after the action, with no separate save step.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS assist: notifications are muted while it is on, and the auto-reply is kept, or restored to the default once cleared. */
@RunWith(RobolectricTestRunner.class)
public class DwSettingSmsFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void assistMutesNotificationsAndKeepsTheReply() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // A nonzero starting volume makes both the mute to 0 and the restore to 5 observable.
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
        String defaultReply = app.getString(R.string.autoreply_txt);

        DwGenericActivity screen = openSmsAssist();
        EditText reply = screen.findViewById(R.id.edt_setting_autoreply);
        assertEquals(defaultReply, reply.getText().toString());

        ((CompoundButton) screen.findViewById(R.id.sw_setting_smsassist)).setChecked(true);
        // The pref is written by the switch change itself.
        assertTrue(PrefsStore.getPref(app, "settingSmsAssist", false));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

        reply.setText("Driving, call you later.");
        // The reply is stored on every text change, without leaving the screen.
        assertEquals("Driving, call you later.", PrefsStore.getPref(app, "SmsAutoreplyContent", ""));
        // "Driving, call you later." is 24 characters long, so the counter reads 24 out of the 140
        // limit.
        assertEquals("24/140", ((TextView) screen.findViewById(R.id.txt_setting_autoreplycount)).getText().toString());

        ((CompoundButton) screen.findViewById(R.id.sw_setting_smsassist)).setChecked(false);
        // Turning assist off brings back 5, the volume the stream had before it was muted.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

        screen.findViewById(R.id.btn_setting_clearreply).performClick();
        // Reading with the default "unset" proves that the key holds an empty string rather than
        // being absent.
        assertEquals("", PrefsStore.getPref(app, "SmsAutoreplyContent", "unset"));
        EditText reopened = openSmsAssist().findViewById(R.id.edt_setting_autoreply);
        // An empty stored reply is shown as the default text when the screen opens again.
        assertEquals(defaultReply, reopened.getText().toString());
    }

    /** Opens Settings as the More menu does, then its SMS assistance row. */
    private DwGenericActivity openSmsAssist() {
        Intent open = new Intent(app, DwGenericActivity.class);
        open.putExtra(app.getString(R.string.dwmorefragmentname), app.getString(R.string.settings));
        DwGenericActivity screen = Robolectric.buildActivity(DwGenericActivity.class, open).setup().get();
        screen.findViewById(R.id.sms_assitance).performClick();
        // The row click switches fragments through posted work, so the looper is idled before the
        // fragment type is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.currentFragment instanceof DwSettingSmsFragment);
        return screen;
    }
}
