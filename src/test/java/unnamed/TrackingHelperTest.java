/*
 * Sends customer ids of several types through TrackingHelper.trackEvar2 and reads the events the
 * tracker delivered to the stub server. Delivery is asynchronous, so each call that should log
 * something is followed by a wait for the server's event count.
 */
package unnamed;

import android.app.Application;

import com.syvadex.drivewise.testing.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The customer id is logged by its type (UID as a Login event, Login as an ID event), an over-long id only as a warning, a blank one not at all. */
@RunWith(RobolectricTestRunner.class)
public class TrackingHelperTest {

    private StubServer server;

    @Before
    public void startTracker() throws Exception {
        TestEnv.freshProcess();
        server = TestEnv.startServer();
        Application app = RuntimeEnvironment.getApplication();
        TrackingHelper.initialize(app);
        TestEnv.waitFor("the tracker's session", EventTracker::isSdkDisabled);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void customerIdIsLoggedByItsType() {
        StringBuilder longId = new StringBuilder();
        // Appends 16 characters until the length passes 600, ending at 608 after 38 rounds.
        while (longId.length() <= 600) {
            longId.append("0123456789abcdef");
        }
        TrackingHelper.trackEvar2("", "UID");
        TrackingHelper.trackEvar2("c0ffee", "Other");
        TrackingHelper.trackEvar2("c0ffee", "UID");
        // Of the first three calls only the UID one yields an event; the final list shows that the
        // blank and Other calls added nothing.
        TestEnv.waitFor("the first event", () -> server.state().trackedEvents().size() == 1);
        TrackingHelper.trackEvar2("c0ffee", "login");
        TestEnv.waitFor("the second event", () -> server.state().trackedEvents().size() == 2);
        TrackingHelper.trackEvar2(longId.toString(), "UID");
        TestEnv.waitFor("the third event", () -> server.state().trackedEvents().size() == 3);

        List<String> events = server.state().trackedEvents().stream()
                .map(e -> e.type + " " + e.title).collect(Collectors.toList());
        // The over-long UID id is logged with type 4 under the title eVar2 - Customer ID, unlike
        // the normal UID event's Login title.
        assertEquals(List.of("4 Login", "18 UID", "4 eVar2 - Customer ID"), events);
    }
}
