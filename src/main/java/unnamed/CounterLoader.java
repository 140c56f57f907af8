package unnamed;

import android.content.Context;
import android.util.Log;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Class fetching the counters from DB.
 */
public class CounterLoader {

    private static final String TAG = CounterLoader.class.getSimpleName();

    /**
     * Load trip counters ArrayList.
     *
     * @param context the context
     * @return the arraylist containing primary, secondary and tertiary counters
     */
    public static ArrayList<TripCounters> loadTripCounters(Context context) {
        // A null context returns null, not an empty list.
        if (context == null) {
            return null;
        }

        TripCounters primaryCounter;
        TripCounters secondaryCounter;
        TripCounters tertiaryCounter;
        ArrayList<TripCounters> counters = null;

        try {
            // setUp() runs before any counter is read.
            ChallengeManager.getInstance(context).setUp();

            primaryCounter =  loadPrimaryCounter(context);
            secondaryCounter = loadSecondaryCounter(context);
            tertiaryCounter = loadTertiaryCounter(context);

            // The list is always primary, secondary, tertiary in that order. Any SQLException
            // returns null rather than a partial list.
            counters = new ArrayList<>();
            counters.add(primaryCounter);
            counters.add(secondaryCounter);
            counters.add(tertiaryCounter);

        } catch (SQLException e) {
            FileLogger.log(Log.ERROR, TAG, e.getMessage(), e);
        }

        return counters;
    }

    /**
     * Loads primary counter by calling database.
     *
     * @param context
     * @return primary Counter, containing speed events, completed segments and target segments.
     * @throws SQLException
     */
    public static TripCounters loadPrimaryCounter(Context context) throws SQLException {
        Context appContext = context.getApplicationContext();
        ChallengeDao db = ChallengeDao.getInstance(appContext);
        // The pending score is reset before the result is read. 119 is BrakingChallenge's id.
        db.resetPendingScore(120);
        TripCounters primaryCounter = db.getChallengeResult(120);

        return primaryCounter;
    }

    /**
     * Loads secondary counter by calling database.
     *
     * @param context
     * @return secondary Counter, containing braking events, completed segments and target segments.
     * @throws SQLException
     */
    public static TripCounters loadSecondaryCounter(Context context) throws SQLException {

        Context appContext = context.getApplicationContext();
        ChallengeDao db = ChallengeDao.getInstance(appContext);
        db.resetPendingScore(119);
        TripCounters secondaryCounter = db.getChallengeResult(119);

        return secondaryCounter;
    }

    /**
     * Loads tertiary counter by calling database.
     *
     * @param context
     * @return tertiary Counter, containing phone distraction events, completed segments and target segments.
     */
    public static TripCounters loadTertiaryCounter(Context context) {

        Context appContext = context.getApplicationContext();
        ChallengeDao db = ChallengeDao.getInstance(appContext);
        // Unlike 119 and 120, id 121 is read without resetting its pending score.
        TripCounters tertiaryCounter = db.getChallengeResult(121);

        return tertiaryCounter;
    }


    /**
     * Helper method to reset the result of all challenges.
     *
     * @param context the context
     */
    public static void resetCounters(Context context) {
        ChallengeManager.getInstance(context).getLatestEvent(false);
    }

}
