/*
 * Robolectric tests of the welcome activity, built through the welcome helper with or without the
 * "Intent_Extra_Tour" extra. With a tour value of 1, the test clicks next twice through the pages,
 * checks that start replaces next on the last page, and confirms that start opens the dashboard
 * and finishes the welcome activity. Without the extra, only the final page is shown.
 */
package com.syvadex.drivewise.ui;

import android.content.Intent;
import android.view.View;

import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewisemobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome screen: with a tour status it walks the tour pages first; it ends on the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class DwWelcomeActivityTest {

    private DwWelcomeActivity welcome(int tour) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DwWelcomeActivity.class);
        // A tour of 0 leaves the extra out entirely, so the activity sees no tour at all rather
        // than a tour value of 0.
        if (tour != 0) {
            intent.putExtra("Intent_Extra_Tour", tour);
        }
        return Robolectric.buildActivity(DwWelcomeActivity.class, intent).setup().get();
    }

    @Test
    public void tourWalksThePagesThenGetStartedOpensTheDashboard() {
        DwWelcomeActivity welcome = welcome(1);
        View next = welcome.findViewById(R.id.dw_welcome_next);
        View start = welcome.findViewById(R.id.dw_welcome_start);
        assertTrue(TestEnv.screenText(welcome).contains("Just drive"));
        next.performClick();
        assertTrue(TestEnv.screenText(welcome).contains("See how you drive"));
        // Two clicks reach the last page, where next must be hidden and start shown in its place.
        next.performClick();

        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(DwDashboardTabActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // The welcome activity finishes itself as it opens the dashboard, rather than staying open
        // underneath it.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withoutATourOnlyTheLastPageShows() {
        DwWelcomeActivity welcome = welcome(0);

        assertTrue(TestEnv.screenText(welcome).contains("You are all set."));
        // With no tour there is no page to advance to, so the next button stays hidden from the
        // start.
        assertEquals(View.GONE, welcome.findViewById(R.id.dw_welcome_next).getVisibility());
    }
}
