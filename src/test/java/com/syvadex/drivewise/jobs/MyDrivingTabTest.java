/*
 * Signs an enrolled partner in against a stub server, stores a recorded trip with one hard-braking
 * event, uploads it and fires the nightly alarm, then checks the cards that tab 1 of the dashboard
 * builds from the server's answer. The server and app fields are set in the @Before method, so
 * every test starts with a running server and a signed-in member, and the @After method stops that
 * server. The checks cover a monthly line chart, a donut chart, a time-of-day text card, and that
 * each chart page in the assets is not empty.
 */
package com.syvadex.drivewise.jobs;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.syvadex.drivewise.controllers.TripController;
import com.syvadex.drivewise.dataModel.DwEventBean;
import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewise.receivers.DwAlarmReceiver;
import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewise.ui.DwDashboardTabActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import stubserver.StubServer;
import unnamed.ChartConfig;
import unnamed.ContactProfile;
import unnamed.DwDatabaseHandler;
import unnamed.PlaylistEntry;
import unnamed.RouteSummary;

import static com.syvadex.drivewise.jobs.DashboardTabTest.cardOf;
import static com.syvadex.drivewise.jobs.DashboardTabTest.find;
import static com.syvadex.drivewise.jobs.DashboardTabTest.showCard;
import static com.syvadex.drivewise.jobs.DashboardTabTest.tab;
import static com.syvadex.drivewise.jobs.DashboardTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my driving tab shows the driving performance the server computed from the member's trips, as charts. */
@RunWith(RobolectricTestRunner.class)
public class MyDrivingTabTest {

    private StubServer server;
    private Application app;

    @Before
    public void signIn() throws Exception {
        TestEnv.freshProcess();
        // The server has to be running before sign-in, because signInEnrolledPartner is given this
        // server.
        server = TestEnv.startServer();
        app = RuntimeEnvironment.getApplication();
        DashboardTabTest.signInEnrolledPartner(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheServersPerformanceOfAnUploadedTripAsCharts() throws Exception {
        DwDashboardTabActivity dashboard = DashboardTabTest.open();
        // The trip starts 3 × 3,600,000 ms = 10,800,000 ms (three hours) before now, and the event
        // below falls 60,000 ms (one minute) after that start.
        long start = System.currentTimeMillis() - 3 * 3600000L;
        DwTripBean trip = TestEnv.storeRecordedTrip("T-DRV-1", start);
        DwDatabaseHandler.getInstance(app).insertEvent(hardBraking(trip.getTripId(), start + 60000L));
        TripController.submitTripToServer(app);
        // The test polls until the stub server holds exactly one uploaded trip for the member, so
        // the performance that the alarm fetches next already includes this trip.
        TestEnv.waitFor("the trip upload", () -> server.state().uploadedTrips("310000000000001").size() == 1);

        // The nightly alarm asks the server again for the performance.
        new DwAlarmReceiver().onReceive(app, new Intent("com.syvadex.drivewise.alarm.nightly.service"));
        // The card for RouteSummary shows up on tab index 1 only after the server's answer has
        // been handled, so the test waits for it before reading the tab.
        TestEnv.waitFor("the performance cards", () -> cardOf(tab(dashboard, 1), RouteSummary.class) != null);
        Fragment myDriving = tab(dashboard, 1);

        WebView braking = find(showCard(myDriving, RouteSummary.class), WebView.class);
        assertEquals("file:///android_asset/charts/linechart.html", shadowOf(braking).getLastLoadedUrl());
        // The chart's data is a JSON array of rows, and row 0 holds the column titles.
        JsonArray rows = JsonParser.parseString(chart(braking).getData()).getAsJsonArray();
        assertEquals("[\"Line Chart\",\"Hard\",\"Extreme\"]", rows.get(0).toString());
        // Twelve months, the current one last: its one hard braking.
        assertEquals(13, rows.size());
        // Index 12 is the thirteenth row, which is the current month after the header and eleven
        // earlier months: column 1 holds the one hard braking and column 2 holds zero extreme
        // ones.
        JsonArray thisMonth = rows.get(12).getAsJsonArray();
        assertEquals(1.0, thisMonth.get(1).getAsDouble(), 0);
        assertEquals(0.0, thisMonth.get(2).getAsDouble(), 0);

        WebView speed = find(showCard(myDriving, PlaylistEntry.class), WebView.class);
        assertEquals("file:///android_asset/charts/donut_chart.html", shadowOf(speed).getLastLoadedUrl());
        assertEquals("[7.5,0.0]", chart(speed).getData());

        View timeOfDay = showCard(myDriving, ContactProfile.class);
        // Each assertion uses the card's whole text as its message, so a failure shows what the
        // card actually said.
        assertTrue(text(timeOfDay), text(timeOfDay).contains("7.5"));
        assertTrue(text(timeOfDay), text(timeOfDay).contains(app.getString(R.string.weekdays_4am_12pm)));
        assertTrue(text(timeOfDay), text(timeOfDay).contains(app.getString(R.string.weekends_5am_11pm)));

        for (String page : new String[] {"linechart.html", "donut_chart.html", "no_data_chart.html"}) {
            try (InputStream asset = app.getAssets().open("charts/" + page)) {
                // InputStream.read returns -1 on an empty file, so this fails for an empty asset
                // and also for one whose first byte is 0.
                assertTrue(page, asset.read() > 0);
            }
        }
    }

    private static ChartConfig chart(WebView view) {
        // The chart pages get their data through the JavaScript interface registered under the
        // name "Android", and the cast expects a ChartConfig there.
        return (ChartConfig) shadowOf(view).getJavascriptInterface("Android");
    }

    /** A hard braking event (type 2) as the driving engine records it. */
    private static DwEventBean hardBraking(String tripId, long at) {
        DwEventBean event = new DwEventBean();
        event.setTripID(tripId);
        event.setType(2);
        event.setStartTime(at);
        // The end time is 2000 ms after the start, which matches the duration.
        event.setEndTime(at + 2000L);
        event.setDuration(2000L);
        event.setSampleStartValue("35.0");
        event.setSampleEndValue("20.0");
        // The speed change of 15 is the start value 35.0 minus the end value 20.0.
        event.setSpeedChange(15f);
        event.setEventOccuranceLocation("41.886,-87.636");
        event.setEventEndLocation("41.886,-87.636");
        return event;
    }
}
