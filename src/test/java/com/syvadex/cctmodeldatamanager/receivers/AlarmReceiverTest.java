/*
 * Stores one gzipped events packet, fires the upload alarm under three phone states and checks
 * what reached the stub server. Nothing is sent while the phone is unplugged or offline. Once
 * every network is marked connected, with the charger still attached, the packet is uploaded and
 * removed from the store.
 */
package com.syvadex.cctmodeldatamanager.receivers;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import com.syvadex.cctmodeldatamanager.a6service.controllers.Controller;
import com.syvadex.cctmodeldatamanager.a6service.controllers.ServiceController;
import com.syvadex.cctmodeldatamanager.beans.BlackBoxEventsSummaryWrapper;
import com.syvadex.cctmodeldatamanager.db.dbcontrollers.BlackboxEventsDataController;
import com.syvadex.drivewise.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import stubserver.StubServer;
import unnamed.CommonUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The black box's upload alarm sends stored packets only while the phone is both connected and charging. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestEnv.freshProcess();
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadsOnlyWhenConnectedAndCharging() throws Exception {
        BlackBoxEventsSummaryWrapper packet = new BlackBoxEventsSummaryWrapper();
        packet.setTripId("ALARM-TRIP");
        packet.setSequenceId("1");
        // The packet holds the gzipped JSON, and the server is expected to record the same JSON
        // text.
        packet.setCctEventsDataInBytes(CommonUtils.gzipCompress("{\"tripId\":\"ALARM-TRIP\",\"sequenceId\":1}"));
        BlackboxEventsDataController store = new BlackboxEventsDataController(app);
        store.insertBlackEventsAndSensorBoxData(packet);

        // A battery level of 50 with plug value 0 means the phone is not charging.
        TestEnv.setBattery(50, 0);
        alarm();
        // Offline but plugged into USB: the second state that must not upload.
        TestEnv.disconnectNetwork();
        TestEnv.setBattery(50, BatteryManager.BATTERY_PLUGGED_USB);
        alarm();
        // The request id joins the trip id and the sequence id; STATUS_NOT_FOUND means
        // ServiceController holds no request under that id.
        assertEquals("no upload started", Controller.STATUS_NOT_FOUND, ServiceController.getRequestStatus("events_ALARM-TRIP_1"));
        assertEquals(1, store.fetchCompressedBlackBoxEventsAndSensorData().size());

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Each network type is marked connected again while the charger stays plugged in.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(connectivity).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, network.getType(), 0, true, NetworkInfo.State.CONNECTED));
        }
        alarm();
        // Waits for both conditions, because the upload and the row's deletion can finish at
        // different moments.
        TestEnv.waitFor("the stored packet to be uploaded", () -> server.state().blackBoxUploads().size() == 1
                && store.fetchCompressedBlackBoxEventsAndSensorData().isEmpty());
        assertEquals("{\"tripId\":\"ALARM-TRIP\",\"sequenceId\":1}", server.state().blackBoxUploads().get(0).text);
    }

    private void alarm() {
        // Calls onReceive directly, then runs two seconds of main-looper time so that work the
        // receiver posts gets to run.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
