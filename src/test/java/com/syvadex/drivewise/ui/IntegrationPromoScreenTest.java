/*
 * Opens the create-account promo the way the More menu does.
 * IntentNavigator.openCreateAccountPromo starts an activity from a bare Activity, and the captured
 * intent is then used to build the DwGenericActivity host. The test waits for the host's fragment
 * and checks that the account wording is present and the other promo's wording is not. It then
 * checks that the visible "Not now" button finishes the host.
 */
package com.syvadex.drivewise.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewisemobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.IntentNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The create-account promo: the account text, and a "Not now" that closes it because going back is allowed. */
@RunWith(RobolectricTestRunner.class)
public class IntegrationPromoScreenTest {

    @Test
    public void accountPromoCanBeLeftWithNotNow() {
        // As the More menu opens it.
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.openCreateAccountPromo(opener, 0);
        Intent promo = shadowOf(opener).getNextStartedActivity();
        DwGenericActivity host = Robolectric.buildActivity(DwGenericActivity.class, promo).setup().get();
        // The fragment is attached after setup returns, so the test waits for currentFragment
        // before reading the screen text.
        TestEnv.waitFor("the promo", () -> host.currentFragment != null);

        String text = TestEnv.screenText(host);
        assertTrue(text.contains("Drivewise accounts are now created in our main mobile app."));
        // This negative check tells the account promo apart from the other promo variant, which
        // uses the main-app wording.
        assertFalse(text.contains("Drivewise is now part of our main mobile app."));
        View notNow = host.findViewById(R.id.dw_promo_not_now);
        assertEquals(View.VISIBLE, notNow.getVisibility());
        notNow.performClick();
        assertTrue(host.isFinishing());
    }
}
