/*
 * Tests the my trips tab (tab 2) with Robolectric against a stub server. A trip is uploaded and
 * then deleted on the device, so it can come back only through the server's history. A second trip
 * is recorded, and the trip-stopped broadcast refreshes the list. The trip cards are then checked
 * for order, distance and duration, and each card opens a DwMapCardActivity whose map is
 * inspected. The helpers read trip ids from the card adapter and fetch the GoogleMap through its
 * asynchronous callback.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.syvadex.drivewise.controllers.TripController;
import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwDashboardTabActivity;
import com.syvadex.drivewise.ui.DwMapCardActivity;
import com.syvadex.drivewise.ui.fragments.common.DwBaseCardFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import stubserver.StubState;
import unnamed.BaseScreenState;
import unnamed.DwDatabaseHandler;
import unnamed.LocalBroadcastHelper;
import unnamed.PrefsStore;
import unnamed.RouteOptions;

import static com.syvadex.drivewise.jobs.DashboardTabTest.find;
import static com.syvadex.drivewise.jobs.DashboardTabTest.rounded;
import static com.syvadex.drivewise.jobs.DashboardTabTest.tab;
import static com.syvadex.drivewise.jobs.DashboardTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My trips lists the trip history from the server with the trips on the device, and shows a trip on the map. */
@RunWith(RobolectricTestRunner.class)
public class MyTripsTest {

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
    public void listsServerAndDeviceTripsAndMapsOne() {
        // A trip of yesterday that only the server still holds (it left this device).
        TestEnv.storeRecordedTrip("T-OLD", System.currentTimeMillis() - 26 * 3600000L);
        // Uploads T-OLD, which the next lines then remove locally.
        TripController.submitTripToServer(app);
        TestEnv.waitFor("the old trip upload", () -> server.state().uploadedTrips("310000000000001").size() == 1);
        // With the local row gone, the only copy of T-OLD is the one the server holds.
        DwDatabaseHandler.getInstance(app).deleteTrip("T-OLD");
        // Edits the stub's stored trip in place, so the history served later says 12 minutes (720
        // s = 12 * 60) and not the recorded duration.
        StubState.Trip held = server.state().uploadedTrips("310000000000001").get(0);
        held.end = held.start.plusMinutes(12);
        held.durationSeconds = 720;

        DwDashboardTabActivity dashboard = DashboardTabTest.open();
        // The history arrives asynchronously after the dashboard opens, so the test waits for
        // T-OLD among the cards.
        TestEnv.waitFor("the trip history", () -> tripIds(tab(dashboard, 2)).contains("T-OLD"));
        // False is the default, so this passes only if fetching the history set the flag.
        assertTrue(PrefsStore.getPref(app, "TRIP_HISTORY_UPDATED", false));

        // A trip recorded on this device ends.
        TestEnv.storeRecordedTrip("T-NEW", System.currentTimeMillis() - 2 * 3600000L);
        TripController.submitTripToServer(app);
        // The trip-stopped broadcast with terminationType 3 is what makes the open tab reload its
        // list.
        LocalBroadcastHelper.sendLocalBroadcast(new Intent("com.syvadex.drivewise.TRIP_STOPPED").putExtra("terminationType", 3), app);
        TestEnv.waitFor("both trips", () -> tripIds(tab(dashboard, 2)).size() == 2);
        // The newer trip comes first in the list.
        assertEquals("[T-NEW, T-OLD]", tripIds(tab(dashboard, 2)).toString());

        // showCard returns the first trip card, which by the order above is T-NEW.
        View newTrip = DashboardTabTest.showCard(tab(dashboard, 2), RouteOptions.class);
        assertTrue(text(newTrip), text(newTrip).contains("7.5 mi") && text(newTrip).contains("20 mins"));
        newTrip.performClick();
        // The click only records an intent, and getNextStartedActivity takes it off the queue.
        Intent mapIntent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DwMapCardActivity.class.getName(), mapIntent.getComponent().getClassName());

        // Robolectric does not launch the activity, so it is built from the captured intent.
        DwMapCardActivity mapScreen = Robolectric.buildActivity(DwMapCardActivity.class, mapIntent).setup().get();
        assertTrue(TestEnv.screenText(mapScreen).contains("7.5 mi"));
        GoogleMap map = mapOf(mapScreen);
        // The route is drawn asynchronously, so the test waits for exactly one polyline.
        TestEnv.waitFor("the route on the map", () -> map.getPolylines().size() == 1);
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // Eight route points, with the ends compared after rounding so that small float noise does
        // not fail the test.
        assertEquals(8, route.size());
        assertEquals(new LatLng(41.88, -87.63), rounded(route.get(0)));
        assertEquals(new LatLng(41.894, -87.644), rounded(route.get(7)));
        assertEquals(2, map.getMarkers().size());
        assertTrue(map.isCameraAnimated());

        // The history trip keeps the server's duration of 12 minutes.
        View oldTrip = showTrip(tab(dashboard, 2), "T-OLD");
        // This shows the stub's edited duration and not the recorded one.
        assertTrue(text(oldTrip), text(oldTrip).contains("12 mins"));
        oldTrip.performClick();
        // The second click's intent is taken off the same queue and built the same way.
        DwMapCardActivity oldMap = Robolectric.buildActivity(DwMapCardActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        assertTrue(TestEnv.screenText(oldMap), TestEnv.screenText(oldMap).contains("12 mins"));
    }

    /**
     * Adds the trip's index in tripIds to the adapter position of the first trip card. For
     * example, with two other cards before the trips, T-OLD at index 1 sits at position 3.
     */
    private static View showTrip(Fragment myTrips, String tripId) {
        // Trip cards follow one another, in the order tripIds lists them.
        return DashboardTabTest.showPosition(myTrips, tripIds(myTrips).indexOf(tripId) + ((DwBaseCardFragment) myTrips)
                .getCardAdapter().getCards().indexOf(DashboardTabTest.cardOf(myTrips, RouteOptions.class)));
    }

    /**
     * Lists the TripId extra of each RouteOptions card in adapter order. It returns an empty list
     * while the adapter is still null, so the polling predicates above do not throw.
     */
    private static List<String> tripIds(Fragment myTrips) {
        List<String> ids = new ArrayList<>();
        DwBaseCardFragment cards = (DwBaseCardFragment) myTrips;
        if (cards.getCardAdapter() != null) {
            for (BaseScreenState card : cards.getCardAdapter().getCards()) {
                if (card instanceof RouteOptions) {
                    ids.add(card.getReturnIntent().getStringExtra("TripId"));
                }
            }
        }
        return ids;
    }

    private static GoogleMap mapOf(FragmentActivity screen) {
        // getMapAsync hands the map to a callback, so the reference carries it out of the lambda.
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SupportMapFragment) {
                ((SupportMapFragment) fragment).getMapAsync(map::set);
            }
        }
        // Stays null, and the wait never succeeds, when the screen has no SupportMapFragment.
        TestEnv.waitFor("the map", () -> map.get() != null);
        return map.get();
    }
}
