/*
 * Checks that UrlPingService answers a URL with one local broadcast carrying that URL and its HTTP
 * status. ping registers a receiver, runs the intent service's handler synchronously on the test
 * thread, pumps the main looper so the broadcast is delivered, and returns the status. A page the
 * stub server has gives 200, an unknown page gives 404, and a port nothing listens on gives 0.
 */
package com.syvadex.drivewise.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.syvadex.drivewise.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import unnamed.DebugConfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The URL ping broadcasts the page's HTTP status, and 0 when the page cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class UrlPingServiceTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pingReportsTheStatusOfThePage() throws Exception {
        assertEquals(200, ping(DebugConfig.SERVER_URL + "/web/openbay"));
        assertEquals(404, ping(DebugConfig.SERVER_URL + "/web/no-such-page"));
        int closedPort;
        // Binding port 0 takes a free port from the system; the socket closes at the end of the
        // block, so nothing listens there when the ping runs.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(0, ping("http://127.0.0.1:" + closedPort + "/web/openbay"));
    }

    private static int ping(String url) {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> replies = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replies.add(intent);
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        broadcasts.registerReceiver(receiver, new IntentFilter("com.syvadex.drivewise.LocalBroadcastAction.urlPing"));
        try {
            Intent request = new Intent(app, UrlPingService.class).putExtra("WEBSITE_URL", url);
            Robolectric.buildIntentService(UrlPingService.class, request).create().handleIntent();
            // LocalBroadcastManager delivers on the main looper, so without idling here replies
            // would still be empty.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Unregistering in finally keeps a failing ping from leaving its receiver on the
            // process-wide manager for the next ping.
            broadcasts.unregisterReceiver(receiver);
        }
        assertEquals(1, replies.size());
        assertEquals(url, replies.get(0).getStringExtra("WEBSITE_URL"));
        // The -1 default makes a reply without a status code fail the caller's assertion instead
        // of reading as 0.
        return replies.get(0).getIntExtra("URL_PING_HTTP_RESULT_CODE", -1);
    }
}
