/*
 * Converts Battery beans to and from rows of the SQLite battery table and gives TableBase the
 * schema and table name it needs; TableBase reaches the two conversions through createContentValue
 * and createObject.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvadex.cctmodeldatamanager.beans.Battery;
import com.syvadex.cctmodeldatamanager.db.core.BeanBase;
import com.syvadex.cctmodeldatamanager.db.core.TableBase;

public class BatteryTable extends TableBase {

    /**
     * Every column except the integer key is TEXT, so battery percentage, charging status and
     * timestamp are stored as the strings the bean holds; only trip_id may not be null.
     */
    String createTableSql = "CREATE TABLE battery ( _id INTEGER PRIMARY KEY" +
            " ,trip_id TEXT NOT NULL" +
            " ,battery_percent TEXT" +
            ", charging_status TEXT" +
            ", timestamp TEXT " +
            " ) ";


    @Override
    public ContentValues createContentValue(BeanBase bean) {
        return batteryToValues((Battery) bean);
    }

    @Override
    protected BeanBase createObject(Cursor cursor) {
        return readBattery(cursor);
    }

    public BatteryTable(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    public String getCreateTableQuery() {
        return createTableSql;
    }

    @Override
    public String getTableName() {
        return "battery";
    }

    /**
     * The cursor must carry all five columns under these names, because each value is found by
     * getColumnIndex rather than by position.
     */
    protected Battery readBattery(Cursor cursor) {

        Battery battery = new Battery();
        battery.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        battery.setTripId(cursor.getString(cursor.getColumnIndex("trip_id")));
        battery.setBattery(cursor.getString(cursor.getColumnIndex("battery_percent")));
        battery.setCharging(cursor.getString(cursor.getColumnIndex("charging_status")));
        battery.setTime(cursor.getString(cursor.getColumnIndex("timestamp")));

        return battery;
    }

    /**
     * _id is left out so that SQLite assigns the key on insert; only readBattery reads it back.
     */
    public ContentValues batteryToValues(Battery battery) {

        ContentValues values = new ContentValues();
        values.put("trip_id", battery.getTripId());
        values.put("battery_percent", battery.getBattery());
        values.put("charging_status", battery.getCharging());
        values.put("timestamp", battery.getTime());

        return values;
    }

}
