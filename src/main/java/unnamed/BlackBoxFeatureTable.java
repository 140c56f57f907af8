/*
 * Converts BlackBoxFeatureSummaryWrapper beans to and from rows of the blackbox table, each row
 * holding one stored trip feature summary as compressed bytes with an upload status; unlike the
 * events table there is no sequence id. TableBase takes the schema and name from here and reaches
 * the conversions through createContentValue and createObject.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvadex.cctmodeldatamanager.beans.BlackBoxFeatureSummaryWrapper;
import com.syvadex.cctmodeldatamanager.db.core.BeanBase;
import com.syvadex.cctmodeldatamanager.db.core.TableBase;

public class BlackBoxFeatureTable extends TableBase {

    String createTableSql = "CREATE TABLE blackbox ( _id INTEGER PRIMARY KEY" +
            " ,trip_id TEXT NOT NULL" +
            " ,blackbox_data_upload_status TEXT NOT NULL" +
            " ,blackbox_data BLOB" +
            " )";

    @Override
    public ContentValues createContentValue(BeanBase bean) {
        return featureWrapperToValues((BlackBoxFeatureSummaryWrapper) bean);
    }

    @Override
    protected BeanBase createObject(Cursor cursor) {
        return readFeatureWrapper(cursor);
    }

    public BlackBoxFeatureTable(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    @Override
    public String getCreateTableQuery() {
        return createTableSql;
    }

    @Override
    public String getTableName() {
        return "blackbox";
    }

    /**
     * The _id column is not read back, so the wrapper has no row key; trip_id, blackbox_data and
     * the status column must all be in the cursor.
     */
    protected BlackBoxFeatureSummaryWrapper readFeatureWrapper(Cursor cursor) {

        BlackBoxFeatureSummaryWrapper blackBoxSummary = new BlackBoxFeatureSummaryWrapper();
        blackBoxSummary.setTripId(cursor.getString(cursor.getColumnIndex("trip_id")));
        blackBoxSummary.setCctFeatureDataInBytes(cursor.getBlob(cursor.getColumnIndex("blackbox_data")));
        // ContentValues stores the boolean as 1 or 0, so the text "1" means uploaded.
        blackBoxSummary.setIsUploadedToServer("1".equals(cursor.getString(cursor.getColumnIndex("blackbox_data_upload_status"))));

        return blackBoxSummary;
    }

    /**
     * _id is omitted so that SQLite assigns it; the upload flag goes in as a Boolean.
     */
    public ContentValues featureWrapperToValues(BlackBoxFeatureSummaryWrapper featureSummary) {

        ContentValues values = new ContentValues();
        values.put("trip_id", featureSummary.getTripId());
        values.put("blackbox_data_upload_status", featureSummary.isUploadedToServer());
        values.put("blackbox_data", featureSummary.getCctFeatureDataInBytes());

        return values;
    }
}
