/*
 * Thin static facade over ChallengeDatabase that names each operation, so callers pass a table and
 * arguments instead of an operation string. Writes return a row id or count from execute; reads
 * return ChallengeDatabase's cursor, or null when the query fails.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class DatabaseOps {

    /**
     * A null clause and null args delete every row and return the number deleted.
     */
    public static long deleteTable(final Context context, final String tableName) {
        return deleteRows(context, tableName, null, null);
    }

    /**
     * When whereArgs is non-null, whereClause must be a bare column name, because
     * ChallengeDatabase appends "= ?" and deletes once per value.
     */
    public static long deleteRows(Context context, final String tableName, final String whereClause,
                                     final String[] whereArgs) {

        return ChallengeDatabase.execute(tableName, "DELETE", context,
                null, whereClause, whereArgs);
    }

    public static long insertRow(Context context, final String tableName,
                              final ContentValues cv) {
        return ChallengeDatabase.execute(tableName, "INSERT",context, cv,
                null, null);

    }

    public static long updateRows(Context context, final String tableName,
                                     final ContentValues cv, final String whereClause,
                                     final String[] whereArgs) {
        return ChallengeDatabase.execute(tableName,
                "UPDATE", context, cv, whereClause, whereArgs);
    }

    public static Cursor rawQuery(Context context, final String sql, final String[] selectionArgs) {
        return ChallengeDatabase.rawQuery(context, sql, selectionArgs);

    }

    public static Cursor queryTable(Context context, final String tableName, final String whereClause,
                                        final String[] whereArgs) {
        return ChallengeDatabase.queryTable(context, tableName, whereClause, whereArgs);
    }

    public static Cursor queryAll(Context context, final String tableName) {
        return rawQuery(context, tableName, null);
    }
}
