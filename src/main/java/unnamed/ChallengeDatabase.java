/*
 * Funnels every write and read on the challenge SQLite database through static methods that share
 * one writable connection. The connection is opened the first time any entry point finds the
 * helper null. Writes enter through execute, which picks insert, update or delete by operation
 * name; reads go through rawQuery and queryTable. Each operation runs in its own transaction,
 * which is marked successful only when no SQLiteException is raised, and endTransaction in finally
 * then commits or rolls back. Errors are logged to FileLogger and turned into a default return
 * value instead of being thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class ChallengeDatabase {


    private static SQLiteDatabase challengeDb;
    /**
     * Volatile, so a helper written under the lock in initDatabase is seen by the unsynchronized
     * readers rawQuery and queryTable; null means challengeDb is not yet open.
     */
    private static volatile ChallengeDbHelper challengeDbHelper;

    private static final String TAG = ChallengeDatabase.class.getSimpleName();

    /**
     * Returns the new row id for INSERT, the affected row count for UPDATE or DELETE, and -1 for
     * any other operation name. The name match ignores case, so "delete" selects DELETE. The
     * method is synchronized, so writes through it run one at a time.
     */
    public static synchronized long execute(final String tableName, final String operation,
                                             Context context,
                                             final ContentValues values, final String whereClause,
                                             final String[] whereArgs) {


        long result = -1L;

        if (challengeDbHelper == null) {
            initDatabase(context);
        }

        if ("INSERT".equalsIgnoreCase(operation)) {
            result = insertRow(tableName, values);

        } else if ("UPDATE".equalsIgnoreCase(operation)) {
            result =  updateRows(tableName, values, whereClause, whereArgs);

        } else if ("DELETE".equalsIgnoreCase(operation)) {
            result = deleteRows(tableName, whereClause, whereArgs);

        }
        return result;
    }

    /**
     * With null whereArgs the clause is used as given, and a null clause deletes every row. With
     * args, the clause is treated as a column name and one delete runs per value inside one
     * transaction; for example, clause "ID" with {"1","2"} runs "ID= ?" twice. Only the last
     * delete's count is returned, and an exception that rolls back all deletes returns the count
     * reached before it.
     */
    private static int deleteRows(final String tableName, String whereClause, String[] whereArgs) {
        int numRowsEffected = 0;
        FileLogger.logMessage(Log.INFO, TAG, "deleteFromTable " + tableName + " started.");

        try {//success path
            challengeDb.beginTransaction();
            if (whereArgs == null) {
                numRowsEffected = challengeDb.delete(tableName, whereClause, null);
                if (numRowsEffected != 0) {
                    FileLogger.logMessage(Log.INFO, TAG, "deleteFromTable " + tableName + " successful.");
                }
            } else {//whereClause is column name and whereArgs are values
                for (int i = 0; i < whereArgs.length; i++) {
                    numRowsEffected = challengeDb.delete(tableName, whereClause + "= ?", new String[]{whereArgs[i]});
                    if (numRowsEffected != 0) {
                        FileLogger.logMessage(Log.INFO, TAG, "deleteFromTable "
                                + i + "/" + whereArgs.length + " successful.");
                    }
                }
            }
            challengeDb.setTransactionSuccessful();
        } catch (SQLiteException sqe) {
            FileLogger.log(Log.ERROR, TAG, sqe.getMessage(), sqe);
        } finally {
            // Without setTransactionSuccessful, which a caught exception skips, this rolls the
            // work back.
            challengeDb.endTransaction();
        }

        return numRowsEffected;
    }

    /**
     * Returns the new row id, or -1 on failure. SQLiteDatabase.insert reports a constraint error
     * as -1 rather than throwing, so the transaction can still be marked successful with id -1.
     */
    private static long insertRow(final String tableName, final ContentValues values) {
        long id = -1;
        try {
            challengeDb.beginTransaction();

            id =  challengeDb.insert(tableName, null, values);

            challengeDb.setTransactionSuccessful();
            if (id != -1) {
                FileLogger.logMessage(Log.INFO, TAG, "insertToTable successful.");
            }
        } catch (SQLiteException sqe) {
            FileLogger.log(Log.ERROR, TAG, sqe.getMessage(), sqe);
        } finally {
            challengeDb.endTransaction();
        }

        return id;
    }

    private static long updateRows(final String tableName, final ContentValues values,
                                       String whereClause, String[] whereArgs) {


        long result = 0;
        try {
            challengeDb.beginTransaction();
            result = challengeDb.update(tableName, values, whereClause, whereArgs);
            challengeDb.setTransactionSuccessful();
            if (result != 0) {
                FileLogger.logMessage(Log.INFO, TAG, "updateTable successful.");
            }
        } catch (SQLiteException sqe) {
            FileLogger.log(Log.ERROR, TAG, sqe.getMessage(), sqe);
        } finally {
            challengeDb.endTransaction();
        }
        return result;
    }

    /**
     * Returns null when the query throws; otherwise the caller owns the returned cursor and must
     * close it.
     */
    public static Cursor rawQuery(Context context, final String sql, final String[] selectionArgs) {

        if (challengeDbHelper == null) {
            initDatabase(context);
        }
        Cursor cursor = null;
        try {//success path
            challengeDb.beginTransaction();
            cursor = challengeDb.rawQuery(sql, selectionArgs);
            challengeDb.setTransactionSuccessful();
        } catch (SQLiteException sqe) {
            FileLogger.log(Log.ERROR, TAG, sqe.getMessage(), sqe);
        } finally {
            challengeDb.endTransaction();
        }
        return cursor;

    }

    /**
     * Selects all columns of the matching rows; a null clause returns the whole table.
     */
    public static Cursor queryTable(Context context, String tableName, String whereClause,
                                    String[] whereArgs) {


        if (challengeDbHelper == null) {
            initDatabase(context);
        }
        Cursor cursor = null;
        try {//success path
            challengeDb.beginTransaction();
            cursor = challengeDb.query(tableName, null, whereClause, whereArgs, null ,null ,null);
            challengeDb.setTransactionSuccessful();
        } catch (SQLiteException sqe) {
            FileLogger.log(Log.ERROR, TAG, sqe.getMessage(), sqe);
        } finally {
            challengeDb.endTransaction();
        }
        return cursor;

    }


    /**
     * Called after a null check on the helper. The connection is set before the helper here, so
     * a non-null helper always has its connection.
     */
    private static synchronized void initDatabase(Context context) {
        ChallengeDbHelper helper = ChallengeDbHelper.getInstance(context);
        challengeDb = helper.getWritableDatabase();
        challengeDbHelper = helper;
    }



}
