/*
 * Static gateway over one shared SQLiteDatabase taken from DriveWiseDatabaseHelper. writeTable
 * chooses insert, update or delete by a case-insensitive operation name, and queryTable runs raw
 * SELECT text. Both create the helper and the database from the given Context on first use. Each
 * private helper reopens the handle if it is null or closed, catches SQLiteException, logs through
 * FileLogger when BuildConstants.isLogEnabled is set, and returns a sentinel value instead of
 * throwing. writeTable is synchronized on the class but queryTable is not, so a read can run
 * alongside a write on the same static handle.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/*
 * Service layer for the app's SQLite database. All read/write/update operations should use these methods.
 */
public class DwDatabaseAdapter {

    /**
     * Set once by initDatabase on the first call of either public method and never reset here;
     * every later reopen goes through it.
     */
    private static DriveWiseDatabaseHelper dbHelper;
    /**
     * Shared by all operations. Writers reopen it with getWritableDatabase and queryTable with
     * getReadableDatabase, but only when it is null or closed.
     */
    private static SQLiteDatabase database;

    public synchronized static long writeTable(final String tableName, final String operation, final Context context, final ContentValues values, final String whereClause, final String[] whereArgs) {

        // Stays -1 when the operation matches none of the three names, e.g. "UPSERT" returns -1
        // without touching the database.
        long response = -1;

        if (dbHelper == null) {
            // The context is used only on this first initialization; later calls ignore it.
            initDatabase(context);
        }

        if ("INSERT".equalsIgnoreCase(operation)) {
            // Passes on the new row id, or -1 on failure.
            response = insertToTable(tableName, values);
        } else if ("UPDATE".equalsIgnoreCase(operation)) {
            response = updateTable(tableName, values, whereClause, whereArgs);
        } else if ("DELETE".equalsIgnoreCase(operation)) {
            response = deleteFromTable(tableName, whereClause, whereArgs);
        }

        return response;
    }

    /**
     * Deletes rows from the given table. With whereArgs, one row set is deleted per value of whereClause's column.
     */
    private static int deleteFromTable(final String tableName, String whereClause, String[] whereArgs) {

        // On the batched path this ends up holding the count from the last value alone, e.g.
        // whereArgs {"a","b"} deleting 2 rows and then 0 rows returns 0.
        int response = 0;

        if (null == database || !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }

        if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo("DwDatabaseAdapter", "deleteFromTable " + tableName + " started");
        }

        try {

            // With null whereArgs, whereClause is a complete condition passed as is.
            if (whereArgs == null) {
                // simple deletion
                response = database.delete(tableName, whereClause, null);
                if (response != 0 && BuildConstants.isLogEnabled) {
                    FileLogger.logInfo("DwDatabaseAdapter", "deleteFromTable " + tableName + " Success");
                }

            } else {
                // one transaction for all deletion targets
                database.beginTransaction();

                for (String val : whereArgs) {
                    // Here whereClause must be a bare column name: "TRIPID" becomes "TRIPID= ?"
                    // and is bound to each value in turn.
                    String where = whereClause + "= ?";

                    response = database.delete(tableName, where, new String[]{String.valueOf(val)});

                    if (response != 0 && BuildConstants.isLogEnabled) {
                        FileLogger.logInfo("DwDatabaseAdapter", "deleteFromTable " + tableName + " Success");
                    }
                }
                // Reached only if no delete threw; otherwise the catch ends the transaction
                // without marking it successful, so SQLite rolls back every delete in the batch.
                database.setTransactionSuccessful();
                database.endTransaction();
            }

        } catch (SQLiteException e) {
            // Checked because the simple path runs without a transaction.
            if (database.inTransaction()) {
                // End the unfinished transaction without marking it successful
                database.endTransaction();

                if (BuildConstants.isLogEnabled) {
                    FileLogger.logErrorMessage(DwDatabaseAdapter.class.getSimpleName(), "deleteFromTable database transaction was not successful.");
                }
            }
            if (BuildConstants.isLogEnabled) {
                FileLogger.logThrowable(DwDatabaseAdapter.class.getSimpleName(), e);
            }
        }

        return response;
    }

    /**
     * Inserts a new row in the DB with given data.
     */
    private static long insertToTable(final String tableName, ContentValues values) {

        if (null == database || !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }

        // -1 matches what SQLiteDatabase.insert returns on failure, so a failed insert and one
        // that threw look the same to the caller.
        long response = -1;

        try {
            response = database.insert(tableName, null, values);

            if (response != -1) {
                if (BuildConstants.isLogEnabled) {
                    FileLogger.logInfo("DwDatabaseAdapter", "insertToTable success");
                }
            }
        } catch (SQLiteException e) {
            if (BuildConstants.isLogEnabled) {
                FileLogger.logInfo("DwDatabaseAdapter", "insertToTable " + " Exception");
            }
        }
        return response;
    }

    /**
     * Update existing rows with values provided.
     */
    private static long updateTable(final String tableName, final ContentValues values, final String whereClause, final String[] whereArgs) {
        if (null == database || !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }

        // Also returned after an exception, so callers cannot tell a failure from a match of zero
        // rows.
        long response = 0;

        try {
            response = database.update(tableName, values, whereClause, whereArgs);

            // Zero updated rows is logged as an error even though no exception occurred.
            if (response > 0) {
                if (BuildConstants.isLogEnabled) {
                    FileLogger.logInfo("DwDatabaseAdapter", "updateTable " + " successful");
                }
            } else {
                if (BuildConstants.isLogEnabled) {
                    FileLogger.logErrorMessage("DwDatabaseAdapter", "updateTable "
                            + " unsuccessful,"
                            + response
                            + " rows returned."
                    );
                }
            }
        } catch (SQLiteException e) {
            if (BuildConstants.isLogEnabled) {
                FileLogger.logInfo("DwDatabaseAdapter", "updateTable " + " Exception");
            }
        }

        return response;
    }

    /**
     * Reads from the database based on whereArgs.
     */
    public static Cursor queryTable(Context context, final String rawquery, final String[] whereArgs) {
        // Remains null if rawQuery throws; the caller must check for null and close any cursor it
        // gets.
        Cursor cursor = null;
        if (dbHelper == null) {
            initDatabase(context);
        }

        if (null == database || !database.isOpen()) {
            // Reopens only when the handle is null or closed, so it usually reuses the writable
            // handle from initDatabase.
            database = dbHelper.getReadableDatabase();
        }

        try {
            cursor = database.rawQuery(rawquery, whereArgs);
        } catch (SQLiteException e) {
            if(BuildConstants.isLogEnabled){
                FileLogger.logThrowable(DwDatabaseAdapter.class.getSimpleName(), e);
            }
        }

        return cursor;
    }

    private static synchronized void initDatabase(final Context context) {
        // Opens a writable database straight away, so the first public call pays the cost of
        // opening it.
        dbHelper = DriveWiseDatabaseHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }
}
