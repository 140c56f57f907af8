/*
 * Tests removing a trip from my trips. A trip is recorded and uploaded, and its card's end trigger
 * opens DwGenericActivity for that trip. There the train reason is picked and submitted. The test
 * then waits for the server to mark the trip removed with reason "11" and for the local row to go.
 * Finally it resumes the dashboard and checks the tab no longer lists a trip card but still shows
 * other cards. The dashboard's controller is kept so it can be paused and resumed around the
 * remove screen.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.syvadex.drivewise.controllers.TripController;
import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwDashboardTabActivity;
import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewise.ui.fragments.common.DwBaseCardFragment;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;
import stubserver.StubState;
import unnamed.DwDatabaseHandler;
import unnamed.LocalBroadcastHelper;
import unnamed.RouteOptions;

import static com.syvadex.drivewise.jobs.DashboardTabTest.cardOf;
import static com.syvadex.drivewise.jobs.DashboardTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A trip is removed from my trips with a reason, on the device and on the server. */
@RunWith(RobolectricTestRunner.class)
public class RemoveTripTest {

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
    public void removingATripWithTheTrainReasonDropsItEverywhere() {
        // The controller is kept, rather than only the activity, so the dashboard can be paused
        // and resumed below.
        ActivityController<DwDashboardTabActivity> dashboardScreen = Robolectric.buildActivity(DwDashboardTabActivity.class).setup();
        DwDashboardTabActivity dashboard = dashboardScreen.get();
        TestEnv.storeRecordedTrip("T-RM", System.currentTimeMillis() - 2 * 3600000L);
        TripController.submitTripToServer(app);
        LocalBroadcastHelper.sendLocalBroadcast(new Intent("com.syvadex.drivewise.TRIP_STOPPED").putExtra("terminationType", 3), app);
        // Waits for both the card and the upload, so the removal targets a trip the server already
        // has.
        TestEnv.waitFor("the trip card and upload", () -> cardOf(tab(dashboard, 2), RouteOptions.class) != null
                && server.state().uploadedTrips("310000000000001").size() == 1);

        View tripCard = DashboardTabTest.showCard(tab(dashboard, 2), RouteOptions.class);
        // On a trip card, this trigger opens the remove-trip screen.
        tripCard.findViewById(R.id.txtView_trigger_end).performClick();
        Intent removeIntent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DwGenericActivity.class.getName(), removeIntent.getComponent().getClassName());
        assertEquals("T-RM", removeIntent.getStringExtra("TripId"));

        // Pausing first gives the same order as leaving the dashboard for the remove screen.
        dashboardScreen.pause();
        DwGenericActivity removeScreen = Robolectric.buildActivity(DwGenericActivity.class, removeIntent).setup().get();
        ListView reasons = removeScreen.findViewById(R.id.remove_trip_reasons_list);
        // The train reason is found by its text, so its position in the array can change without
        // breaking the test.
        int train = Arrays.asList(app.getResources().getStringArray(R.array.remove_trip_reasons_rewards))
                .indexOf(app.getString(R.string.i_was_riding_the_train));
        // performItemClick needs an item view, which the adapter creates here for that position.
        reasons.performItemClick(reasons.getAdapter().getView(train, null, reasons), train, train);
        removeScreen.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.trip_removed_confirmation), ShadowToast.getTextOfLatestToast());
        // Submitting shows the confirmation and closes the screen straight away, before the server
        // work completes.
        assertTrue(removeScreen.isFinishing());

        TestEnv.waitFor("the removal on the server", () -> server.state().uploadedTrips("310000000000001").get(0).removed);
        StubState.Trip removed = server.state().uploadedTrips("310000000000001").get(0);
        // The train reason reaches the server as "11".
        assertEquals("11", removed.rejectReason);
        // The local copy is deleted asynchronously, after the server removal.
        TestEnv.waitFor("the local copy to go", () -> DwDatabaseHandler.getInstance(app).getTripDetails("T-RM", false) == null);

        // Resuming the dashboard makes the tab reload its list.
        dashboardScreen.resume();
        TestEnv.waitFor("my trips without the trip", () -> cardOf(tab(dashboard, 2), RouteOptions.class) == null);
        Fragment myTrips = tab(dashboard, 2);
        assertNull(cardOf(myTrips, RouteOptions.class));
        // The tab still holds other cards, so the missing trip card is not just an empty or
        // unloaded list.
        assertTrue(((DwBaseCardFragment) myTrips).getCardAdapter().getCards().size() > 0);
    }
}
