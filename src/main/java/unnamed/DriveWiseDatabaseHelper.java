/*
 * Provides one shared SQLiteOpenHelper for the app database. When the file is new,
 * SQLiteOpenHelper calls onCreate, which creates all seven tables in one pass; onUpgrade runs when
 * the version number rises. Only EVENTS has a key column. The other tables have no primary key, so
 * repeated rows are kept as inserted. The documents table's statement comes from SqlConstants.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens and creates the app's own database (user, trips, grades, scores, events, GPS trail and
 * documents), used through {@link DwDatabaseAdapter}. Every value column holds DbValues
 * output, so all of them are TEXT.
 */
public class DriveWiseDatabaseHelper extends SQLiteOpenHelper implements SqlConstants {

    private static final String DATABASE_NAME = "drivewise.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, and onUpgrade does
     * nothing. A table or column added to onCreate would therefore not reach those installs until
     * onUpgrade creates it.
     */
    private static final int DATABASE_VERSION = 1;

    private static DriveWiseDatabaseHelper instance;

    private DriveWiseDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads can't both see null and open two helpers on the same file.
     */
    public static synchronized DriveWiseDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Holding the application context means the singleton does not keep an activity alive.
            instance = new DriveWiseDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so a failing statement leaves no
        // partial schema. Column names here are the exact spellings that queries elsewhere must
        // use.
        db.execSQL("CREATE TABLE USER (MEMBERSHIPID TEXT, USERTYPE TEXT, ACTIVATIONCODE TEXT, STATUS TEXT, "
                + "SCORE TEXT, VERSIONID TEXT, DEVICE_MODEL TEXT, DEVICEOSVERSION TEXT, ACTIVATIONTIMESTAMP TEXT, "
                + "RAWDATACOLLECTIONSTATUS TEXT, EXPIRATIONTIMESTAMP TEXT)");
        db.execSQL("CREATE TABLE TRIP (TRIPID TEXT, MEMBERSHIPID TEXT, STARTTIME TEXT, ENDTIME TEXT, "
                + "DURATION TEXT, DISTANCE TEXT, SCORE TEXT, USERINTERRUPTTYPE TEXT, SYSTEMINTERRUPTYPE TEXT, "
                + "EVENTCOUNT TEXT, MAXSPEED TEXT, AVGSPEED TEXT, STARTLOCATION TEXT, ENDLOCATION TEXT, "
                + "REMOVEDSTATUS TEXT, REMOVALCODE TEXT, TERMINATIONTYPE TEXT, SUBMITTED TEXT, "
                + "DRIVERNOTDRIVER TEXT, REMOVEDTRIPSUBMITTEDSTATUS TEXT, GPSCOORDFILENAME TEXT, TROPHY TEXT, "
                + "IDLETIME TEXT, OVERSPEED TEXT, TRIPMILES TEXT, ACCELINTERVAL TEXT, BRAKEINTERVAL TEXT, "
                + "TYPE TEXT, HASSCORE TEXT, REMOVEDBYUSER TEXT, TRIPHISTORY TEXT, "
                + "COMPLETED_CHALLENGE_IDS TEXT, EARNED_CHALLENGE_POINTS TEXT)");
        db.execSQL("CREATE TABLE GRADE (TRIPID TEXT, ACCCELERATION TEXT, BRAKE TEXT, TIMEOFDAY TEXT, "
                + "MILEAGE TEXT, SPEED TEXT, TIP TEXT)");
        db.execSQL("CREATE TABLE SCORE (TRIPID TEXT, TIMEOFDAY TEXT, SPEED TEXT, GEOFENCE TEXT, "
                + "TOTALSCORE TEXT, TIP TEXT, TROPHY TEXT, GEOFENCELIST TEXT, SPEEDLIST TEXT)");
        // EVENTS is the only table with its own row id. AUTOINCREMENT keeps ids from being reused
        // after rows are deleted.
        db.execSQL("CREATE TABLE EVENTS (ID INTEGER PRIMARY KEY AUTOINCREMENT, TRIPID TEXT, TYPE TEXT, "
                + "STARTTIME TEXT, ENDTIME TEXT, DURATION TEXT, PREVIOUSVALUE TEXT, STARTVALUE TEXT, "
                + "ENDVALUE TEXT, OCCURRENCELOCATION TEXT, ENDLOCATION TEXT, SIGNALSTRENGTH TEXT, "
                + "SPEEDCHANGE TEXT, SENSORDETECTIONMETHEOD TEXT, MILESDRIVEN TEXT)");
        db.execSQL("CREATE TABLE GPSTRAIL (TRIPID TEXT, COORDINATES TEXT, TIMESTAMP TEXT)");
        db.execSQL(createDocumentsTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far; there is nothing to migrate.
    }
}
