/*
 * Tests the FAQ screen in DwGenericActivity, opened with the faqs string. The category helper
 * clicks a list position, idles the main looper so the child fragment replaces the list, and
 * captures the screen text. It then goes back and idles again, asserting the fragment type each
 * way, so every category is read starting from the list. The test finally taps the contact number
 * and checks the dial intent it starts.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FAQs: each category opens its own questions with their answers, and the number dials support. */
@RunWith(RobolectricTestRunner.class)
public class DwFAQFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void categoriesOpenTheirOwnAnswersAndTheNumberDialsSupport() {
        Intent open = new Intent(app, DwGenericActivity.class);
        open.putExtra(app.getString(R.string.dwmorefragmentname), app.getString(R.string.faqs));
        DwGenericActivity faqs = Robolectric.buildActivity(DwGenericActivity.class, open).setup().get();

        String tripDetection = category(faqs, 1);
        // The "\n" requires each answer to follow its question on the next line. Position 1 must
        // not include a question from another category.
        assertTrue(tripDetection.contains("Why was a trip not recorded?\nTrips are recorded only when location is on"));
        assertFalse(tripDetection.contains("What are challenges?"));

        String privacy = category(faqs, 3);
        assertTrue(privacy.contains("Who can see my trips?\nYour trips are used to score your driving"));

        faqs.findViewById(R.id.faq_contactnumber).performClick();
        Intent dial = shadowOf(faqs).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:18005550122"), dial.getData());
    }

    /** Opens the category at the position, returns what its screen shows, and goes back to the list. */
    private static String category(DwGenericActivity faqs, int position) {
        ((ListView) faqs.findViewById(R.id.faq_list)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(faqs.currentFragment instanceof DwFAQChildFragment);
        String shown = TestEnv.screenText(faqs);
        // Back pops the child fragment; the assertion after idling confirms that the list is
        // showing again.
        faqs.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(faqs.currentFragment instanceof DwFAQFragment);
        return shown;
    }
}
