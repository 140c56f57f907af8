/*
 * Calls Application.onCreate directly on state the tests prepare, then reads the result back. The
 * first test leaves a trip marked as running in TRIPID and checks how startup records it. It also
 * checks that GPS rows with no trip row are deleted. The second test places files in the old
 * external-storage folders and waits for them to move into the app's own folder. Stored values are
 * encrypted, so queries encrypt their parameters with DbValues and decrypt the columns they read.
 */
package com.syvadex.drivewise.core;

import android.app.Application;
import android.database.Cursor;
import android.location.Location;
import android.os.Environment;

import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewise.testing.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import unnamed.DbValues;
import unnamed.DwDatabaseHandler;
import unnamed.PrefsStore;
import unnamed.TripDatabaseGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app start's storage migration and startup checks: trip recovery and the removal of orphaned GPS rows. */
@RunWith(RobolectricTestRunner.class)
public class DrivewiseApplicationTest {

    @Test
    public void tripLeftRunningIsMarkedInterruptedOnceAndOrphanedGpsRowsGo() {
        Application app = RuntimeEnvironment.getApplication();
        DwDatabaseHandler db = DwDatabaseHandler.getInstance(app);
        DwTripBean trip = new DwTripBean();
        trip.setTripId("T-1001");
        // Both types start at "0", so the values asserted later can only come from onCreate.
        trip.setTerminationType("0");
        trip.setUserInterruptType("0");
        db.insertOrUpdateTrip(trip, false);
        db.insertGpsTrails("T-1001", new Location("gps"));
        // T-0999 has GPS rows but no TRIP row; it is the orphan startup must delete.
        db.insertGpsTrails("T-0999", new Location("gps"));
        // TRIPID naming T-1001 is what marks that trip as still running when the process ended.
        PrefsStore.putPref(app, "TRIPID", "T-1001");

        // The process ended during trip T-1001; the app starts again.
        app.onCreate();

        assertEquals("6", tripColumn(app, "T-1001", "TERMINATIONTYPE"));
        assertEquals("1", tripColumn(app, "T-1001", "USERINTERRUPTTYPE"));
        // Default "x" makes a missing key fail. The key is cleared to empty, so a later start does
        // not mark the trip again.
        assertEquals("", PrefsStore.getPref(app, "TRIPID", "x"));
        // The interrupted trip keeps its own GPS row; only rows without a trip go.
        assertEquals(1, gpsRows(app, "T-1001"));
        assertEquals(0, gpsRows(app, "T-0999"));
    }

    @Test
    public void filesOfTheOldStorageMoveIntoTheAppsOwnFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File oldLogger = new File(Environment.getExternalStorageDirectory(), "Logger");
        File oldData = new File(Environment.getExternalStorageDirectory(), "Drivewise");
        oldLogger.mkdirs();
        oldData.mkdirs();
        Files.write(new File(oldLogger, "log1.txt").toPath(), "log".getBytes());
        Files.write(new File(oldData, "trip1.gpx").toPath(), "gpx".getBytes());
        // The flag is set to false so onCreate runs the migration.
        PrefsStore.putPref(app, "STORAGE_TRANSITION_COMPLETE", false);

        app.onCreate();
        // The migration finishes off the calling thread, so the test polls the flag it sets when
        // done.
        TestEnv.waitFor("the migration", () -> PrefsStore.getPref(app, "STORAGE_TRANSITION_COMPLETE", false));

        File own = app.getExternalFilesDir(null);
        // The Logger folder keeps its name inside the app folder, while the Drivewise folder's
        // files land at its top level.
        assertTrue(new File(own, "Logger/log1.txt").exists());
        assertTrue(new File(own, "trip1.gpx").exists());
        assertFalse(oldLogger.exists());
        assertFalse(oldData.exists());
    }

    private static String tripColumn(Application app, String tripId, String column) {
        try (Cursor rows = TripDatabaseGateway.queryRows(app, "select * from TRIP where TRIPID = ?",
                new String[]{DbValues.encrypt(tripId)})) {
            // Exactly one row is expected for the trip id.
            rows.moveToFirst();
            return DbValues.decrypt(rows.getString(rows.getColumnIndex(column)));
        }
    }

    private static int gpsRows(Application app, String tripId) {
        try (Cursor rows = TripDatabaseGateway.queryRows(app, "select * from GPSTRAIL where TRIPID = ?",
                new String[]{DbValues.encrypt(tripId)})) {
            return rows.getCount();
        }
    }
}
