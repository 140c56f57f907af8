/*
 * Opens the generic host activity with a string extra naming a screen, and checks that the host
 * loads the matching fragment and shows its text.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewise.ui.fragments.rewards.DwAboutFragment;
import com.syvadex.drivewisemobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The generic host opens the screen named in its intent. */
@RunWith(RobolectricTestRunner.class)
public class GenericScreenTest {

    @Test
    public void opensTheScreenNamedInTheIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // Both the extra's key and its value are string resources, so the test stays tied to
        // whatever those resources hold.
        Intent intent = new Intent(app, DwGenericActivity.class)
                .putExtra(app.getString(R.string.dwmorefragmentname), app.getString(R.string.about));
        DwGenericActivity host = Robolectric.buildActivity(DwGenericActivity.class, intent).setup().get();
        // The fragment may be attached after setup returns, so the test waits for currentFragment
        // before checking its class.
        TestEnv.waitFor("the screen", () -> host.currentFragment != null);

        assertEquals(DwAboutFragment.class, host.currentFragment.getClass());
        assertTrue(TestEnv.screenText(host).contains("App version"));
    }
}
