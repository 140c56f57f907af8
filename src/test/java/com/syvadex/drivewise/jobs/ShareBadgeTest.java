/*
 * Opens the challenges screen through the generic host activity for a signed-in member, makes the
 * same share call a challenge card makes, and waits for the confirmation toast. A stub server is
 * started before each test and stopped after it, so the share request reaches a local backend.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewise.ui.fragments.rewards.DwMyChallengesFragment;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.AuthTokenStore;
import unnamed.FacebookShare;
import unnamed.SnsManager;

import static org.junit.Assert.assertTrue;

/** A challenge badge shared from the challenges screen is posted, and the member is told so. */
@RunWith(RobolectricTestRunner.class)
public class ShareBadgeTest {

    /**
     * Stub backend for this test, started in startServer and stopped in stopServer.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sharedBadgeIsConfirmed() {
        Application app = RuntimeEnvironment.getApplication();
        // The member ID is stored before the screen is built, so the share runs for a signed-in
        // member.
        AuthTokenStore.setMemberId(app, "310000000000001");
        Intent open = new Intent(app, DwGenericActivity.class);
        // The host activity picks its fragment from this extra, and both the key and the value are
        // string resources, so the test follows any change to their wording.
        open.putExtra(app.getString(R.string.dwmorefragmentname), app.getString(R.string.my_challenges));
        DwGenericActivity challenges = Robolectric.buildActivity(DwGenericActivity.class, open).setup().get();
        // Confirms that the extra selected the challenges fragment before anything is shared.
        assertTrue(challenges.currentFragment instanceof DwMyChallengesFragment);

        // What the share action of a challenge card does with its title.
        SnsManager.getInstance(challenges).share(FacebookShare.getBadgeImageUrl("Speed Sensei"));

        // waitFor polls the condition instead of checking it once, so the toast can appear after
        // the share's later work has finished.
        TestEnv.waitFor("the share confirmation", () -> "Your badge has been shared.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
