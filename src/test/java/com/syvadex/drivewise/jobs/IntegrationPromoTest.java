package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewise.ui.DwSplashActivity;
import com.syvadex.drivewise.ui.IntegrationPromoScreen;
import com.syvadex.drivewisemobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PromoRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33: once the integration promo is recorded, the next start shows it, and it leads to the main app's store page. */
@RunWith(RobolectricTestRunner.class)
public class IntegrationPromoTest {

    @Test
    public void recordedPromoIsShownAtStartAndOpensTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        PromoRouter.showPromo(app, 0, false);

        DwSplashActivity splash = Robolectric.buildActivity(DwSplashActivity.class).setup().get();
        Intent promoIntent = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        DwGenericActivity host = Robolectric.buildActivity(DwGenericActivity.class, promoIntent).setup().get();
        TestEnv.waitFor("the promo", () -> host.currentFragment != null);

        assertEquals(IntegrationPromoScreen.class, host.currentFragment.getClass());
        assertTrue(TestEnv.screenText(host).contains("Drivewise is now part of our main mobile app."));
        assertEquals(View.GONE, host.findViewById(R.id.dw_promo_not_now).getVisibility());
        host.findViewById(R.id.dw_promo_get_app).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.syvadex.view",
                shadowOf(host).getNextStartedActivity().getDataString());
    }
}
