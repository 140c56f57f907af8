/*
 * Generic base for one SQLite table whose rows map to BeanBase subclasses; subclasses supply the
 * table name, the create statement and the conversion between a bean and ContentValues or a Cursor
 * row. Public insert, update, delete and select methods build where clauses and hand off to the
 * protected *Table helpers. Each helper gets its database from the open helper and runs under one
 * static lock shared by all TableBase instances. The write helpers wrap each statement in its own
 * transaction and print exceptions instead of throwing, so a failure shows up only as a default
 * return value.
 */
package com.syvadex.cctmodeldatamanager.db.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

public abstract class TableBase<T extends BeanBase> implements BaseColumns {

    public static final String TAG = "DB";
    protected SQLiteOpenHelper mSqliteOpenHelper;
    //Lock shared by all tables for database access
    private static Object sSynchronize = new Object();

    public TableBase(SQLiteOpenHelper sqLiteOpenHelper) {
        mSqliteOpenHelper = sqLiteOpenHelper;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(getCreateTableQuery());
    }

    public void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase sqLiteDatabase) {
        //Implemented by sub class as required
    }


    /**
     * A positive bean id goes into the values as _id. SQLiteDatabase.insert returns -1 on failure,
     * so the bean keeps its old id then; any non-negative result is copied back into the bean.
     */
    public long insert(T t) {
        ContentValues contentValues = createContentValueInternal(t);
        long rowId = insertToTable(contentValues);
        if (rowId >= 0) {
            t.setId(rowId);
        }
        return rowId;
    }

    /**
     * To insert a list of item into DB in a single transaction
     *
     * @return Number of rows inserted successfully
     */
    public int insert(List<T> collectionOfRows) {
        // All rows share one transaction under the lock. Ids are copied back only after the loop
        // completes, by matching list index to result index. For example, results [5, -1, 6] give
        // a return of 2, and rows 0 and 2 get ids 5 and 6. An exception mid-loop rolls everything
        // back and returns 0 with no ids set.
        SQLiteDatabase database = getWritableDb();
        int rowsInserted = 0;
        synchronized (sSynchronize) {
            try {
                database.beginTransaction();

                List<Long> results = new ArrayList<Long>();
                for (T row : collectionOfRows) {
                    ContentValues values = createContentValueInternal(row);
                    results.add(database.insert(getTableName(), null, values));
                }
                database.setTransactionSuccessful();
                for (int i = 0; i < results.size(); i++) {
                    long result = results.get(i);
                    if (result >= 0) {
                        rowsInserted++;
                        collectionOfRows.get(i).setId(result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }
        return rowsInserted;
    }


    /**
     * An update by _id runs first, and a row is inserted only if it touched 0 rows. The return is
     * then the new row id, not a row count.
     */
    public long insertOrUpdate(T t) {
        long rows = update(t);
        if (rows == 0) {
            rows = insert(t);
        }
        return rows;
    }

    /**
     * Works like the bean version, but with a caller-given where clause; the values are inserted
     * unchanged when nothing matched.
     */
    public long insertOrUpdate(ContentValues values, String whereClause) {
        long rows = updateTable(values, whereClause);
        if (rows == 0) {
            rows = insertToTable(values);
        }
        return rows;
    }


    public int update(T t) {
        ContentValues contentValues = createContentValueInternal(t);
        // The id is concatenated straight into the where clause.
        return updateTable(contentValues, "_id=" + t.getId());
    }

    public int update(T t, String whereClause) {
        ContentValues contentValues = createContentValueInternal(t);
        return updateTable(contentValues, whereClause);
    }

    /**
     * Counts beans whose update touched at least one row, not total rows changed; each bean runs
     * in its own transaction.
     */
    public int update(List<T> collectionOfRows) {
        int updateCount = 0;
        for (T t : collectionOfRows) {
            ContentValues contentValues = createContentValueInternal(t);
            int up = updateTable(contentValues, "_id=" + t.getId());
            if (up > 0) {
                updateCount++;
            }
        }
        return updateCount;
    }

    /**
     * Every bean is applied with the same where clause, so the matched rows end up holding the
     * last bean's values.
     */
    public int update(List<T> collectionOfRows, String whereClause) {
        int updateCount = 0;
        for (T t : collectionOfRows) {
            ContentValues contentValues = createContentValueInternal(t);
            int up = updateTable(contentValues, whereClause);
            if (up > 0) {
                updateCount++;
            }
        }
        return updateCount;
    }

    public int delete(T t) {
        return deleteFromTable("_id=" + t.getId());
    }

    public int delete(String whereClause) {
        return deleteFromTable(whereClause);
    }

    public int delete(long id) {
        return deleteFromTable("_id=" + id);
    }

    public List<T> selectAll() {
        // "1=1" is always true, so select can keep its fixed WHERE form.
        return select("1=1");
    }

    /**
     * The where clause is concatenated raw into the SQL. An empty result gives an empty list,
     * never null. If createObject throws, the rows read so far are returned, and the cursor is
     * always closed.
     */
    public List<T> select(String whereClause) {
        List<T> rowsSelected = new ArrayList<T>();
        String SELECT_ALL_QUERY = "SELECT * FROM " + getTableName() + " WHERE " + whereClause;
        Cursor cursor = selectFromTable(SELECT_ALL_QUERY, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        T row = createObject(cursor);
                        rowsSelected.add(row);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return rowsSelected;
    }

    public long rowCount() {
        // -1 means no cursor or no first row, so callers can tell it apart from an empty table's
        // 0.
        long count = -1;
        String COUNT_QUERY = "SELECT COUNT(_id) FROM " + getTableName();
        Cursor cursor = selectFromTable(COUNT_QUERY, null);
        if (cursor == null) {
            return count;
        }

        try {
            if (cursor.moveToFirst()) {
                count = cursor.getLong(0 /*index*/);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return count;
    }

    public void drop() {
        String DROP_QUERY = "DROP TABLE " + getTableName();
        executeNonQuery(DROP_QUERY);
    }

    public void deleteAll() {
        String DELETE_ALL_QUERY = "DELETE FROM " + getTableName();
        executeNonQuery(DELETE_ALL_QUERY);
    }

    /**
     * Failures are printed and swallowed, so drop and deleteAll give callers no sign of an error.
     */
    protected void executeNonQuery(String sql) {
        SQLiteDatabase database = getWritableDb();
        synchronized (sSynchronize) {
            try {
                database.beginTransaction();
                database.execSQL(sql);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }
    }

    protected long insertToTable(ContentValues values) {
        SQLiteDatabase database = getWritableDb();
        // Starts at 0, so an exception yields 0, while a failure reported by SQLite yields -1.
        long result = 0;
        synchronized (sSynchronize) {
            try {
                database.beginTransaction();
                result = database.insert(getTableName(), null, values);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }
        return result;
    }

    protected int updateTable(ContentValues values, String whereClause) {
        return updateTable(values, whereClause, null);
    }

    protected int updateTable(ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase database = getWritableDb();
        int result = 0;
        synchronized (sSynchronize) {
            try {
                database.beginTransaction();
                result = database.update(getTableName(), values, whereClause, whereArgs);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }
        return result;
    }

    protected int deleteFromTable(String whereClause) {
        return deleteFromTable(whereClause, null);
    }

    protected int deleteFromTable(String whereClause, String[] whereArgs) {
        SQLiteDatabase database = getWritableDb();
        int result = 0;
        synchronized (sSynchronize) {
            try {
                database.beginTransaction();
                result = database.delete(getTableName(), whereClause, whereArgs);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
        }
        return result;
    }

    /**
     * The lock covers only rawQuery; the open cursor is returned for the caller to read and close.
     * An exception gives null.
     */
    protected Cursor selectFromTable(String sql, String[] selectionArgs) {
        SQLiteDatabase database = getReadableDb();
        Cursor cursor = null;
        synchronized (sSynchronize) {
            try {
                cursor = database.rawQuery(sql, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cursor;
    }

    protected ContentValues createContentValueInternal(T t) {
        ContentValues contentValues = createContentValue(t);
        // Beans with id 0 or less leave _id out, so SQLite assigns one on insert.
        if (t.getId() > 0) {
            contentValues.put(_ID, t.getId());
        }
        return contentValues;
    }

    protected SQLiteDatabase getReadableDb() {
        return mSqliteOpenHelper.getReadableDatabase();
    }

    protected SQLiteDatabase getWritableDb() {
        return mSqliteOpenHelper.getWritableDatabase();
    }

    public abstract String getTableName();

    public abstract String getCreateTableQuery();

    public abstract ContentValues createContentValue(T t);

    /**
     * Called once per row with the cursor already positioned there; select advances the cursor
     * itself.
     */
    protected abstract T createObject(Cursor cursor);
}
