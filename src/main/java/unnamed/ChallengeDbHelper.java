/*
 * Defines the on-device schema for the challenge data and hands out one shared open-helper, built
 * from the application context so that no activity context is held. The database file is named
 * CHALLENGES at schema version 6. onCreate builds all four tables on a fresh install, and
 * onUpgrade patches an existing file that has an older version.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChallengeDbHelper extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance while holding the class lock.
     */
    private static ChallengeDbHelper sChallengeDbHelper;

    private ChallengeDbHelper(Context context) {
        super(context, "CHALLENGES", null, 6);
    }

    public static synchronized ChallengeDbHelper getInstance(Context context) {
        if (sChallengeDbHelper == null) {
            sChallengeDbHelper = new ChallengeDbHelper(context.getApplicationContext());
        }
        return sChallengeDbHelper;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every table is keyed by CHALLENGEID, so each holds at most one row per challenge.
        db.execSQL("CREATE TABLE CHALLENGE(CHALLENGEID INTEGER PRIMARY KEY NOT NULL, " +
                "CHALLENGENAME TEXT NOT NULL," +
                "CHALLENGESTARTDATE TEXT NOT NULL, " +
                "CHALLENGEENDDATE TEXT NOT NULL ) ");

        db.execSQL("CREATE TABLE CHALLENGERULES(CHALLENGEID INTEGER PRIMARY KEY NOT NULL, " +
                "BRAKING INTEGER NOT NULL, " +
                "SPEEDING INTEGER NOT NULL, " +
                "CORNERING INTEGER NOT NULL, " +
                "DAYS INTEGER NOT NULL, " +
                "lastUpdatedTime TEXT , " +
                "TRIPS INTEGER NOT NULL," +
                "POINTS INTEGER NOT NULL)");

        db.execSQL("CREATE TABLE CHALLENGESUMMARY(CHALLENGEID INTEGER PRIMARY KEY NOT NULL, " +
                "TBL_CHALLENGES_ACHIEVED_COUNT INTEGER NOT NULL, " +
                "TBL_CELEBRATION_INDICATOR INTEGER NOT NULL, " +
                "lastUpdatedTime INTEGER NOT NULL, " +
                "CHALLENGE_TRIP_ID TEXT, " +
                "TBL_CHALLENGE_RULE_SUCCESS_COUNT INTEGER NOT NULL) ");

        db.execSQL("CREATE TABLE PENDING_SCORES(CHALLENGEID INTEGER PRIMARY KEY NOT NULL, " +
                "TBL_CHALLENGES_ACHIEVED_COUNT INTEGER NOT NULL, " +
                "CHALLENGE_TRIP_ID TEXT, " +
                "lastUpdatedTime INTEGER NOT NULL, " +
                "TBL_CELEBRATION_INDICATOR INTEGER NOT NULL, " +
                "TBL_CHALLENGE_RULE_SUCCESS_COUNT INTEGER NOT NULL) ");
    }

    /**
     * Only an upgrade that starts from version 3 changes the schema, adding CHALLENGE_TRIP_ID to
     * the two score tables; an upgrade from any other old version leaves the tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion == 3){
            db.execSQL("ALTER TABLE PENDING_SCORES ADD COLUMN CHALLENGE_TRIP_ID TEXT ");
            db.execSQL("ALTER TABLE CHALLENGESUMMARY ADD COLUMN CHALLENGE_TRIP_ID TEXT ");
        }

    }


}
