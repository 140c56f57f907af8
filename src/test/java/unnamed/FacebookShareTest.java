/*
 * Exercises FacebookShare's badge sharing with a status listener that collects every reported
 * status in order. When online, the badge name becomes an image URL that is posted as link content
 * through the share dialog. When offline, the share is refused before any content is shown, and
 * the listener's own dialog shows the connectivity message.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.facebook.share.model.ShareLinkContent;
import com.syvadex.drivewise.testing.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Badge sharing: what is posted, the statuses reported, and the offline error. */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> statuses = new ArrayList<>();

    @Test
    public void onlineShareLinksTheBadgeImageAndReportsThePost() {
        FacebookShare share = new FacebookShare(activity, statuses::add);
        share.shareBadge(FacebookShare.getBadgeImageUrl("Braking Zen Master"));
        // Runs the posting work queued on the main looper before the shown content is read.
        shadowOf(Looper.getMainLooper()).idle();

        ShareLinkContent posted = (ShareLinkContent) share.shareDialog.getShownContent().get(0);
        assertEquals("https://www.insurer.example/resources/images/mobile/social/braking.png", posted.getImageUrl().toString());
        assertEquals("http://www.drivewise.example/share", posted.getContentUrl().toString());
        // Status 7 comes first and 0 after it, both from the one share.
        assertEquals(Arrays.asList(7, 0), statuses);
    }

    @Test
    public void offlineShareIsRefusedWithAConnectivityError() {
        TestEnv.disconnectNetwork();
        // This listener also shows an SnsDialog for the reported status, and that is where the
        // alert checked below is expected to come from.
        FacebookShare share = new FacebookShare(activity, status -> {
            statuses.add(status);
            SnsDialog.getInstance(activity).showDialog(1, status);
        });
        share.shareBadge(FacebookShare.getBadgeImageUrl("Driving Ace"));

        assertEquals(Arrays.asList(4), statuses);
        assertTrue(share.shareDialog.getShownContent().isEmpty());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No network connection. Please check your connection and try again.",
                shadowOf(error).getMessage().toString());
    }
}
