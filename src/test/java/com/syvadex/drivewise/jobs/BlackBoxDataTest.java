/*
 * Robolectric test of the black-box path from recording to upload. Each run starts from
 * freshProcess with a new stub server. A first manager records while the battery is unplugged, and
 * the test reads the stored packet back out of the events table. It also checks that the feature
 * table holds one row and that the server has received nothing. A second manager is then started,
 * power is connected, the periodic network task is run, and the service it starts is created by
 * hand. The test waits for the server to hold the first trip's packet and for the events table to
 * empty.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.syvadex.cctmodeldatamanager.beans.BlackBoxEventsSummaryWrapper;
import com.syvadex.cctmodeldatamanager.beans.BlackBoxFeatureSummary;
import com.syvadex.cctmodeldatamanager.beans.ClientInfo;
import com.syvadex.cctmodeldatamanager.beans.PhoneEvent;
import com.syvadex.cctmodeldatamanager.db.dbcontrollers.BlackBoxFeatureDataController;
import com.syvadex.cctmodeldatamanager.db.dbcontrollers.BlackboxEventsDataController;
import com.syvadex.cctmodeldatamanager.utils.CctTaskService;
import com.syvadex.drivewise.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;
import stubserver.StubState.BlackBoxUpload;
import unnamed.BlackBoxManager;
import unnamed.CommonUtils;
import unnamed.JsonUtils;
import unnamed.UploadPacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The black box records a trip into its database while the phone is on battery; once it is
 * charging, the scheduled task sends the stored packet to the black-box service (token chain, then
 * data) and the database lets it go.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackBoxDataTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /** The trip recorder's handler of summaries and phone events; these trips need none. */
    private final BlackBoxManager.TripEventHandler handler = new BlackBoxManager.TripEventHandler() {
        @Override
        public void onSummary(BlackBoxFeatureSummary summary) {
        }

        @Override
        public void onPhoneEvent(PhoneEvent event) {
        }
    };

    @Before
    public void startServer() throws Exception {
        TestEnv.freshProcess();
        server = TestEnv.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tripStoredOnBatteryIsUploadedByTheTaskWhileCharging() throws Exception {
        // Level 60 with plug state 0, which is not one of the BatteryManager plugged values, so
        // the phone counts as on battery.
        TestEnv.setBattery(60, 0);
        BlackBoxManager blackBox = new BlackBoxManager(app, clientInfo("BB-TRIP-1"), handler);
        blackBox.setSampleFreq(44);
        blackBox.setBatchSize(20);
        blackBox.start();
        assertTrue(blackBox.isRunning());
        // Stopped straight after starting; the checks below expect that this short run still
        // leaves one stored packet.
        blackBox.stop();

        BlackboxEventsDataController events = new BlackboxEventsDataController(app);
        List<BlackBoxEventsSummaryWrapper> stored = events.fetchCompressedBlackBoxEventsAndSensorData();
        assertEquals(1, stored.size());
        // The stored bytes are gzip-compressed JSON, so they are decompressed and then parsed to
        // reach the trip id.
        UploadPacket packet = JsonUtils.fromJson(UploadPacket.class, CommonUtils.gzipDecompress(stored.get(0).getCctEventsDataInBytes()));
        assertEquals("BB-TRIP-1", packet.getTripId());
        assertEquals(1, new BlackBoxFeatureDataController(app).fetchCompressedBlackBoxData().size());
        // While on battery the packet stays local, and the server has seen no upload.
        assertEquals(0, server.state().blackBoxUploads().size());

        // the next trip's periodic task runs while the phone charges
        new BlackBoxManager(app, clientInfo("BB-TRIP-2"), handler).start();
        // Battery level and AC plug state are set before the power-connected broadcast, so
        // whatever reads the battery on that broadcast sees charging.
        TestEnv.setBattery(65, BatteryManager.BATTERY_PLUGGED_AC);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Draining the main looper delivers the broadcast before the task is run.
        shadowOf(Looper.getMainLooper()).idle();
        GcmNetworkManager network = GcmNetworkManager.getInstance(app);
        assertTrue(network.runTask("TASK_PERIODIC"));
        // Robolectric only records started services, so the task's service is taken from that
        // record and built explicitly with the same intent.
        Intent task = shadowOf(app).getNextStartedService();
        assertEquals(CctTaskService.class.getName(), task.getComponent().getClassName());
        Robolectric.buildService(CctTaskService.class, task).create().startCommand(0, 1);

        TestEnv.waitFor("the packet to reach the black-box service", () -> server.state().blackBoxUploads().size() == 1);
        BlackBoxUpload upload = server.state().blackBoxUploads().get(0);
        // The packet that arrives carries the first trip's id, not that of the manager started
        // afterwards.
        assertEquals("BB-TRIP-1", JsonUtils.fromJson(UploadPacket.class, upload.text).getTripId());
        // Removal from the database is awaited separately, because the row leaves after the upload
        // is seen.
        TestEnv.waitFor("the uploaded packet to leave the database",
                () -> events.fetchCompressedBlackBoxEventsAndSensorData().isEmpty());
    }

    /**
     * Client info with the given trip id and a fixed device id, app version and build number,
     * shared by both managers.
     */
    private static ClientInfo clientInfo(String tripId) {
        ClientInfo info = new ClientInfo();
        info.setTripId(tripId);
        info.setMemberDeviceId("310000000000001");
        info.setAppVersion("1.0");
        info.setBuildNumber("1");
        return info;
    }
}
