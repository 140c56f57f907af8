/*
 * Maps PhoneEvent beans to rows of the phone_events SQLite table and back, through the TableBase
 * hooks createContentValue and createObject. Columns other than the _id key are TEXT, so speed is
 * written as a number and parsed back from text. onUpgrade adds the speed column to databases that
 * were at version 1, while createSql already includes it for new ones.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvadex.cctmodeldatamanager.beans.PhoneEvent;
import com.syvadex.cctmodeldatamanager.db.core.BeanBase;
import com.syvadex.cctmodeldatamanager.db.core.TableBase;

public class PhoneEventTable extends TableBase
{
    @Override
    public ContentValues createContentValue(BeanBase bean)
    {
        // A bean that is not a PhoneEvent throws ClassCastException.
        return toContentValues((PhoneEvent)bean);
    }

    @Override
    protected BeanBase createObject(Cursor cursor)
    {
        return readEvent(cursor);
    }

    public PhoneEventTable(SQLiteOpenHelper helper)
    {
        super(helper);
    }

    /**
     * speed goes through Float.parseFloat, so a row whose speed is non-numeric throws here; a
     * null speed is left unset. The bean's time comes from the timestamp column.
     */
    protected PhoneEvent readEvent(Cursor cursor)
    {
        PhoneEvent event = new PhoneEvent();
        event.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        event.setTripId(cursor.getString(cursor.getColumnIndex("trip_id")));
        event.setCode(cursor.getString(cursor.getColumnIndex("code")));
        event.setTime(cursor.getString(cursor.getColumnIndex("timestamp")));
        String speed = cursor.getString(cursor.getColumnIndex("speed"));
        if (speed != null)
            event.setSpeed(Float.parseFloat(speed));
        event.setLocation(cursor.getString(cursor.getColumnIndex("location")));
        return event;
    }

    @Override
    public String getCreateTableQuery()
    {
        return createSql;
    }

    @Override
    public String getTableName()
    {
        return "phone_events";
    }

    public ContentValues toContentValues(PhoneEvent entity)
    {
        // _id is omitted so SQLite assigns it; every other schema column gets a value here.
        ContentValues values = new ContentValues();
        values.put("trip_id",entity.getTripId());
        values.put("code",entity.getCode());
        values.put("timestamp",entity.getTime());
        values.put("speed",entity.getSpeed());
        values.put("location",entity.getLocation());
        return values;

    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase db)
    {
        // Only an old version of 1 triggers the ALTER; any other starting version leaves the table
        // unchanged, so a later schema change needs its own case.
        switch (oldVersion)
        {
            case 1:
                db.execSQL(upgradeSql);
                break;
        }
    }

    String createSql = "CREATE TABLE phone_events ( _id INTEGER PRIMARY KEY" +
            " ," +
            "trip_id TEXT NOT NULL" +
            " ," +
            "code TEXT" +
            ", " +
            "speed TEXT" +
            ", " +
            "location TEXT" +
            ", " +
            "timestamp TEXT" +
            "  ) " +
            "";

    /**
     * Adds a nullable speed column, so rows that existed before the upgrade read back with a null
     * speed, which readEvent leaves unset.
     */
    String upgradeSql = "ALTER TABLE phone_events ADD COLUMN " +
            "speed TEXT" +
            " ";

}
