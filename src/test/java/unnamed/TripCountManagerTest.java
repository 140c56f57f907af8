/*
 * Tests how TripCountManager sets the state held by VisitStateStore, along two paths:
 * updateVisitState reads the trips stored through DwDatabaseHandler and the
 * LAST_FRAGMENT_POSITION_VISITED pref, while onTripHistoryRetrieved reads a parsed server answer
 * and its HTTP status. Every test starts after TestEnv.freshProcess(), and the failed-call test
 * depends on that start having no visit state and no TRIP_HISTORY_UPDATED flag. Trips are written
 * with storeTrip and server answers are built as JSON by history(), so each test steps through
 * states by changing only the trip count, the pref or the answer.
 */
package unnamed;

import android.content.Context;

import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.model.webservices.drivewise.triphistory.response.OperatorTripDetailsResponseWrapper;

import com.syvadex.drivewise.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.VisitStateStore.VisitState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The visit state that picks the dashboard's cards: from the trips on the device and from the server's trip history. */
@RunWith(RobolectricTestRunner.class)
public class TripCountManagerTest {

    /**
     * Robolectric's application context, passed to the manager, the database handler and
     * PrefsStore alike.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        TestEnv.freshProcess();
    }

    @Test
    public void tripsOnTheDeviceAndHomeVisitsMoveTheVisitState() {
        TripCountManager manager = TripCountManager.getInstance();
        manager.updateVisitState(app);
        assertEquals(VisitState.VISIT_STATE_1, VisitStateStore.getVisitState());

        storeTrip("T1");
        manager.updateVisitState(app);
        assertEquals(VisitState.VISIT_STATE_2, VisitStateStore.getVisitState());

        // More trips alone keep state 2 until the home tab has been seen after a trip.
        storeTrip("T2");
        manager.updateVisitState(app);
        assertEquals(VisitState.VISIT_STATE_2, VisitStateStore.getVisitState());
        // Setting the pref does not move the state by itself; the state reaches 3 only when T3 is
        // stored after it, so the pref must be set before the next trip for this sequence to pass.
        PrefsStore.putPref(app, "LAST_FRAGMENT_POSITION_VISITED", 0);
        manager.updateVisitState(app);
        assertEquals(VisitState.VISIT_STATE_2, VisitStateStore.getVisitState());
        storeTrip("T3");
        manager.updateVisitState(app);
        assertEquals(VisitState.VISIT_STATE_3, VisitStateStore.getVisitState());

        // Without trips every state falls back to the first visit.
        for (String id : new String[] {"T1", "T2", "T3"}) {
            // The home-tab pref is still set here, yet once the three ids from storeTrip are
            // deleted the state drops to 1, so the trip count wins over the visited-tab flag.
            DwDatabaseHandler.getInstance(app).deleteTrip(id);
        }
        manager.updateVisitState(app);
        assertEquals(VisitState.VISIT_STATE_1, VisitStateStore.getVisitState());
    }

    @Test
    public void theServersTripHistorySetsTheVisitState() {
        TripCountManager manager = TripCountManager.getInstance();
        // A status of 200 with a non-null answer is the case that gets applied;
        // aFailedHistoryCallChangesNothing covers the other two.
        manager.onTripHistoryRetrieved(app, history(1), 200);
        assertEquals(VisitState.VISIT_STATE_2, VisitStateStore.getVisitState());
        assertTrue(PrefsStore.getPref(app, "TRIP_HISTORY_UPDATED", false));

        // Two trips from the server give state 3 at once, with no home-tab visit, unlike the
        // device path in the first test.
        manager.onTripHistoryRetrieved(app, history(2), 200);
        assertEquals(VisitState.VISIT_STATE_3, VisitStateStore.getVisitState());
    }

    @Test
    public void aFailedHistoryCallChangesNothing() {
        // First a 500 status with a valid two-trip answer, then a 200 with a null answer; neither
        // call may set the state or the flag.
        TripCountManager.getInstance().onTripHistoryRetrieved(app, history(2), 500);
        TripCountManager.getInstance().onTripHistoryRetrieved(app, null, 200);
        // NO_VISIT_STATE_DEFINED is whatever the store holds after the @Before reset, so this
        // check also relies on freshProcess.
        assertEquals(VisitState.NO_VISIT_STATE_DEFINED, VisitStateStore.getVisitState());
        assertFalse(PrefsStore.getPref(app, "TRIP_HISTORY_UPDATED", false));
    }

    /**
     * Builds a trip that started an hour ago (3,600,000 ms) and ended 40 minutes ago (2,400,000
     * ms), so its 1,200,000 ms duration matches the two times; each call needs an id not yet used
     * for the count to grow.
     */
    private void storeTrip(String tripId) {
        DwTripBean trip = new DwTripBean();
        trip.setTripId(tripId);
        trip.setStartTime(System.currentTimeMillis() - 3600000L);
        trip.setEndTime(System.currentTimeMillis() - 2400000L);
        trip.setDuration(1200000L);
        trip.setDistance(12070f);
        trip.setTerminationType("3");
        DwDatabaseHandler.getInstance(app).insertOrUpdateTrip(trip, false);
    }

    /** A trip history answer of the server with that many trips (only their ids and times). */
    private static OperatorTripDetailsResponseWrapper history(int trips) {
        // Entries are joined with a comma before all but the first, so history(2) yields ids H0
        // and H1 and history(0) an empty tripsLst.
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < trips; i++) {
            list.append(i == 0 ? "" : ",").append("{\"tripId\":\"H").append(i)
                    .append("\",\"tripDate\":\"05/01/24\",\"tripStartTime\":\"08:00 AM\",\"tripEndTime\":\"08:20 AM\"}");
        }
        // Parsed through JsonUtils into the response wrapper, with responseStatus success true and
        // code 200, so only the status argument and a null answer can make a call fail.
        return JsonUtils.fromJson(OperatorTripDetailsResponseWrapper.class, "{\"operatorTripDetailsResponse\":{"
                + "\"responseStatus\":{\"success\":true,\"code\":200},\"tripsLst\":[" + list + "]}}");
    }
}
