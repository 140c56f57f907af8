/*
 * Converts BlackBoxEventsSummaryWrapper beans to and from rows of the blackboxeventsandsensors
 * table, where each row keeps one compressed event packet of a trip with its sequence id and
 * upload status. TableBase takes the schema and name from here and reaches the conversions through
 * createContentValue and createObject.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvadex.cctmodeldatamanager.beans.BlackBoxEventsSummaryWrapper;
import com.syvadex.cctmodeldatamanager.db.core.BeanBase;
import com.syvadex.cctmodeldatamanager.db.core.TableBase;

public class BlackBoxEventsTable extends TableBase {

    /**
     * sequence_id is TEXT, and BlackBoxRecorder stores its integer counter there as a decimal
     * string.
     */
    String createTableSql = "CREATE TABLE blackboxeventsandsensors ( _id INTEGER PRIMARY KEY" +
            " ,trip_id TEXT NOT NULL" +
            " ,sequence_id TEXT NOT NULL" +
            " ,blackbox_data_upload_status TEXT NOT NULL" +
            " ,blackbox_event_data BLOB" +
            " )";

    @Override
    public ContentValues createContentValue(BeanBase bean) {
        return eventsWrapperToValues((BlackBoxEventsSummaryWrapper) bean);
    }

    @Override
    protected BeanBase createObject(Cursor cursor) {
        return readEventsWrapper(cursor);
    }

    public BlackBoxEventsTable(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    public String getCreateTableQuery() {
        return createTableSql;
    }

    @Override
    public String getTableName() {
        return "blackboxeventsandsensors";
    }

    /**
     * The _id column is not read, so wrappers loaded here carry no row key; the cursor must
     * include the other four columns by name.
     */
    protected BlackBoxEventsSummaryWrapper readEventsWrapper(Cursor cursor) {

        BlackBoxEventsSummaryWrapper eventsWrapper = new BlackBoxEventsSummaryWrapper();
        eventsWrapper.setTripId(cursor.getString(cursor.getColumnIndex("trip_id")));
        eventsWrapper.setSequenceId(cursor.getString(cursor.getColumnIndex("sequence_id")));
        eventsWrapper.setCctEventsDataInBytes(cursor.getBlob(cursor.getColumnIndex("blackbox_event_data")));
        // ContentValues stores the boolean as 1 or 0, so the text "1" means uploaded.
        eventsWrapper.setUploadedToServer("1".equals(cursor.getString(cursor.getColumnIndex("blackbox_data_upload_status"))));

        return eventsWrapper;
    }

    /**
     * _id is left out so that SQLite assigns it, and the upload flag is put as a Boolean, which
     * readEventsWrapper turns back into a boolean by its text.
     */
    public ContentValues eventsWrapperToValues(BlackBoxEventsSummaryWrapper eventsWrapper) {

        ContentValues values = new ContentValues();
        values.put("trip_id", eventsWrapper.getTripId());
        values.put("sequence_id", eventsWrapper.getSequenceId());
        values.put("blackbox_data_upload_status", eventsWrapper.isUploadedToServer());
        values.put("blackbox_event_data", eventsWrapper.getCctEventsDataInBytes());

        return values;
    }
}
