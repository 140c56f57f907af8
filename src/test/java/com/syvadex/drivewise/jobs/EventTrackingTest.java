/*
 * Checks install-referrer handling and event tracking against a stub server. A URL-encoded
 * referrer broadcast must be stored decoded in the referral preferences file. It must also reach
 * the analytics endpoint split into campaign fields. The tracking helper is then initialized and,
 * once the tracker reports ready, logs a status change. That event must carry the id of the
 * session the stub recorded.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.syvadex.drivewise.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;
import stubserver.StubState.TrackedEvent;
import unnamed.EventTracker;
import unnamed.TrackingHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The install referrer is kept and reported to analytics; the event tracker starts its session
 * with the tracking service and then logs the member's status changes there.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTrackingTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // freshProcess runs before the server starts, so the process starts from scratch for every
        // test.
        TestEnv.freshProcess();
        server = TestEnv.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void referrerIsKeptAndStatusChangesReachTheTracker() {
        // The referrer arrives URL-encoded: %3D becomes = and %26 becomes &, which is the decoded
        // string the next assertion expects.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dnewsletter%26utm_campaign%3Dspring"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=newsletter&utm_campaign=spring", app.getSharedPreferences(
                app.getPackageName() + "ReferralParamsFile", Context.MODE_PRIVATE).getString("params", null));
        // The analytics hit is sent in the background, so it is polled for before the same filter
        // pulls it out for field checks.
        TestEnv.waitFor("the referrer hit", () -> server.state().analyticsHits().stream()
                .anyMatch(hit -> "ADBINTERNAL:Referrer".equals(hit.get("pev2"))));
        Map<String, String> referrerHit = server.state().analyticsHits().stream()
                .filter(hit -> "ADBINTERNAL:Referrer".equals(hit.get("pev2"))).findFirst().get();
        assertEquals("newsletter", referrerHit.get("c.a.referrer.utm_source"));
        assertEquals("spring", referrerHit.get("c.a.referrer.utm_campaign"));

        TrackingHelper.initialize(app);
        // The tracker's flag is polled until it is true; the status change is only sent after
        // that.
        TestEnv.waitFor("the tracker's session", EventTracker::isSdkDisabled);
        TrackingHelper.trackStatusChange("event207_Accept_Terms");
        TestEnv.waitFor("the tracked event", () -> !server.state().trackedEvents().isEmpty());
        TrackedEvent event = server.state().trackedEvents().get(0);
        assertEquals("Accept", event.title);
        assertEquals("4", event.type);
        // iterator().next() takes one session key; the test expects the event to point to that
        // session.
        assertEquals(server.state().trackingSessions().keySet().iterator().next(), event.orderId);
    }
}
