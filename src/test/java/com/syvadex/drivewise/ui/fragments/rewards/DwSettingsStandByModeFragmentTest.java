/*
 * Tests standby mode, reached through Settings and then its stand_by row. The state lives in three
 * PrefsStore keys: sleepModeEnabled; sleepWakeupTimeID, the chosen duration's list position or -1
 * for none; and sleepWakeupTimeinMillis, an absolute wake time or -1 for none. The first test
 * turns standby on, changes the duration, and then advances the main looper past the timer to
 * watch standby end and both timer keys clear. The second turns the timer off, checks that standby
 * stays on with no wake time, and checks that a reopened screen reflects this state.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Standby mode: the duration it sleeps for, its end when the timer runs out, and standby without a timer. */
@RunWith(RobolectricTestRunner.class)
public class DwSettingsStandByModeFragmentTest {

    /**
     * One minute in milliseconds, for computing the expected wake times.
     */
    private static final long MINUTE = 60_000L;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void standbySleepsTwoHoursOrTheChosenDurationThenEnds() {
        DwGenericActivity screen = openStandby();
        // Captured before switching on; the 1000 ms tolerance below absorbs the gap between this
        // read and the time the screen computes.
        long now = System.currentTimeMillis();

        sleepSwitch(screen).setChecked(true);
        assertTrue(PrefsStore.getPref(app, "sleepModeEnabled", false));
        assertEquals(2, (int) PrefsStore.getPref(app, "sleepWakeupTimeID", -1));
        // Position 2 maps to 120 minutes, so the wake time is now + 7,200,000 ms.
        assertEquals(now + 120 * MINUTE, PrefsStore.getPref(app, "sleepWakeupTimeinMillis", -1L), 1000);
        assertTrue(timerSwitch(screen).isChecked());
        // Enabling standby also turns the timer on and checks the same list position that was
        // stored.
        assertEquals(2, durations(screen).getCheckedItemPosition());

        durations(screen).performItemClick(null, 0, 0);
        assertEquals(0, (int) PrefsStore.getPref(app, "sleepWakeupTimeID", -1));
        // Position 0 maps to 30 minutes, so the wake time moves to now + 1,800,000 ms.
        assertEquals(now + 30 * MINUTE, PrefsStore.getPref(app, "sleepWakeupTimeinMillis", -1L), 1000);

        // Robolectric runs main-looper tasks that fall due within the 31 minutes, so the 30-minute
        // timer fires with one minute to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertFalse(sleepSwitch(screen).isChecked());
        assertFalse(PrefsStore.getPref(app, "sleepModeEnabled", true));
        // On expiry both timer keys fall back to -1, the same values a standby without a timer
        // holds.
        assertEquals(-1, (int) PrefsStore.getPref(app, "sleepWakeupTimeID", 0));
        assertEquals(-1L, (long) PrefsStore.getPref(app, "sleepWakeupTimeinMillis", 0L));
    }

    @Test
    public void standbyWithoutTimerStaysOnUntilTurnedOff() {
        DwGenericActivity screen = openStandby();
        sleepSwitch(screen).setChecked(true);
        // The timer was switched on with standby, so this click turns it off.
        timerSwitch(screen).performClick();
        assertTrue(PrefsStore.getPref(app, "sleepModeEnabled", false));
        // With no timer, both timer keys hold -1 while standby stays enabled.
        assertEquals(-1L, (long) PrefsStore.getPref(app, "sleepWakeupTimeinMillis", 0L));
        assertEquals(-1, (int) PrefsStore.getPref(app, "sleepWakeupTimeID", 0));

        DwGenericActivity reopened = openStandby();
        assertTrue(sleepSwitch(reopened).isChecked());
        assertFalse(timerSwitch(reopened).isChecked());
        // The timer switch stays usable while standby is on, even with the timer off.
        assertTrue(timerSwitch(reopened).isEnabled());

        sleepSwitch(reopened).setChecked(false);
        assertFalse(PrefsStore.getPref(app, "sleepModeEnabled", true));
        // Turning standby off also disables the timer switch.
        assertFalse(timerSwitch(reopened).isEnabled());
    }

    /** Opens Settings as the More menu does, then its standby row. */
    private DwGenericActivity openStandby() {
        Intent open = new Intent(app, DwGenericActivity.class);
        open.putExtra(app.getString(R.string.dwmorefragmentname), app.getString(R.string.settings));
        DwGenericActivity screen = Robolectric.buildActivity(DwGenericActivity.class, open).setup().get();
        screen.findViewById(R.id.stand_by).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.currentFragment instanceof DwSettingsStandByModeFragment);
        return screen;
    }

    private static CompoundButton sleepSwitch(DwGenericActivity screen) {
        return screen.findViewById(R.id.dwSettingsStandByMode_sleepModeSwitch);
    }

    private static CompoundButton timerSwitch(DwGenericActivity screen) {
        return screen.findViewById(R.id.dwSettingsStandByMode_setTimerSwitch);
    }

    private static ListView durations(DwGenericActivity screen) {
        return screen.findViewById(R.id.dwSettingsStandByMode_setTimerLv);
    }
}
