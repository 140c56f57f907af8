/*
 * Maps TsiEvent beans to rows of the trip_events SQLite table and back through the TableBase hooks
 * createContentValue and createObject. Every column but _id is TEXT, so numeric fields are stored
 * as text on insert. On read they are parsed back with Float.parseFloat or Integer.parseInt.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvadex.cctmodeldatamanager.beans.TsiEvent;
import com.syvadex.cctmodeldatamanager.db.core.BeanBase;
import com.syvadex.cctmodeldatamanager.db.core.TableBase;

public class TripEventTable extends TableBase
{
    @Override
    public ContentValues createContentValue(BeanBase bean)
    {
        // Throws ClassCastException if the bean is not a TsiEvent.
        return toContentValues((TsiEvent)bean);
    }

    @Override
    protected BeanBase createObject(Cursor cursor)
    {
        return readEvent(cursor);
    }

    public TripEventTable(SQLiteOpenHelper helper)
    {
        super(helper);
    }

    protected TsiEvent readEvent(Cursor cursor)
    {
        TsiEvent event = new TsiEvent();
        // getColumnIndex gives -1 for a column the cursor lacks, so the query must include every
        // column read below.
        event.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        event.setTripId(cursor.getString(cursor.getColumnIndex("trip_id")));
        // Five columns are parsed: speed, event_id, haccuracy, time_since_last_stop and
        // sequence_id. A null or non-numeric value in any of them throws, and parseInt also
        // rejects decimal text such as "3.0".
        event.setSpeed(Float.parseFloat(cursor.getString(cursor.getColumnIndex("speed"))));
        event.setEventid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("event_id"))));
        event.setLocation(cursor.getString(cursor.getColumnIndex("location")));
        event.setHaccuracy(Integer.parseInt(cursor.getString(cursor.getColumnIndex("haccuracy"))));
        event.setTimesincelaststop(Integer.parseInt(cursor.getString(cursor.getColumnIndex("time_since_last_stop"))));
        event.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
        event.setSequenceId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("sequence_id"))));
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
        return "trip_events";
    }

    public ContentValues toContentValues(TsiEvent entity)
    {
        // Fills every column except _id, which SQLite assigns, and vaccuracy, which is neither set
        // nor read here.
        ContentValues values = new ContentValues();
        values.put("trip_id",entity.getTripId());
        values.put("speed",entity.getSpeed());
        values.put("event_id",entity.getEventid());
        values.put("location",entity.getLocation());
        values.put("haccuracy",entity.getHaccuracy());
        values.put("time_since_last_stop",entity.getTimesincelaststop());
        values.put("timestamp",entity.getTimestamp());
        values.put("sequence_id",entity.getSequenceId());

        return values;

    }

    /**
     * Column order is free because values are written and read by name, but these names must match
     * toContentValues and readEvent exactly.
     */
    String createSql = "CREATE TABLE trip_events ( _id INTEGER PRIMARY KEY" +
            " ," +
            "trip_id TEXT NOT NULL" +
            " ," +
            "sequence_id TEXT" +
            ", " +
            "event_id TEXT" +
            ", " +
            "time_since_last_stop TEXT" +
            ", " +
            "haccuracy TEXT" +
            " ," +
            "vaccuracy TEXT" +
            " ," +
            "location TEXT" +
            " ," +
            "timestamp TEXT" +
            " ," +
            "speed TEXT" +
            "  ) " +
            "";
}
