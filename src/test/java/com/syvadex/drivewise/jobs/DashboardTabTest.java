/*
 * Robolectric tests of the dashboard tab activity, plus static helpers that other tests call
 * (signInEnrolledPartner, open). Each test starts from a fresh process with a stub server and the
 * seed member signed in as an enrolled partner. The first test follows a first trip from the
 * first-visit cards, through the trip card and its route map and the map screen, to the nightly
 * points refresh. The second pages through the five tabs. Fragments are reached through the pager
 * adapter, cards through the card fragment's adapter, and views by depth-first search.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.syvadex.drivewise.controllers.TripController;
import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewise.receivers.DwAlarmReceiver;
import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwDashboardTabActivity;
import com.syvadex.drivewise.ui.DwMapCardActivity;
import com.syvadex.drivewise.ui.fragments.common.DwBaseCardFragment;
import com.syvadex.drivewise.ui.fragments.dashboard.DwDashBoardFragment;
import com.syvadex.drivewise.ui.fragments.mydriving.DwMyDrivingTabFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwMoreFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwMyRewardsCardTabFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwMyTripsFragment;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import stubserver.StubState;
import unnamed.LocalBroadcastHelper;
import unnamed.MapLoaderImpl;
import unnamed.PrefsStore;
import unnamed.BaseScreenState;
import unnamed.ChallengeCardModel;
import unnamed.RouteOptions;
import unnamed.ShareTarget;
import unnamed.TripHistoryAdapter;
import unnamed.VisitStateStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard tab shows the cards of the member's visit state and the latest trip with its route. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTabTest {

    private StubServer server;
    private Application app;

    @Before
    public void signIn() throws Exception {
        TestEnv.freshProcess();
        server = TestEnv.startServer();
        app = RuntimeEnvironment.getApplication();
        signInEnrolledPartner(server);
    }

    /**
     * Makes the seed member an enrolled partner driver (type P, program 01) on the server and
     * signs in as that member.
     */
    public static void signInEnrolledPartner(StubServer server) {
        // Edits the stub server's seed member before signing in, so the sign-in sees these values.
        StubState.Member member = server.state().memberById("310000000000001");
        member.customerType = "P";
        member.programIds.add("01");
        member.operatorStatus = "E";
        // Enrollment date 30 days before today, written as an ISO date string.
        member.enrolledOn = LocalDate.now().minusDays(30).toString();
        TestEnv.signIn("javery84", "SafeRoads42");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aFirstTripMovesTheDashboardToItsTripCardWithTheRoute() {
        DwDashboardTabActivity dashboard = open();
        // Text on tab 0 and the stored visit state together confirm the first-visit layout.
        TestEnv.waitFor("the first-visit cards", () -> text(tab(dashboard, 0).getView()).contains("Speed Sensei Challenge"));
        assertEquals(VisitStateStore.VisitState.VISIT_STATE_1, VisitStateStore.getVisitState());

        // A trip ends as the recorder ends it: stored, submitted and announced.
        DwTripBean trip = TestEnv.storeRecordedTrip("T-DASH-1", System.currentTimeMillis() - 3 * 3600000L);
        // Stored, then submitted, then announced; the visit state is waited on only after all
        // three steps.
        TripController.submitTripToServer(app);
        LocalBroadcastHelper.sendLocalBroadcast(new Intent("com.syvadex.drivewise.TRIP_STOPPED").putExtra("terminationType", 3), app);

        // The state and the card are waited on together, since the card list can lag the state
        // change.
        TestEnv.waitFor("the second-visit cards", () -> VisitStateStore.getVisitState() == VisitStateStore.VisitState.VISIT_STATE_2
                && cardOf(tab(dashboard, 0), RouteOptions.class) != null);
        // The second visit has a route card but no share card.
        assertEquals(null, cardOf(tab(dashboard, 0), ShareTarget.class));
        View tripCard = showCard(tab(dashboard, 0), RouteOptions.class);
        String texts = text(tripCard);
        // Passing texts as the message prints the card's whole text on failure.
        assertTrue(texts, texts.contains("7.5 mi") && texts.contains("20 mins")
                && texts.contains("Remove Trip"));
        TestEnv.waitFor("the trip upload", () -> server.state().uploadedTrips("310000000000001").size() == 1);

        // Route data loads asynchronously, so the map is checked only after the loader reports a
        // route for this trip's file and id.
        TestEnv.waitFor("the trip's route data", () -> MapLoaderImpl.getInstance()
                .getMapData(trip.getGpsCoordFileName(), trip.getTripId(), app).hasRoute());
        // The card view is looked up again after the route loads rather than reused from before.
        tripCard = showCard(tab(dashboard, 0), RouteOptions.class);
        GoogleMap map = mapOf(find(tripCard, MapView.class));
        TestEnv.waitFor("the route on the trip card", () -> map.getPolylines().size() == 1);
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // Points are rounded to three decimals before comparing, as rounded() does.
        assertEquals(new LatLng(41.88, -87.63), rounded(route.get(0)));
        assertEquals(new LatLng(41.894, -87.644), rounded(route.get(route.size() - 1)));
        assertEquals(2, map.getMarkers().size());

        tripCard.performClick();
        Intent mapScreen = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DwMapCardActivity.class.getName(), mapScreen.getComponent().getClassName());
        // The map screen receives the trip in the plotPoints bundle under the key points.
        assertEquals(trip.getTripId(), ((DwTripBean) mapScreen.getBundleExtra("plotPoints").getSerializable("points")).getTripId());

        // The nightly refresh brings the balance (17 points) onto the points card as it stands.
        String today = new SimpleDateFormat("MM/dd/yy").format(new Date());
        // Kept so that the object after the refresh can be compared by identity.
        BaseScreenState pointsCard = cardOf(tab(dashboard, 0), ChallengeCardModel.class);
        // The receiver is called directly with the nightly action instead of waiting for the
        // alarm.
        new DwAlarmReceiver().onReceive(app, new Intent("com.syvadex.drivewise.alarm.nightly.service"));
        // text() ends every TextView with a newline, so "17\n" matches a text view whose text ends
        // in 17.
        TestEnv.waitFor("the new balance on the home tab", () -> text(showCard(tab(dashboard, 0), ChallengeCardModel.class))
                .contains("17\n"));
        // The same model object is still in the list, so the refresh changed the card rather than
        // replacing it.
        assertTrue(pointsCard == cardOf(tab(dashboard, 0), ChallengeCardModel.class));
        String points = text(showCard(tab(dashboard, 0), ChallengeCardModel.class));
        assertTrue(points, points.contains("As of " + today));
        // A points broadcast followed by two seconds of looper time must leave the card's text
        // exactly as it was.
        LocalBroadcastHelper.sendLocalBroadcast(new Intent("com.syvadex.drivewise.LocalBroadcastAction.points"), app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(points, text(showCard(tab(dashboard, 0), ChallengeCardModel.class)));
    }

    /** Each tab of the dashboard can be selected and shows its own screen. */
    @Test
    public void switchesThroughItsTabs() {
        DwDashboardTabActivity dashboard = open();
        ViewPager pager = dashboard.findViewById(R.id.includeToolbarAndTabs_pager);
        List<Class<?>> screens = Arrays.asList(DwDashBoardFragment.class, DwMyDrivingTabFragment.class,
                DwMyTripsFragment.class, DwMyRewardsCardTabFragment.class, DwMoreFragment.class);
        assertEquals(screens.size(), pager.getAdapter().getCount());
        // Walks from the last tab down to the first, so each step selects a different tab from the
        // one before it.
        for (int position = screens.size() - 1; position >= 0; position--) {
            pager.setCurrentItem(position);
            TestEnv.waitFor("the tab to settle", () -> true);
            Fragment shown = tab(dashboard, pager.getCurrentItem());
            assertEquals(screens.get(position), shown.getClass());
            assertTrue(shown.isResumed() && shown.getView().isAttachedToWindow());
            // The activity stores the selected position in preferences, and the default of -1
            // fails if it was never written.
            assertEquals(Integer.valueOf(position), PrefsStore.getPref(app, "LAST_FRAGMENT_POSITION_VISITED", -1));
        }
        assertEquals("Rewards", pager.getAdapter().getPageTitle(3).toString());
    }

    /** Opens the dashboard and waits for the status check it makes on its first start. */
    static DwDashboardTabActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        DwDashboardTabActivity dashboard = Robolectric.buildActivity(DwDashboardTabActivity.class).setup().get();
        TestEnv.waitFor("the status check", () -> PrefsStore.getPref(app, "CHECK_STATUS_FLAG", false));
        TestEnv.waitFor("the rebuilt tabs", () -> tab(dashboard, 0).getView() != null);
        return dashboard;
    }

    /**
     * Asks the pager's adapter for the item at that position instead of keeping fragment
     * references.
     */
    static Fragment tab(DwDashboardTabActivity dashboard, int position) {
        ViewPager pager = dashboard.findViewById(R.id.includeToolbarAndTabs_pager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /**
     * Rounds each coordinate to three decimals: 41.8804 gives 41880.4, which rounds to 41880 and
     * becomes 41.88.
     */
    static LatLng rounded(LatLng point) {
        return new LatLng(Math.round(point.latitude * 1000) / 1000.0, Math.round(point.longitude * 1000) / 1000.0);
    }

    /**
     * getMapAsync hands the map to a callback, so it is stored in a reference and waited for.
     */
    static GoogleMap mapOf(MapView view) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        view.getMapAsync(map::set);
        TestEnv.waitFor("the map", () -> map.get() != null);
        return map.get();
    }

    /**
     * Collects TextView text depth-first, one line per view: a group with "7.5 mi" and "20 mins"
     * gives "7.5 mi\n20 mins\n".
     */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The first card of that model type in the tab's card list, or null. */
    static BaseScreenState cardOf(Fragment tab, Class<? extends BaseScreenState> type) {
        TripHistoryAdapter adapter = ((DwBaseCardFragment) tab).getCardAdapter();
        for (BaseScreenState card : adapter == null ? new ArrayList<BaseScreenState>() : adapter.getCards()) {
            if (type.isInstance(card)) {
                return card;
            }
        }
        return null;
    }

    /** Scrolls the tab's card list to the first card of that model type and returns its view. */
    static View showCard(Fragment tab, Class<? extends BaseScreenState> type) {
        // If no card of that type exists, indexOf(null) gives -1 and that position is passed on.
        return showPosition(tab, ((DwBaseCardFragment) tab).getCardAdapter().getCards().indexOf(cardOf(tab, type)));
    }

    /** Scrolls the tab's card list to that position and returns the card's view there. */
    static View showPosition(Fragment tab, int position) {
        // Uses the first RecyclerView found in the tab's view.
        RecyclerView list = find(tab.getView(), RecyclerView.class);
        list.scrollToPosition(position);
        // Scrolling only requests a position, so the wait lasts until a view holder is bound
        // there.
        TestEnv.waitFor("the card on screen", () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null if none.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
