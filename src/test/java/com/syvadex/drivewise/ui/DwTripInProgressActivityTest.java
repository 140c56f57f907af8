/*
 * Robolectric tests that drive the trip-in-progress screen while a simulated phone has a trip
 * running, then check what the stub server receives after each button. setUp starts the stub
 * server, enrolls the TripDevice, starts its engine and a trip, and cruises, so every test begins
 * with a live trip to end or discard. Each test taps one button, polls until the server has an
 * uploaded trip, checks that trip, and then uses assertOpened to confirm the screen finished and
 * launched the dashboard on the expected tab.
 */
package com.syvadex.drivewise.ui;

import android.content.Intent;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.testing.TripDevice;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trip-in-progress screen ends a running trip (kept and uploaded) or discards it (removed). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"unnamed", "com.syvadex.drivewise.service", "com.syvadex.simulation"})
public class DwTripInProgressActivityTest {

    private StubServer server;
    private TripDevice phone;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        phone = new TripDevice(RuntimeEnvironment.getApplication());
        phone.enrollAndStartEngine(server);
        phone.startTrip();
        // The distance asserted in the end test (about 0.87 miles) comes from this cruise, so
        // changing these arguments changes that expected value.
        phone.cruise(20f, 70);
    }

    @After
    public void tearDown() {
        phone.destroy();
        server.stop();
    }

    @Test
    public void endKeepsTheTripUploadsItAndOpensHome() {
        DwTripInProgressActivity screen = Robolectric.buildActivity(DwTripInProgressActivity.class,
                new Intent(phone.app, DwTripInProgressActivity.class)).setup().get();
        screen.findViewById(R.id.btn_end_trip).performClick();

        // The upload arrives asynchronously after the click, so the list is polled; reading it
        // straight away could find it empty and fail on get(0).
        TestEnv.waitFor("the ended trip's upload", () -> !server.state().uploadedTrips().isEmpty());
        StubState.Trip trip = server.state().uploadedTrips().get(0);
        assertFalse(trip.removed);
        // A tolerance of 0.05 accepts any recorded distance from 0.82 to 0.92.
        assertEquals(0.87, trip.miles, 0.05);
        assertOpened(screen, R.string.tab_option_home);
    }

    @Test
    public void discardRemovesTheTripAndOpensMyTrips() {
        DwTripInProgressActivity screen = Robolectric.buildActivity(DwTripInProgressActivity.class,
                new Intent(phone.app, DwTripInProgressActivity.class)).setup().get();
        screen.findViewById(R.id.btn_ignore_trip).performClick();

        TestEnv.waitFor("the discarded trip's upload", () -> !server.state().uploadedTrips().isEmpty());
        // A discarded trip is still uploaded, but flagged as removed and carrying the reject
        // reason checked next.
        StubState.Trip trip = server.state().uploadedTrips().get(0);
        assertTrue(trip.removed);
        assertEquals("03", trip.rejectReason);
        assertOpened(screen, R.string.tab_option_my_trips);
    }

    private static void assertOpened(DwTripInProgressActivity screen, int tab) {
        // The started intent is read only once the screen is finishing, so the dashboard launch
        // has already been recorded by the shadow.
        TestEnv.waitFor("the dashboard", screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DwDashboardTabActivity.class.getName(), next.getComponent().getClassName());
        // An absent extra reads as the default 0, which no resource id equals, so a missing tab
        // extra fails here.
        assertEquals(tab, next.getIntExtra("tab_name", 0));
    }
}
