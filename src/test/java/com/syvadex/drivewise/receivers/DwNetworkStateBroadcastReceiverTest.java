/*
 * Every test starts with one trip recorded offline in setUp, then checks two states in which a
 * network change must not upload it: mobile data only, and Wi-Fi arriving while a new trip is
 * being driven. TripDevice.uploadsDone is polled after each change, so the assertions run after
 * the receiver's work rather than before it.
 */
package com.syvadex.drivewise.receivers;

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

/** A parked trip is retried on a network change only over Wi-Fi and only while no trip is driven. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"unnamed", "com.syvadex.drivewise.service", "com.syvadex.simulation"})
public class DwNetworkStateBroadcastReceiverTest {

    private StubServer server;
    private TripDevice phone;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        phone = new TripDevice(RuntimeEnvironment.getApplication());
        phone.enrollAndStartEngine(server);
        phone.recordTripOffline();
    }

    @After
    public void tearDown() {
        phone.destroy();
        server.stop();
    }

    @Test
    public void mobileDataOrADriveInProgressHoldTheRetry() {
        // Mobile data only, which the class description says must not start the retry.
        phone.setNetwork(true, false);
        TestEnv.waitFor("the network change", TripDevice::uploadsDone);
        assertTrue(server.state().uploadedTrips().isEmpty());

        phone.setNetwork(false, false);
        // A new drive is started while the network is off, so it is already in progress when Wi-Fi
        // comes back.
        phone.startTrip();
        phone.cruise(20f, 5);
        phone.setNetwork(false, true);
        TestEnv.waitFor("the network change", TripDevice::uploadsDone);
        assertTrue(server.state().uploadedTrips().isEmpty());
        // The parked trip is still the only unsubmitted one, so the Wi-Fi change neither uploaded
        // it nor added a row.
        assertEquals(1, phone.unsubmittedTrips().size());
    }
}
