/*
 * Stores two summaries through the DB controller, reads one back by trip id, counts all of them,
 * then deletes one trip and checks that the other is untouched. Each summary goes in as JSON bytes
 * inside a wrapper, and the wrapper's trip id is the key that fetch and delete use.
 */
package com.syvadex.cctmodeldatamanager.db.dbcontrollers;

import android.app.Application;

import com.syvadex.cctmodeldatamanager.beans.BlackBoxDetails;
import com.syvadex.cctmodeldatamanager.beans.BlackBoxFeatureSummary;
import com.syvadex.cctmodeldatamanager.beans.BlackBoxFeatureSummaryWrapper;

import com.syvadex.drivewise.testing.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A black-box feature summary stored through its DB controller is read back per trip, and deleting one trip keeps the other. */
@RunWith(RobolectricTestRunner.class)
public class BlackBoxFeatureDataControllerTest {

    @Before
    public void freshProcess() {
        TestEnv.freshProcess();
    }

    @Test
    public void summaryIsStoredAndReadBackByTrip() {
        Application app = RuntimeEnvironment.getApplication();
        BlackBoxFeatureDataController store = new BlackBoxFeatureDataController(app);
        store.insertBlackBoxData(wrapped(summary("TRIP-A", "4.2")));
        store.insertBlackBoxData(wrapped(summary("TRIP-B", "0.8")));

        // Every field set before storing must come back out of the stored JSON.
        BlackBoxFeatureSummary read = store.fetchBlackBoxData("TRIP-A");
        assertEquals("TRIP-A", read.getTripID());
        assertEquals("310000000000001", read.getMemberdeviceID());
        assertEquals("4.2", read.getBlackBoxDetails().getTripmiles());
        // The no-argument fetch returns every stored summary, here both trips.
        assertEquals(2, store.fetchBlackBoxData().size());

        store.deleteBlackBoxDataFromDb("TRIP-A");
        // A deleted trip reads back as null rather than throwing.
        assertNull(store.fetchBlackBoxData("TRIP-A"));
        assertEquals("0.8", store.fetchBlackBoxData("TRIP-B").getBlackBoxDetails().getTripmiles());
    }

    private static BlackBoxFeatureSummary summary(String tripId, String miles) {
        BlackBoxDetails details = new BlackBoxDetails();
        details.setTripmiles(miles);
        BlackBoxFeatureSummary summary = new BlackBoxFeatureSummary();
        summary.setTripID(tripId);
        summary.setMemberdeviceID("310000000000001");
        summary.setBlackBoxDetails(details);
        return summary;
    }

    private static BlackBoxFeatureSummaryWrapper wrapped(BlackBoxFeatureSummary summary) {
        BlackBoxFeatureSummaryWrapper wrapper = new BlackBoxFeatureSummaryWrapper();
        // The wrapper's trip id is copied from the summary, so the row key and the JSON inside it
        // agree.
        wrapper.setTripId(summary.getTripID());
        wrapper.setCctFeatureDataInBytes(JsonUtils.toJson(summary).getBytes());
        return wrapper;
    }
}
