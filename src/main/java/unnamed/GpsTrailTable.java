/*
 * Maps GpsLocation beans to rows of the gps_trails SQLite table and back. The TableBase hooks
 * createContentValue and createObject forward to toContentValues and readLocation, and
 * getCreateTableQuery supplies the schema. Every column except _id is TEXT, so numbers written as
 * Float or Integer are stored as text and parsed back on read.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvadex.cctmodeldatamanager.beans.GpsLocation;
import com.syvadex.cctmodeldatamanager.db.core.BeanBase;
import com.syvadex.cctmodeldatamanager.db.core.TableBase;

public class GpsTrailTable extends TableBase
{
    @Override
    public ContentValues createContentValue(BeanBase bean)
    {
        // The cast is unchecked, so a bean of any other type throws ClassCastException.
        return toContentValues((GpsLocation)bean);
    }

    @Override
    protected BeanBase createObject(Cursor cursor)
    {
        return readLocation(cursor);
    }

    public GpsTrailTable(SQLiteOpenHelper helper)
    {
        super(helper);
    }

    protected GpsLocation readLocation(Cursor cursor)
    {
        GpsLocation location = new GpsLocation();
        // getColumnIndex returns -1 for a column missing from the cursor, so the query must select
        // every column read here.
        location.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        location.setTripId(cursor.getString(cursor.getColumnIndex("trip_id")));
        // Each numeric column goes through parseFloat or parseInt, so one null or non-numeric
        // value throws and the whole row fails. For example, latitude 12.5 is stored as "12.5" and
        // comes back as 12.5f.
        location.setLatitude(Float.parseFloat(cursor.getString(cursor.getColumnIndex("latitude"))));
        location.setLongitude(Float.parseFloat(cursor.getString(cursor.getColumnIndex("longitude"))));
        location.setTime(cursor.getString(cursor.getColumnIndex("time")));
        location.setAltitude(Float.parseFloat(cursor.getString(cursor.getColumnIndex("altitude"))));
        location.setCourse(Float.parseFloat(cursor.getString(cursor.getColumnIndex("course"))));
        location.setHA(Integer.parseInt(cursor.getString(cursor.getColumnIndex("horizontal_accuracy"))));
        location.setSpeed(Float.parseFloat(cursor.getString(cursor.getColumnIndex("speed"))));
        return location;
    }

    @Override
    public String getCreateTableQuery()
    {
        return createSql;
    }

    @Override
    public String getTableName()
    {
        return "gps_trails";
    }

    public ContentValues toContentValues(GpsLocation entity)
    {
        // Leaves out _id, which SQLite assigns as an INTEGER PRIMARY KEY alias of the rowid, and
        // vertical_accuracy, which stays null.
        ContentValues values = new ContentValues();
        values.put("trip_id",entity.getTripId());
        values.put("latitude",entity.getLatitude());
        values.put("longitude",entity.getLongitude());
        values.put("time",entity.getTime());
        values.put("altitude",entity.getAltitude());
        values.put("course",entity.getCourse());
        values.put("horizontal_accuracy",entity.getHA());
        values.put("speed",entity.getSpeed());

        return values;

    }

    /**
     * Column order here can differ from toContentValues because both writing and reading go by
     * column name.
     */
    String createSql = "CREATE TABLE gps_trails ( _id INTEGER PRIMARY KEY" +
            " ," +
            "trip_id TEXT NOT NULL" +
            " ," +
            "latitude TEXT" +
            ", " +
            "longitude TEXT" +
            ", " +
            "speed TEXT" +
            ", " +
            "time TEXT" +
            ", " +
            "course TEXT" +
            " ," +
            "altitude TEXT" +
            " ," +
            "horizontal_accuracy TEXT" +
            " ," +
            "vertical_accuracy TEXT" +
            "  ) " +
            "";
}
