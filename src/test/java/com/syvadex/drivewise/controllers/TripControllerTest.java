/*
 * Checks TripController.removePendingTrip for a signed-in member: trips marked removed on the
 * device are sent to the server and deleted locally only after the server accepts. Both trips are
 * uploaded first, so the server holds them and the removal has something to confirm. The server's
 * trip history is read back through RequestManager, and a second run with the server stopped shows
 * a removed trip staying in selectRemovedTrips.
 */
package com.syvadex.drivewise.controllers;

import android.app.Application;

import com.syvadex.drivewise.jobs.DashboardTabTest;
import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.model.webservices.drivewise.triphistory.request.TripHistoryRequestWrapper;
import com.syvadex.model.webservices.drivewise.triphistory.response.OperatorTripDetailsResponseWrapper;
import com.syvadex.model.webservices.drivewise.triphistory.response.TripDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import unnamed.AuthTokenStore;
import unnamed.DwDatabaseHandler;
import unnamed.RequestManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Trip removal: a removed trip leaves the device, and the trip history, only once the server confirms it. */
@RunWith(RobolectricTestRunner.class)
public class TripControllerTest {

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
        // The test stops the server and sets it to null partway through, and this check keeps it
        // from being stopped a second time.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aRemovedTripLeavesOnlyOnceTheServerConfirms() {
        long now = System.currentTimeMillis();
        TestEnv.storeRecordedTrip("T-KEEP", now - 27 * 3600000L);
        TestEnv.storeRecordedTrip("T-GONE", now - 3 * 3600000L);
        TripController.submitTripToServer(app);
        TestEnv.waitFor("the trip uploads", () -> server.state().uploadedTrips("310000000000001").size() == 2);

        // The trip is only marked removed on the device; the second argument is passed as given.
        DwDatabaseHandler.getInstance(app).removeTrip("T-GONE", "03");
        // Called directly, and the assertions follow without waiting, so the removal has finished
        // by the time it returns.
        new TripController(app).removePendingTrip();
        assertNull(DwDatabaseHandler.getInstance(app).getTripDetails("T-GONE", false));
        assertNotNull(DwDatabaseHandler.getInstance(app).getTripDetails("T-KEEP", false));
        // The server's own history no longer lists T-GONE, so the server accepted the removal.
        assertEquals(List.of("T-KEEP"), historyTripIds());

        // With the server out of reach the removed trip stays on the device for the next run.
        DwDatabaseHandler.getInstance(app).removeTrip("T-KEEP", "01");
        // With the server gone the removal call fails; null tells stopServer there is nothing left
        // to stop.
        server.stop();
        server = null;
        new TripController(app).removePendingTrip();
        // The trip is still in the removed list, so a later run can send it again.
        assertTrue(DwDatabaseHandler.getInstance(app).selectRemovedTrips().stream()
                .anyMatch(trip -> trip.getTripId().equals("T-KEEP")));
    }

    /** The trip ids of the server's trip history, as the dashboard asks for it (request 402). */
    private List<String> historyTripIds() {
        // The callback may run on another thread, so the answer is handed over through an
        // AtomicReference and polled until it is set.
        AtomicReference<Serializable> answer = new AtomicReference<>();
        RequestManager.getInstance(app).execute(402, new TripHistoryRequestWrapper(AuthTokenStore.getMemberId(app)),
                (requestCode, status, data, callId) -> answer.set(data));
        TestEnv.waitFor("the trip history", () -> answer.get() != null);
        List<String> ids = new ArrayList<>();
        // The answer is cast to the trip history response and its trip ids are collected in the
        // server's order.
        for (TripDetailBean trip : ((OperatorTripDetailsResponseWrapper) answer.get()).getOperatorTripDetailsResponse().getTripsLst()) {
            ids.add(trip.getTripId());
        }
        return ids;
    }
}
