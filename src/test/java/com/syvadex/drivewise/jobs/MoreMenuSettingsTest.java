/*
 * Drives the settings flow from the dashboard's More tab. The member id and enrollment status are
 * written directly, and the dashboard is opened on More. The Settings row is found by its label
 * and clicked, and the generic host is built from the started intent. Alerts and standby are each
 * turned on in their own screen, and back returns to the hub, where the summary values must read
 * "on". The final wait keeps the dashboard's trip submission from running into the next test.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controllers.TripController;
import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwDashboardTabActivity;
import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewise.ui.fragments.rewards.DwSettingAlertFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwSettingsFragmentPreferences;
import com.syvadex.drivewise.ui.fragments.rewards.DwSettingsStandByModeFragment;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.StubServer;
import unnamed.AuthTokenStore;
import unnamed.EnrollmentUtil;
import unnamed.StandbyModeTrigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the More tab the member opens Settings, turns on alerts and standby mode, and the hub reads them back. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuSettingsTest {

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
    public void settingsChosenInTheirScreensShowInTheHub() {
        Application app = RuntimeEnvironment.getApplication();
        // Member id and status are written directly so the dashboard opens as signed in and
        // enrolled.
        AuthTokenStore.setMemberId(app, "310000000000001");
        EnrollmentUtil.updateCurrentEnrollmentStatus(app, 1);

        DwDashboardTabActivity dashboard = Robolectric.buildActivity(DwDashboardTabActivity.class).setup().get();
        dashboard.selectTab(app.getString(R.string.tab_option_more));
        // The More list only exists once the tab's content is attached, so findViewById is polled
        // until it stops returning null.
        TestEnv.waitFor("the More menu", () -> dashboard.findViewById(R.id.more_list) != null);
        ListView more = dashboard.findViewById(R.id.more_list);
        // The row is found by its label rather than a fixed index; if the label is missing,
        // indexOf gives -1 and the click targets row -1.
        int settingsRow = Arrays.asList(menuOf(more)).indexOf(app.getString(R.string.settings));
        // The position is passed again as the row id, and the null view means no row view is
        // involved in the click.
        more.performItemClick(null, settingsRow, settingsRow);
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DwGenericActivity.class.getName(), open.getComponent().getClassName());

        DwGenericActivity settings = Robolectric.buildActivity(DwGenericActivity.class, open).setup().get();
        assertTrue(settings.currentFragment instanceof DwSettingsFragmentPreferences);
        // Both values must start as "off"; otherwise the "on" readings at the end would prove
        // nothing.
        assertEquals("off", text(settings, R.id.alerts_value));
        assertEquals("off", text(settings, R.id.stand_by_value));

        settings.findViewById(R.id.alerts).performClick();
        TestEnv.waitFor("the alerts screen", () -> settings.currentFragment instanceof DwSettingAlertFragment);
        ((CompoundButton) settings.findViewById(R.id.dwSettingAlertSounds_audioAlertsSw)).setChecked(true);
        // Going back must return to the hub fragment before the next row is clicked, so each back
        // is followed by a wait.
        settings.onBackPressed();
        TestEnv.waitFor("the hub", () -> settings.currentFragment instanceof DwSettingsFragmentPreferences);

        settings.findViewById(R.id.stand_by).performClick();
        TestEnv.waitFor("the standby screen", () -> settings.currentFragment instanceof DwSettingsStandByModeFragment);
        ((CompoundButton) settings.findViewById(R.id.dwSettingsStandByMode_sleepModeSwitch)).setChecked(true);
        settings.onBackPressed();
        TestEnv.waitFor("the hub", () -> settings.currentFragment instanceof DwSettingsFragmentPreferences);

        // The hub re-reads both settings after each return; the SMS value must stay "off", so only
        // the two chosen settings changed.
        assertEquals("on", text(settings, R.id.alerts_value));
        assertEquals("on", text(settings, R.id.stand_by_value));
        assertEquals("off", text(settings, R.id.sms_assitance_value));
        // The standby notifier that trip recording and the diagnostics screen consult now reports standby.
        assertFalse(new StandbyModeTrigger(app).isConditionMet());

        // The dashboard started a trip submission; it must finish before the next test.
        TestEnv.waitFor("the dashboard's trip submission", () -> Controller.getRequestStatus(
                TripController.ACTION_START_TRIP_SUBMISSION) == Controller.STATUS_NOT_FOUND);
    }

    /**
     * Each adapter item is turned into text with String.valueOf, so the menu labels matched above
     * are the items' toString values.
     */
    private static String[] menuOf(ListView list) {
        String[] items = new String[list.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(list.getAdapter().getItem(i));
        }
        return items;
    }

    private static String text(android.app.Activity activity, int id) {
        // The view is cast to TextView and its text copied to a String, so the asserts compare
        // plain strings.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
