/*
 * Tests the rewards tab (tab 3) against a stub server. A trip is uploaded, and the nightly alarm
 * makes the app fetch the balance again. The test then checks the points and cash cards and waits
 * for the daily deal and sweepstake offers. Finally it follows "Shop with points" to the member's
 * rewards site.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syvadex.drivewise.controllers.TripController;
import com.syvadex.drivewise.receivers.DwAlarmReceiver;
import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwDashboardTabActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.ActionCard;
import unnamed.CachedImage;
import unnamed.ChallengeCardModel;
import unnamed.CountdownCardItem;

import static com.syvadex.drivewise.jobs.DashboardTabTest.cardOf;
import static com.syvadex.drivewise.jobs.DashboardTabTest.showCard;
import static com.syvadex.drivewise.jobs.DashboardTabTest.tab;
import static com.syvadex.drivewise.jobs.DashboardTabTest.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rewards tab shows the member's points and cash from the server, the daily deal, the sweepstake and the rewards link. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTabTest {

    private StubServer server;
    private Application app;

    @Before
    public void signIn() throws Exception {
        TestEnv.freshProcess();
        server = TestEnv.startServer();
        app = RuntimeEnvironment.getApplication();
        DashboardTabTest.signInEnrolledPartner(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsThePointsAndCashATripEarnedWithTheOffers() {
        DwDashboardTabActivity dashboard = DashboardTabTest.open();
        TestEnv.storeRecordedTrip("T-RW-1", System.currentTimeMillis() - 3 * 3600000L);
        TripController.submitTripToServer(app);
        TestEnv.waitFor("the trip upload", () -> server.state().uploadedTrips("310000000000001").size() == 1);

        // The nightly alarm asks the server again for the balance: 10 points a trip and 1 a whole
        // mile give 17 points, worth $0.17.
        new DwAlarmReceiver().onReceive(app, new Intent("com.syvadex.drivewise.alarm.nightly.service"));
        // Matching "17\n" makes the points value end the line, so a longer number such as 170 does
        // not match.
        TestEnv.waitFor("the new balance", () -> text(showCard(tab(dashboard, 3), ChallengeCardModel.class)).contains("17\n"));
        Fragment rewards = tab(dashboard, 3);
        String cash = text(showCard(rewards, ActionCard.class));
        // 17 points are shown as $0.17, one cent a point.
        assertTrue(cash, cash.contains("0.17"));

        // The offers load on their own, so the test waits until both cards show a price.
        TestEnv.waitFor("the offers", () -> text(showCard(tab(dashboard, 3), CachedImage.class)).contains("$")
                && text(showCard(tab(dashboard, 3), CountdownCardItem.class)).contains("$"));
        String deal = text(showCard(rewards, CachedImage.class));
        // Any one of the stub's deals is accepted, since the test does not control which is shown.
        assertTrue(deal, deal.contains("Insulated travel mug") || deal.contains("Car emergency kit") || deal.contains("Phone dashboard mount"));
        String sweepstake = text(showCard(rewards, CountdownCardItem.class));
        assertTrue(sweepstake, sweepstake.contains("Weekend road trip package") || sweepstake.contains("Year of free car washes"));

        // "Shop with points" opens the member's rewards site.
        showCard(rewards, ChallengeCardModel.class).findViewById(R.id.txtView_trigger_end).performClick();
        // The site opens asynchronously, and peek leaves the intent queued for
        // getNextStartedActivity.
        TestEnv.waitFor("the rewards site", () -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent site = shadowOf(dashboard).getNextStartedActivity();
        // The address must end with the rewards path and the member's id.
        assertTrue(site.toString(), String.valueOf(site.getData()).endsWith("/web/rewards?member=310000000000001"));
    }
}
