/*
 * Each test starts with one trip recorded while the device was offline. TripDevice enrolls the
 * member with StubServer and starts the engine, then network comes back before any upload is asked
 * for. The tests then ask TripController to submit and check, from the server's log and trip list,
 * that nothing was uploaded under two conditions. instrumentedPackages makes Robolectric load
 * those packages through its instrumenting class loader.
 */
package com.syvadex.drivewise.controllers;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.testing.TripDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import unnamed.DrivingEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Trip upload rules: only for an enrollment the server confirms, and never while the engine is force stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"unnamed", "com.syvadex.drivewise.service", "com.syvadex.simulation"})
public class TripControllerUploadTest {

    private StubServer server;
    private TripDevice phone;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        phone = new TripDevice(RuntimeEnvironment.getApplication());
        phone.enrollAndStartEngine(server);
        phone.recordTripOffline();
        // Network comes back only after the trip is recorded, so the trip is waiting to upload
        // when a test begins.
        phone.setNetwork(true, false);
    }

    @After
    public void tearDown() {
        phone.destroy();
        server.stop();
    }

    @Test
    public void uploadWaitsForTheServerToConfirmTheEnrollment() {
        // the server now has the member in programs 01 and 03, while the app is enrolled in 01
        server.state().memberById("310000000000001").programIds.add("03");
        TripController.submitTripToServer(phone.app);

        // Waiting for the upload work and for a /status call in the log means the status check has
        // run, so an empty trip list shows a refusal rather than an upload not yet tried.
        TestEnv.waitFor("the submission", () -> TripDevice.uploadsDone()
                && server.state().requestLog().stream().anyMatch(call -> call.contains("/status")));
        assertTrue(server.state().uploadedTrips().isEmpty());
        // The trip stays on the device for a later try.
        assertEquals(1, phone.unsubmittedTrips().size());
    }

    @Test
    public void forceStoppedEngineHoldsTripsBack() {
        // The engine is force stopped before the submission is asked for.
        DrivingEngine.forceStopEngine(phone.app);
        TripController.submitTripToServer(phone.app);

        TestEnv.waitFor("the submission", () -> TripDevice.uploadsDone()
                && server.state().requestLog().stream().anyMatch(call -> call.contains("/status")));
        // Not a single POST to the trips endpoint went out, not just no stored trip.
        assertFalse(server.state().requestLog().stream().anyMatch(call -> call.startsWith("POST /api/trips")));
        assertEquals(1, phone.unsubmittedTrips().size());
    }
}
