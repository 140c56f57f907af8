/*
 * Runs the token controller through ServiceController against the in-process stub server and
 * counts token requests in the server's log. One test fetches twice, then ages the stored token so
 * a third fetch goes back to the server. The other test sends a wrong client secret and expects
 * the error path.
 */
package com.syvadex.cctmodeldatamanager.a6service.controllers;

import android.app.Application;

import com.syvadex.drivewise.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import unnamed.CryptoUtils;
import unnamed.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The upload token is fetched through the service's chain once, reused while it lasts, and fetched again once expired. */
@RunWith(RobolectricTestRunner.class)
public class A6TokenControllerTest {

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
        // Clearing the property keeps the wrong secret from carrying into later tests in this JVM.
        System.clearProperty("drivewise.a6.clientSecret");
    }

    @Test
    public void tokenIsReusedUntilItExpires() {
        ControllerResponse first = fetchToken();
        ControllerResponse second = fetchToken();
        assertEquals(7, first.getStatus());
        assertTrue(first.getResult().toString().startsWith("Token "));
        assertEquals(first.getResult(), second.getResult());
        // Two fetches but only one request to the token path show that the second fetch was served
        // from the stored token.
        assertEquals(1, bearerRequests());

        // Overwrites the stored entry, encrypted as expiry millis, comma, token, with an expiry
        // one second in the past, so the next fetch must treat the token as expired and ask the
        // server again.
        PreferenceUtils.put(app, A6TokenController.AUTH_TOKEN_DETAIL + A6TokenController.UPLOAD_LST_TOKEN,
                CryptoUtils.encrypt((System.currentTimeMillis() - 1000) + "," + first.getResult()));
        ControllerResponse renewed = fetchToken();
        assertEquals(7, renewed.getStatus());
        assertNotEquals(first.getResult(), renewed.getResult());
        assertEquals(2, bearerRequests());
    }

    @Test
    public void refusedClientGetsTheFetchError() {
        System.setProperty("drivewise.a6.clientSecret", "not-the-secret");
        ControllerResponse response = fetchToken();
        assertEquals(6, response.getStatus());
        // A refused fetch leaves no sensor id stored.
        assertEquals("", PreferenceUtils.get(app, A6TokenController.SENSOR_ID, ""));
    }

    private long bearerRequests() {
        // Counts every logged request whose line contains the token path, whatever its outcome.
        return server.state().requestLog().stream().filter(line -> line.contains("/a6/oauth/token")).count();
    }

    private ControllerResponse fetchToken() {
        // The controller answers on another thread; the AtomicReference makes the response visible
        // here, and both callbacks fill it so waitFor ends on either outcome.
        AtomicReference<ControllerResponse> outcome = new AtomicReference<>();
        ServiceController.executeAsync(new ControllerRequest(app, A6TokenController.ACTION_TOKEN_FETCH, new Object[0],
                new CallBackListener() {
                    @Override
                    public void onSuccess(ControllerResponse response) {
                        outcome.set(response);
                    }

                    @Override
                    public void onError(ControllerResponse response) {
                        outcome.set(response);
                    }
                }), A6TokenController.class);
        TestEnv.waitFor("the token fetch", () -> outcome.get() != null);
        return outcome.get();
    }
}
