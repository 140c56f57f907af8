/*
 * Checks which fragment DwGenericActivity hosts for a given screen-name extra. Each case builds a
 * new host from an intent made by named, waits once, and reads the host's currentFragment.
 * Enrollment status and the promo extra are set before the host is built, because the choice is
 * made during setup.
 */
package com.syvadex.drivewise.ui;

import android.app.Application;
import android.content.Intent;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.fragments.rewards.DWContactUsNonCustomersFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwActivationFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwContactUSFragment;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The generic host's choices: the contact screen by enrollment status, the promo in place of activation, and no screen for an unknown name. */
@RunWith(RobolectricTestRunner.class)
public class DwGenericActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private BaseFragment open(Intent intent) {
        DwGenericActivity host = Robolectric.buildActivity(DwGenericActivity.class, intent).setup().get();
        // The condition is always true, so this wait ends on its first check.
        TestEnv.waitFor("the host to settle", () -> true);
        return host.currentFragment;
    }

    private Intent named(int name) {
        // The name argument is a string resource id, not text. Both the extra's key and its value
        // are resolved from resources.
        return new Intent(app, DwGenericActivity.class).putExtra(app.getString(R.string.dwmorefragmentname), app.getString(name));
    }

    @Test
    public void contactScreenFollowsTheEnrollmentStatus() {
        // With the same contact name, status 1 gives the customer contact fragment and status 4
        // gives the non-customer one.
        PrefsStore.putPref(app, "CurrentEnrollmentStatus", 1);
        assertEquals(DwContactUSFragment.class, open(named(R.string.contact_us)).getClass());

        PrefsStore.putPref(app, "CurrentEnrollmentStatus", 4);
        assertEquals(DWContactUsNonCustomersFragment.class, open(named(R.string.contact_us)).getClass());
    }

    @Test
    public void activationEntryShowsThePromoWhenOpenedFromIt() {
        assertEquals(DwActivationFragment.class, open(named(R.string.menu_enter_activation_code)).getClass());
        // Without the extra the activation fragment is shown. With promoScreenType 1 the
        // integration promo takes its place.
        assertEquals(IntegrationPromoScreen.class,
                open(named(R.string.menu_enter_activation_code).putExtra("promoScreenType", 1)).getClass());
    }

    @Test
    public void unknownNameShowsNoScreen() {
        // A name that matches no screen leaves currentFragment null instead of failing the build.
        assertNull(open(new Intent(app, DwGenericActivity.class).putExtra(app.getString(R.string.dwmorefragmentname), "Nothing")));
    }
}
