/*
 * Maps TripSequence beans to rows of the trip_sequence SQLite table and back. createContentValue
 * and createObject are the TableBase hooks; they cast or build the bean and delegate to
 * toContentValues and readSequence. All non-key columns are TEXT, so ten numeric fields are stored
 * as text and parsed on the way out, while the start and end times stay strings.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvadex.cctmodeldatamanager.beans.TripSequence;
import com.syvadex.cctmodeldatamanager.db.core.BeanBase;
import com.syvadex.cctmodeldatamanager.db.core.TableBase;

public class TripSequenceTable extends TableBase
{
    @Override
    public ContentValues createContentValue(BeanBase bean)
    {
        // Any bean other than a TripSequence throws ClassCastException.
        return toContentValues((TripSequence)bean);
    }

    @Override
    protected BeanBase createObject(Cursor cursor)
    {
        return readSequence(cursor);
    }

    public TripSequenceTable(SQLiteOpenHelper helper)
    {
        super(helper);
    }

    protected TripSequence readSequence(Cursor cursor)
    {
        TripSequence sequence = new TripSequence();
        sequence.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        sequence.setTripId(cursor.getString(cursor.getColumnIndex("trip_id")));
        // The sequence_id column carries the bean's tripseqintervalid; the schema's
        // trip_sequence_interval_id column is neither written nor read here.
        sequence.setTripseqintervalid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("sequence_id"))));
        sequence.setStarttime(cursor.getString(cursor.getColumnIndex("start_time")));
        sequence.setEndtime(cursor.getString(cursor.getColumnIndex("end_time")));
        // A null or non-numeric value in any parsed column throws NumberFormatException or
        // NullPointerException and aborts the row. Integer counts stored as "4" parse, but
        // parseInt rejects "4.0".
        sequence.setCoursevariance(Float.parseFloat(cursor.getString(cursor.getColumnIndex("course_variance"))));
        sequence.setAccelEventcnt(Integer.parseInt(cursor.getString(cursor.getColumnIndex("acceleration_event_count"))));
        sequence.setDecelEventcnt(Integer.parseInt(cursor.getString(cursor.getColumnIndex("decelaration_event_count"))));
        sequence.setRelativespeedchgcnt(Integer.parseInt(cursor.getString(cursor.getColumnIndex("relative_speed_change_count"))));
        sequence.setDistance(Float.parseFloat(cursor.getString(cursor.getColumnIndex("distance"))));
        sequence.setMaxAccel(Float.parseFloat(cursor.getString(cursor.getColumnIndex("max_acceleration"))));
        sequence.setMaxDecel(Float.parseFloat(cursor.getString(cursor.getColumnIndex("max_decelaration"))));
        sequence.setMaxSpeed(Float.parseFloat(cursor.getString(cursor.getColumnIndex("max_speed"))));
        // Example: an average speed of 12.5 written as a Float is stored as the text "12.5" and
        // comes back as 12.5f.
        sequence.setAvgSpeed(Float.parseFloat(cursor.getString(cursor.getColumnIndex("average_speed"))));
        return sequence;
    }

    @Override
    public String getCreateTableQuery()
    {
        return createSql;
    }

    @Override
    public String getTableName()
    {
        return "trip_sequence";
    }

    public ContentValues toContentValues(TripSequence entity)
    {
        // _id is left for SQLite to assign. Every key must match its column name in createSql
        // character for character, because SQLite has no column under any other name.
        ContentValues values = new ContentValues();
        values.put("trip_id", entity.getTripId());
        values.put("sequence_id", entity.getTripseqintervalid());
        values.put("start_time", entity.getStarttime());
        values.put("end_time", entity.getEndtime());
        values.put("course_variance", entity.getCoursevariance());
        values.put("acceleration_event_count", entity.getAccelEventcnt());
        values.put("decelaration_event_count", entity.getDecelEventcnt());
        values.put("relative_speed_change_count", entity.getRelativespeedchgcnt());
        values.put("distance", entity.getDistance());
        values.put("max_acceleration", entity.getMaxAccel());
        values.put("max_decelaration", entity.getMaxDecel());
        values.put("max_speed", entity.getMaxSpeed());
        values.put("average_speed", entity.getAvgSpeed());
        return values;

    }

    /**
     * Thirteen data columns plus trip_id and _id; their order does not matter because all access
     * goes by name.
     */
    String createSql = "CREATE TABLE trip_sequence ( _id INTEGER PRIMARY KEY" +
            " ," +
            "trip_id TEXT NOT NULL" +
            " ," +
            "sequence_id TEXT" +
            ", " +
            "max_speed TEXT" +
            ", " +
            "relative_speed_change_count TEXT" +
            ", " +
            "start_time TEXT" +
            " ," +
            "end_time TEXT" +
            " ," +
            "max_acceleration TEXT" +
            " ," +
            "trip_sequence_interval_id TEXT" +
            " ," +
            "decelaration_event_count TEXT" +
            " ," +
            "course_variance TEXT" +
            " ," +
            "average_speed TEXT" +
            " ," +
            "distance TEXT" +
            " ," +
            "acceleration_event_count TEXT" +
            " ," +
            "max_decelaration TEXT" +
            "  ) " +
            "";
}
