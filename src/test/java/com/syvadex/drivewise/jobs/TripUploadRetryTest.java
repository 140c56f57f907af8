/*
 * Records a trip with no network and confirms that the server received nothing. It then brings
 * Wi-Fi back and waits for the device's unsubmitted list to empty. The final checks ensure that
 * the list emptied through exactly one upload of about 0.87 miles.
 */
package com.syvadex.drivewise.jobs;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A trip that ends without a network stays unsubmitted and is uploaded when Wi-Fi returns. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"unnamed", "com.syvadex.drivewise.service", "com.syvadex.simulation"})
public class TripUploadRetryTest {

    private StubServer server;
    private TripDevice phone;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        phone = new TripDevice(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        phone.destroy();
        server.stop();
    }

    @Test
    public void tripEndedOfflineIsUploadedWhenWifiReturns() {
        phone.enrollAndStartEngine(server);
        phone.recordTripOffline();
        assertTrue(server.state().uploadedTrips().isEmpty());

        // This network change, to Wi-Fi as the class description states, is what starts the retry.
        phone.setNetwork(false, true);

        // Polls the device's own list, then checks the server, so a lost upload cannot pass as a
        // cleared list.
        TestEnv.waitFor("the upload", () -> phone.unsubmittedTrips().isEmpty());
        assertEquals(1, server.state().uploadedTrips().size());
        assertEquals(0.87, server.state().uploadedTrips().get(0).miles, 0.05);
    }
}
