/*
 * Checks EnrollmentUtil's login lockout rule directly through stored preferences, then checks that
 * the lockout screen releases a user whose window has ended. The failure count and the next-day
 * timestamp are the two preferences both tests write before anything reads them.
 */
package com.syvadex.drivewise.ui;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.EnrollmentUtil;
import unnamed.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lockout rule: six failures inside the day before the stored midnight lock; the screen lets go once that day is over. */
@RunWith(RobolectricTestRunner.class)
public class DwAccountLockoutActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stores the count and a next-day time offset from now in milliseconds, then asks the rule. A
     * negative offset puts the stored midnight in the past.
     */
    private boolean lockedWith(int attempts, long nextDayFromNow) {
        PrefsStore.putPref(app, "pref_no_of_login_attempts", attempts);
        PrefsStore.putPref(app, "pref_next_day_time_key", System.currentTimeMillis() + nextDayFromNow);
        return EnrollmentUtil.hasExceededLoginAttempts(app);
    }

    @Test
    public void lockedOnlyWithSixFailuresInsideTheWindow() {
        long hour = 3600000L;
        // With hour = 3,600,000 ms, five failures do not lock and six lock when midnight is an
        // hour away. Six do not lock once midnight has passed, nor when it is 25 hours away, which
        // is outside the one-day window before it.
        assertFalse(lockedWith(5, hour));
        assertTrue(lockedWith(6, hour));
        assertFalse(lockedWith(6, -hour));
        assertFalse(lockedWith(6, 25 * hour));
    }

    @Test
    public void lockoutScreenSendsBackToSignInOnceTheWindowHasPassed() {
        PrefsStore.putPref(app, "pref_no_of_login_attempts", 6);
        PrefsStore.putPref(app, "pref_next_day_time_key", System.currentTimeMillis() - 1000L);

        DwAccountLockoutActivity lockout = Robolectric.buildActivity(DwAccountLockoutActivity.class).setup().get();

        // Built with a window that ended a second ago, the screen finishes during setup and starts
        // sign-in instead.
        assertTrue(lockout.isFinishing());
        assertEquals(DwMyAccountLoginActivity.class.getName(),
                shadowOf(lockout).getNextStartedActivity().getComponent().getClassName());
    }
}
