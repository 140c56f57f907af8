/*
 * Opens the cctmodeldatamanager.db SQLite database at schema version 3 through a process-wide
 * instance. The seven table classes are built with a null helper and used here only for their
 * schema: onCreate lets each create its table, and onUpgrade first adds the events table for
 * databases at version 1 or 2 and then passes the upgrade to every table.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvadex.cctmodeldatamanager.db.core.TableBase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    private List<TableBase> tables;

    public DatabaseHelper(Context context) {
        super(context, "cctmodeldatamanager.db", null, 3);
        tables = new ArrayList<>();
        tables.add(new BatteryTable(null));
        tables.add(new GpsTrailTable(null));
        tables.add(new PhoneEventTable(null));
        tables.add(new TripEventTable(null));
        tables.add(new TripSequenceTable(null));
        tables.add(new BlackBoxFeatureTable(null));
        tables.add(new BlackBoxEventsTable(null));
    }

    /**
     * Keeps the application context, since the instance outlives any one caller.
     */
    public static DatabaseHelper getInstance(Context context){

        if(instance == null)
            instance = new DatabaseHelper(context.getApplicationContext());

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for(TableBase base : tables) {
            base.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        switch (oldVersion) {

            case 1:
            case 2:
                db.execSQL(new BlackBoxEventsTable(null).getCreateTableQuery());
                break;
        }

        for(TableBase base : tables) {
            base.onUpgrade(oldVersion, newVersion, db);
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // onConfigure runs on every open before onCreate or onUpgrade, so foreign key checks are
        // on for each connection.
        db.execSQL("PRAGMA foreign_keys=ON;");
    }
}
