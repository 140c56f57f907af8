/*
 * Static facade for trip data built over DwDatabaseAdapter and DwDatabaseHandler. deleteRows,
 * insertRow, updateRows and queryRows pass straight through to DwDatabaseAdapter, each with a
 * fixed operation name. saveTripSummary, getTerminatedTrips and getRemovedTrips go through
 * DwDatabaseHandler, using query text from SqlQueries. applyStatusChange turns a pair of status
 * codes into a TransitionType and, for the types it lists, asks the handler to retype stored
 * trips. tripExists encrypts the id before binding it so it matches the stored form.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.syvadex.drivewise.beans.response.TripSummaryDetailsBean;
import com.syvadex.drivewise.dataModel.DwTripBean;

import java.util.ArrayList;

/**
 * Service layer providing methods for interacting with the Trip table in the SQLite database.
 */
public class TripDatabaseGateway implements SqlConstants {

    /**
     * Selects the type of operation to perform on the trips stored in the database.
     */
    public static void applyStatusChange(int oldStatus, int newStatus, Context context) {
        // Fetched before the transition is checked, so it is obtained even when nothing changes.
        DwDatabaseHandler handler = DwDatabaseHandler.getInstance(context);
        TransitionType type = getTransitionType(oldStatus, newStatus);
        if (type != null) {
            // NULLTOTRIAL and TRIALTOREWARD can come back from getTransitionType but have no case
            // here, so (0,4) and (4,1) leave trips unchanged. (3,1), for example, gives
            // MIXEDTOREWARD and calls updateTripType(3,1).
            switch (type) {
                case REWARDTONULL:
                case TEENTOREWARD:
                case MIXEDTONULL:
                case NULLTOREWARD:
                case REWARDTOTRIAL:
                case TEENTOTRIAL:
                case MIXEDTOTRIAL:
                case MIXEDTOREWARD:
                    handler.updateTripType(oldStatus, newStatus);
                    break;
            }
        }
    }

    /**
     * Selects the type transitions allowed.
     * Status codes: 0 = null, 1 = reward, 3 = mixed, 4 = trial.
     */
    private static TransitionType getTransitionType(int oldStatus, int newStatus) {
        TransitionType ret = null;

        // Any pair not listed returns null and causes no update, e.g. (4,0), (1,1), or any pair
        // with status 2.
        switch (oldStatus) {
            case 0:
                switch (newStatus) {
                    case 1:
                        ret = TransitionType.NULLTOREWARD;
                        break;
                    case 4:
                        ret = TransitionType.NULLTOTRIAL;
                        break;
                }
                break;
            case 1:
                switch (newStatus) {
                    case 0:
                        ret = TransitionType.REWARDTONULL;
                        break;
                    case 4:
                        ret = TransitionType.REWARDTOTRIAL;
                        break;
                }
                break;
            case 4:
                switch (newStatus) {
                    case 1:
                        ret = TransitionType.TRIALTOREWARD;
                        break;
                }
                break;
            case 3:
                switch (newStatus) {
                    case 1:
                        ret = TransitionType.MIXEDTOREWARD;
                        break;
                    case 0:
                        ret = TransitionType.MIXEDTONULL;
                        break;
                    case 4:
                        ret = TransitionType.MIXEDTOTRIAL;
                        break;
                }
                break;
        }

        return ret;
    }

    public static long deleteRows(Context context, final String tableName, final String whereClause) {
        // Null whereArgs takes the adapter's simple delete path, so whereClause must be a complete
        // condition such as orphanedTripsClause().
        return deleteRows(context, tableName, whereClause, null);
    }

    /**
     * Delete entry from the database.
     */
    public static long deleteRows(Context context, final String tableName, final String whereClause, final String[] whereArgs) {
        // Non-null whereArgs makes whereClause a bare column name: one delete per value, all in
        // one transaction, returning the count for the last value.
        return DwDatabaseAdapter.writeTable(tableName, "DELETE", context, null, whereClause, whereArgs);
    }

    /**
     * Inserts an entry to the database.
     */
    public static long insertRow(Context context, final String tableName, ContentValues values) {
        // Returns the new row id, or -1 if the insert failed or threw.
        return DwDatabaseAdapter.writeTable(tableName, "INSERT", context, values, null, null);
    }

    /**
     * Updates a given row in the database with new values.
     */
    public static long updateRows(Context context, final String tableName, final ContentValues values, final String whereClause, final String[] whereArguments) {
        // Returns the number of rows changed; 0 means either no match or a caught SQLiteException.
        return DwDatabaseAdapter.writeTable(tableName, "UPDATE", context, values, whereClause, whereArguments);
    }

    /**
     * Queries the database for entries based on query and where arguments.
     */
    public static Cursor queryRows(Context context, final String rawQuery, final String[] whereArguments) {
        // Returns null if the query threw; the caller owns and must close any cursor returned.
        return DwDatabaseAdapter.queryTable(context, rawQuery, whereArguments);
    }

    public static Cursor queryRows(Context context, final String rawQuery) {
        return queryRows(context, rawQuery, null);
    }

    public static long saveTripSummary(final Context context, TripSummaryDetailsBean tripSummary) {
        DwDatabaseHandler dwDbHandler = DwDatabaseHandler.getInstance(context);
        return dwDbHandler.insertScore(tripSummary);
    }

    public static ArrayList<DwTripBean> getTerminatedTrips(final Context context) {
        DwDatabaseHandler dwDbHandler = DwDatabaseHandler.getInstance(context);
        return dwDbHandler.selectTrips(SqlQueries.selectTerminatedTrips(), true);
    }

    public static ArrayList<DwTripBean> getRemovedTrips(final Context context) {
        DwDatabaseHandler dwDbHandler = DwDatabaseHandler.getInstance(context);
        return dwDbHandler.selectTrips(SqlQueries.selectRemovedUnsubmittedTrips(), true);
    }

    public static boolean tripExists(final Context context, String tripId) {
        boolean result = true;
        // Encrypted first, because TRIPID is stored encrypted and the bound value is compared as
        // stored.
        String[] args = {DbValues.encrypt(tripId)};
        Cursor cursor = queryRows(context, SqlQueries.selectTripById(), args);
        int count;

        // A null cursor (the query threw) is treated the same as zero matching rows: not found.
        if (cursor != null) {
            count = cursor.getCount();
            // Closed right after counting, since only the count is needed.
            cursor.close();
        } else {
            // default 0
            count = 0;
        }

        // Any positive count, duplicates included, means the trip exists.
        if (count <= 0) {
            result = false;
        }

        return result;
    }

}
