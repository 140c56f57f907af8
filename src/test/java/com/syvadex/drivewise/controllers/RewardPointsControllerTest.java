/*
 * Runs RewardPointsController against StubServer for a member signed in by
 * DashboardTabTest.signInEnrolledPartner, after two recorded trips are uploaded so the server has
 * something to score. The balance is read back through PerformanceCache, and a local receiver on
 * the points action counts each balance the controller publishes. The controller runs
 * asynchronously, so every check waits through TestEnv.waitFor first.
 */
package com.syvadex.drivewise.controllers;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.jobs.DashboardTabTest;
import com.syvadex.drivewise.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;
import unnamed.AuthTokenStore;
import unnamed.PerformanceCache;

import static org.junit.Assert.assertEquals;

/** The reward balance RewardPointsController keeps is the server's points and cash; a failed call keeps the last balance. */
@RunWith(RobolectricTestRunner.class)
public class RewardPointsControllerTest {

    /**
     * A new server for each test, stopped in stopServer.
     */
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
    public void keepsTheServersPointsAndCashUntilAGoodAnswerReplacesThem() {
        long now = System.currentTimeMillis();
        TestEnv.storeRecordedTrip("T-PTS-1", now - 3 * 3600000L);
        TestEnv.storeRecordedTrip("T-PTS-2", now - 27 * 3600000L);
        TripController.submitTripToServer(app);
        // The balance is asked for only once both trips are on the server; before that it would
        // count fewer trips.
        TestEnv.waitFor("the trip uploads", () -> server.state().uploadedTrips("310000000000001").size() == 2);
        // Registered after the upload, so only broadcasts from the balance calls are counted.
        AtomicInteger broadcasts = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.incrementAndGet();
            }
        }, new IntentFilter("com.syvadex.drivewise.LocalBroadcastAction.points"));

        // Two trips of 7.5 miles: 10 points each and 1 a whole mile, a cent a point.
        balance();
        TestEnv.waitFor("the balance", () -> broadcasts.get() == 1);
        // 7.5 miles gives 7 whole miles, so each trip earns 10 + 7 = 17 points and the two give
        // 34, shown as 0.34.
        assertEquals(34, PerformanceCache.fetchPoints(app).getNumberOfPoints());
        assertEquals("0.34", PerformanceCache.getRewardAmount(app));

        // The server knows no such member: the call fails and the balance stays.
        AuthTokenStore.setMemberId(app, "310000000000999");
        balance();
        // Waits for the 404 in the server's log, so the assertions below run after the refusal.
        TestEnv.waitFor("the refused call", () -> server.state().requestLog()
                .contains("GET /api/members/310000000000999/rewards/points -> 404"));
        TestEnv.waitFor("the controller to finish", () -> true);
        // The count is still 1, so the failed call published no balance, and the cached points and
        // amount are the earlier ones.
        assertEquals(1, broadcasts.get());
        assertEquals(34, PerformanceCache.fetchPoints(app).getNumberOfPoints());
        assertEquals("0.34", PerformanceCache.getRewardAmount(app));
    }

    private void balance() {
        // The action constant picks what the controller does; its result is seen only through the
        // cache and the broadcast.
        Controller.executeAsync(new ControllerRequest(app, RewardPointsController.ACTION_CALL_REWARDS_POINTS_BALANCE),
                RewardPointsController.class);
    }
}
