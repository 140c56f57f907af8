/*
 * Robolectric test of the redirect screen: it launches with launch code 0, checks the prompt text,
 * taps the install/open button, and expects a VIEW intent for the store page with the screen
 * finishing.
 */
package com.syvadex.drivewise.jobs;

import android.content.Intent;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwAppRedirectActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The redirect screen asks for the main app and opens its store page. */
@RunWith(RobolectricTestRunner.class)
public class AppRedirectTest {

    @Test
    public void installOpensTheStorePageOfTheMainApp() {
        // Launch code 0 is the case that produces the prompt text asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DwAppRedirectActivity.class)
                .putExtra("Redirect_Launch_Code", 0);
        DwAppRedirectActivity redirect = Robolectric.buildActivity(DwAppRedirectActivity.class, intent).setup().get();
        assertTrue(TestEnv.screenText(redirect).contains("Drivewise is now part of our mobile app."));

        redirect.findViewById(R.id.btn_install_open).performClick();

        // The button's effect is read from the shadow's record of started activities, since
        // Robolectric launches nothing itself.
        Intent store = shadowOf(redirect).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.syvadex.view", store.getDataString());
        // The screen finishes itself after sending the store intent.
        assertTrue(redirect.isFinishing());
    }
}
