/*
 * Reads and writes challenge data in four SQLite tables through DatabaseOps: challenge
 * definitions, their rules, a per-challenge summary and a pending-score row. Each save method
 * builds ContentValues, tries an update keyed on CHALLENGEID and inserts only when the update
 * returns 0, so repeated saves for one id overwrite the row instead of adding one. Each read opens
 * a cursor, copies the first matching row into a model object, logs any exception and always
 * closes the cursor. Saving a summary can fire a ChallengeManager event. Saving a pending score
 * first runs resetPendingScore, which may copy an older pending row into the summary.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.SQLException;

public class ChallengeDao {

    private static final String TAG = ChallengeDao.class.getSimpleName();

    /**
     * The single shared instance, created lazily by getInstance and never replaced.
     */
    private static ChallengeDao instance;

    /**
     * The context captured by the first getInstance call; it is passed to every DatabaseOps and
     * ChallengeManager call.
     */
    private Context context;

    private ChallengeDao(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept. Later calls return the same instance and do not use
     * their context argument.
     */
    public static ChallengeDao getInstance(Context context) {
        if (instance == null) {
            instance = new ChallengeDao(context);
        }

        return instance;
    }

    /**
     * Upserts the rule row for the rule's challenge id and throws java.sql.SQLException only when
     * the rule is null. The booleans are put as booleans, and getChallengeRule reads them back as
     * ints, treating any non-zero value as true. Returns the update's result when it is non-zero,
     * otherwise insertRow's result.
     */
    public long saveChallengeRule(ChallengeRule rule) throws SQLException {
        long id = 0;

        if (rule == null) {
            throw new SQLException("Challenge rule is null");
        }

        ContentValues values = new ContentValues();
        values.put("CHALLENGEID", rule.getChallengeId());
        values.put("DAYS", rule.getDays());
        values.put("TRIPS", rule.getTrips());
        values.put("BRAKING", rule.isBraking());
        values.put("SPEEDING", rule.isSpeeding());
        values.put("CORNERING", rule.isCornering());
        values.put("POINTS", rule.getPoints());

        // The update runs first. A zero result is taken to mean no row had this challenge id, so
        // control falls through to the insert.
        id = DatabaseOps.updateRows(context, "CHALLENGERULES",
                values,
                "CHALLENGEID=?",
                new String[]{String.valueOf(rule.getChallengeId())});

        if (id == 0) {
            id = DatabaseOps.insertRow(context, "CHALLENGERULES", values);
        }

        return id;
    }

    /**
     * Returns null when no row matches. The object is created before its columns are read, so if a
     * read throws partway, the exception is logged and the partly filled rule is still returned,
     * with unread fields left at their defaults.
     */
    public ChallengeRule getChallengeRule(int challengeId) {
        ChallengeRule rule = null;

        Cursor cursor = DatabaseOps.queryTable(context, "CHALLENGERULES",
                "CHALLENGEID = ?",
                new String[]{String.valueOf(challengeId)});

        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    rule = new ChallengeRule();
                    rule.setChallengeId(cursor.getInt(cursor.getColumnIndex("CHALLENGEID")));
                    rule.setTrips(cursor.getInt(cursor.getColumnIndex("TRIPS")));
                    rule.setBraking(cursor.getInt(cursor.getColumnIndex("BRAKING")) != 0);
                    rule.setSpeeding(cursor.getInt(cursor.getColumnIndex("SPEEDING")) != 0);
                    rule.setDays(cursor.getInt(cursor.getColumnIndex("DAYS")));
                    rule.setCornering(cursor.getInt(cursor.getColumnIndex("CORNERING")) != 0);
                    rule.setPoints(cursor.getInt(cursor.getColumnIndex("POINTS")));
                }
            }
        } catch (IllegalArgumentException e) {
            FileLogger.log(Log.ERROR, TAG, "Problem accessing cursor column", e);
        } catch (Exception e) {
            FileLogger.log(Log.ERROR, TAG, "Exception getting challenge rule", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return rule;
    }

    /**
     * Uses the same update-then-insert pattern on CHALLENGE and stores the start and end times as
     * longs.
     */
    public long saveChallenge(Challenge challenge) throws SQLException {
        long id = 0;

        if (challenge == null) {
            throw new SQLException("Challenge is null");
        }

        ContentValues values = new ContentValues();
        values.put("CHALLENGEID", challenge.getId());
        values.put("CHALLENGENAME", challenge.getName());
        values.put("CHALLENGESTARTDATE", challenge.getStartDate());
        values.put("CHALLENGEENDDATE", challenge.getEndDate());

        id = DatabaseOps.updateRows(context, "CHALLENGE",
                values,
                "CHALLENGEID=?",
                new String[]{String.valueOf(challenge.getId())});

        if (id == 0) {
            id = DatabaseOps.insertRow(context, "CHALLENGE", values);
        }

        return id;
    }

    public Challenge getChallenge(int challengeID) {
        Challenge challenge = null;

        Cursor cursor = DatabaseOps.queryTable(context, "CHALLENGE",
                "CHALLENGEID = ?",
                new String[]{String.valueOf(challengeID)});

        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    challenge = new Challenge();
                    challenge.setEndDate(cursor.getLong(cursor.getColumnIndex("CHALLENGEENDDATE")));
                    challenge.setStartDate(cursor.getLong(cursor.getColumnIndex("CHALLENGESTARTDATE")));
                    // The id comes from the argument, not the cursor, so the returned object
                    // always carries the id that was asked for.
                    challenge.setId(challengeID);
                    challenge.setName(cursor.getString(cursor.getColumnIndex("CHALLENGENAME")));
                }
            }
        } catch (IllegalArgumentException e) {
            FileLogger.log(Log.ERROR, TAG, "Problem accessing cursor column", e);
        } catch (Exception e) {
            FileLogger.log(Log.ERROR, TAG, "Exception getting challenge rule", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return challenge;
    }

    /**
     * Upserts the summary. lastUpdatedTime is the trip's end time, or the current clock when trip
     * is null, as it is when resetPendingScore calls this method.
     */
    public long saveChallengeSummary(ChallengeSummary summary, Trip trip) throws SQLException {
        long id = 0;

        if (summary == null) {
            throw new SQLException("Challenge summary is null");
        }

        ContentValues values = new ContentValues();
        values.put("CHALLENGEID", summary.getChallengeId());
        values.put("TBL_CHALLENGES_ACHIEVED_COUNT", summary.getAchievedCount());
        values.put("TBL_CHALLENGE_RULE_SUCCESS_COUNT", summary.getRuleSuccessCount());
        values.put("TBL_CELEBRATION_INDICATOR", summary.isCelebrationIndicator());
        values.put("CHALLENGE_TRIP_ID", summary.getTripId());

        long timestamp = System.currentTimeMillis();
        if (trip != null) {
            timestamp = trip.getEndDate();
        }
        values.put("lastUpdatedTime", timestamp);

        id = DatabaseOps.updateRows(context, "CHALLENGESUMMARY",
                values,
                "CHALLENGEID=?",
                new String[]{String.valueOf(summary.getChallengeId())});

        if (id == 0) {
            id = DatabaseOps.insertRow(context, "CHALLENGESUMMARY", values);
        }

        // The check runs after the write, so the joined query in isCriteriaMet sees the rule row
        // next to the summary just saved. When the check passes, event type 1 is broadcast with
        // the challenge id and trip id.
        if (isCriteriaMet(summary)) {
            broadcastChallengeEvent(1, summary);
        }

        return id;
    }

    /**
     * Hands off to ChallengeManager's delayed broadcast. A null summary sends nothing.
     * saveChallengeSummary sends type 1 and saveSummaryAndPending sends type 2.
     */
    private void broadcastChallengeEvent(int eventType, ChallengeSummary summary) {
        if (summary != null) {
            ChallengeManager.getInstance(context).broadcastChallengeEventDelayed(eventType,
                    summary.getChallengeId(), summary.getTripId());
        }
    }

    /**
     * Joins the rule and summary rows for the id and compares the rule's target column with the
     * success count of the summary passed in, not the success count read by the query. The result
     * is true only when the celebration flag is set and the counts are equal. With DAYS 5, success
     * 5 and flag true it is met. With flag false, or with success 4, it is not. No joined row, or
     * a read error, gives false.
     */
    private boolean isCriteriaMet(ChallengeSummary summary) {
        boolean isMet = false;

        if (summary != null) {
            int challengeID = summary.getChallengeId();
            String query = ChallengeQueries.buildRuleQuery(challengeID);
            Cursor cursor = DatabaseOps.queryAll(context, query);
            try {
                // challenge 121 is measured in trips, all others in days
                String ruleBy = "DAYS";
                if (challengeID == 121) {
                    ruleBy = "TRIPS";
                }

                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int ruleCount = cursor.getInt(cursor.getColumnIndex(ruleBy));
                        if (summary.isCelebrationIndicator()) {
                            isMet = (ruleCount == summary.getRuleSuccessCount());
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                FileLogger.log(Log.ERROR, TAG, "Problem accessing cursor column", e);
            } catch (Exception e) {
                FileLogger.log(Log.ERROR, TAG, "Exception getting challenge rule", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return isMet;
    }


    /**
     * Returns -1 and changes nothing when there is no pending row, when DateUtils finds its
     * lastUpdatedTime within one day of now, or when it shows no progress (flag false and success
     * count 0). Otherwise the pending row is saved as the summary, which stamps it with the
     * current time and may broadcast. The pending row then has its success count and flag zeroed
     * while its achieved count is kept, and the update's result is returned.
     */
    public long resetPendingScore(int challengeId) throws SQLException {
        long id = -1;

        ChallengeSummary summary = getPendingScore(challengeId);
        long now = System.currentTimeMillis();

        if (summary != null) {
            if (!DateUtils.isWithinOneDay(now, summary.getLastUpdatedTime())) {
                if (summary.isCelebrationIndicator() ||
                        summary.getRuleSuccessCount() > 0) {

                    // Copying before zeroing keeps the pending progress in CHALLENGESUMMARY.
                    saveChallengeSummary(summary, null);

                    ContentValues values = new ContentValues();

                    values.put("CHALLENGEID", challengeId);
                    values.put("TBL_CHALLENGES_ACHIEVED_COUNT",
                            summary.getAchievedCount());
                    values.put("TBL_CHALLENGE_RULE_SUCCESS_COUNT",
                            0);
                    values.put("TBL_CELEBRATION_INDICATOR",
                            0);

                    // lastUpdatedTime and CHALLENGE_TRIP_ID are not among these values. There is
                    // no insert fallback because the row was just read.
                    id = DatabaseOps.updateRows(context, "PENDING_SCORES",
                            values,
                            "CHALLENGEID=?",
                            new String[]{String.valueOf(challengeId)});
                }
            }
        }

        return id;
    }

    /**
     * Runs the reset first, so a pending row older than a day is folded into the summary before it
     * is overwritten. Then it upserts the given counts into PENDING_SCORES. Unlike the summary
     * saves, a null trip gives lastUpdatedTime 0 rather than the current time. Nothing is
     * broadcast here.
     */
    public long savePendingScore(ChallengeSummary summary, Trip trip) throws SQLException {
        long id = 0;

        if (summary == null) {
            throw new SQLException("Challenge summary is null");
        }

        resetPendingScore(summary.getChallengeId());

        ContentValues values = new ContentValues();
        values.put("CHALLENGEID", summary.getChallengeId());
        values.put("TBL_CHALLENGES_ACHIEVED_COUNT", summary.getAchievedCount());
        values.put("TBL_CHALLENGE_RULE_SUCCESS_COUNT", summary.getRuleSuccessCount());
        values.put("TBL_CELEBRATION_INDICATOR", summary.isCelebrationIndicator());
        values.put("CHALLENGE_TRIP_ID", summary.getTripId());
        long timestamp = 0;
        if (trip != null) {
            timestamp = trip.getEndDate();
        }
        values.put("lastUpdatedTime", timestamp);

        id = DatabaseOps.updateRows(context, "PENDING_SCORES",
                values,
                "CHALLENGEID=?",
                new String[]{String.valueOf(summary.getChallengeId())});

        if (id == 0) {
            id = DatabaseOps.insertRow(context, "PENDING_SCORES", values);
        }

        return id;
    }

    /**
     * Writes the same values to CHALLENGESUMMARY and PENDING_SCORES; summary must not be null.
     * CHALLENGE_TRIP_ID is not written. Only the pending table gets the insert fallback, so the
     * summary row changes only if it already exists, and the returned id comes from the pending
     * write. Event type 2 is always broadcast, with no criteria check.
     */
    public long saveSummaryAndPending(ChallengeSummary summary, Trip trip) {
        long id = 0;

        ContentValues values = new ContentValues();
        values.put("CHALLENGEID", summary.getChallengeId());
        values.put("TBL_CHALLENGES_ACHIEVED_COUNT", summary.getAchievedCount());
        values.put("TBL_CHALLENGE_RULE_SUCCESS_COUNT", summary.getRuleSuccessCount());
        values.put("TBL_CELEBRATION_INDICATOR", summary.isCelebrationIndicator());
        long timestamp = System.currentTimeMillis();
        if (trip != null) {
            timestamp = trip.getEndDate();
        }
        values.put("lastUpdatedTime", timestamp);

        id = DatabaseOps.updateRows(context, "CHALLENGESUMMARY",
                values,
                "CHALLENGEID=?",
                new String[]{String.valueOf(summary.getChallengeId())});


        id = DatabaseOps.updateRows(context, "PENDING_SCORES",
                values,
                "CHALLENGEID=?",
                new String[]{String.valueOf(summary.getChallengeId())});

        if (id == 0) {
            id = DatabaseOps.insertRow(context, "PENDING_SCORES", values);
        }


        broadcastChallengeEvent(2, summary);

        return id;
    }


    /**
     * Reads the same columns saveChallengeSummary writes, including lastUpdatedTime and trip id,
     * and takes the challenge id from the argument. Returns null when no row matches.
     */
    public ChallengeSummary getChallengeSummary(int challengeId) {
        ChallengeSummary challengeSummary = null;

        Cursor cursor = DatabaseOps.queryTable(context, "CHALLENGESUMMARY",
                "CHALLENGEID = ?",
                new String[]{String.valueOf(challengeId)});

        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    challengeSummary = new ChallengeSummary();
                    challengeSummary.setAchievedCount(cursor.getInt(cursor.getColumnIndex("TBL_CHALLENGES_ACHIEVED_COUNT")));
                    challengeSummary.setChallengeId(challengeId);
                    challengeSummary.setRuleSuccessCount(cursor.getInt(cursor.getColumnIndex("TBL_CHALLENGE_RULE_SUCCESS_COUNT")));
                    challengeSummary.setCelebrationIndicator(cursor.getInt(cursor.getColumnIndex("TBL_CELEBRATION_INDICATOR")) != 0);
                    challengeSummary.setLastUpdatedTime(cursor.getLong(cursor.getColumnIndex("lastUpdatedTime")));
                    challengeSummary.setTripId(cursor.getString(cursor.getColumnIndex("CHALLENGE_TRIP_ID")));
                }
            }
        } catch (IllegalArgumentException e) {
            FileLogger.log(Log.ERROR, TAG, "Problem accessing cursor column", e);
        } catch (Exception e) {
            FileLogger.log(Log.ERROR, TAG, "Exception getting challenge rule", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return challengeSummary;
    }

    /**
     * Uses the same column mapping as getChallengeSummary but reads PENDING_SCORES.
     * resetPendingScore relies on this method to find stale progress.
     */
    public ChallengeSummary getPendingScore(int challengeId) {
        ChallengeSummary challengeSummary = null;

        Cursor cursor = DatabaseOps.queryTable(context,
                "PENDING_SCORES",
                "CHALLENGEID = ?",
                new String[]{String.valueOf(challengeId)});

        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    challengeSummary = new ChallengeSummary();
                    challengeSummary.setAchievedCount(cursor.getInt(cursor.getColumnIndex("TBL_CHALLENGES_ACHIEVED_COUNT")));
                    challengeSummary.setChallengeId(challengeId);
                    challengeSummary.setRuleSuccessCount(cursor.getInt(cursor.getColumnIndex("TBL_CHALLENGE_RULE_SUCCESS_COUNT")));
                    challengeSummary.setCelebrationIndicator(cursor.getInt(cursor.getColumnIndex("TBL_CELEBRATION_INDICATOR")) != 0);
                    challengeSummary.setTripId(cursor.getString(cursor.getColumnIndex("CHALLENGE_TRIP_ID")));
                    challengeSummary.setLastUpdatedTime(cursor.getLong(cursor.getColumnIndex("lastUpdatedTime")));
                }
            }
        } catch (IllegalArgumentException e) {
            FileLogger.log(Log.ERROR, TAG, "Problem accessing cursor column", e);
        } catch (Exception e) {
            FileLogger.log(Log.ERROR, TAG, "Exception getting challenge rule", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return challengeSummary;
    }


    /**
     * Runs the three-table inner join from buildResultQuery, so the result is null unless the
     * challenge has a challenge row, a rule row and a summary row. The result is carried in
     * TripCounters setters: challenge id to hardBrakes, points to speedEvents, celebration flag to
     * completedFlag, achieved count to rapidAccels and success count to completedSegments.
     */
    public TripCounters getChallengeResult(int challengeId) {
        TripCounters tripCounters = null;

        String query = ChallengeQueries.buildResultQuery(challengeId);
        Cursor cursor = DatabaseOps.queryAll(context, query);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    tripCounters = new TripCounters();
                    tripCounters.setHardBrakes(cursor.getInt(cursor.getColumnIndex("CHALLENGEID")));
                    int points = cursor.getInt(cursor.getColumnIndex("POINTS"));
                    tripCounters.setSpeedEvents(points);
                    tripCounters.setCompletedFlag(cursor.getInt(cursor.getColumnIndex("TBL_CELEBRATION_INDICATOR")));
                    int achievedCount = cursor.getInt(cursor.getColumnIndex("TBL_CHALLENGES_ACHIEVED_COUNT"));
                    tripCounters.setRapidAccels(achievedCount);
                    tripCounters.setCompletedSegments(cursor.getInt(cursor.getColumnIndex("TBL_CHALLENGE_RULE_SUCCESS_COUNT")));

                    // Total points are the per-challenge points times the achieved count, for
                    // example 50 × 3 = 150.
                    tripCounters.setPhoneDistractions(points * achievedCount);
                    int count = cursor.getInt(cursor.getColumnIndex("DAYS"));
                    // DAYS is used as the target whenever it is non-zero. DAYS 7 gives 7 whatever
                    // TRIPS is, and DAYS 0 with TRIPS 10 gives 10.
                    if (count != 0) {
                        tripCounters.setTargetSegments(cursor.getInt(cursor.getColumnIndex("DAYS")));
                    } else {
                        tripCounters.setTargetSegments(cursor.getInt(cursor.getColumnIndex("TRIPS")));
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            FileLogger.log(Log.ERROR, TAG, "Problem accessing cursor column", e);
        } catch (Exception e) {
            FileLogger.log(Log.ERROR, TAG, "Exception getting challenge rule", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return tripCounters;
    }


    /**
     * The null where clause updates every CHALLENGESUMMARY row; pending rows are untouched.
     * Returns updateRows' result.
     */
    public long setAllCelebrationIndicators(boolean indicator) {
        long id = 0;

        ContentValues values = new ContentValues();
        values.put("TBL_CELEBRATION_INDICATOR", indicator);

        id = DatabaseOps.updateRows(context, "CHALLENGESUMMARY",
                values, null, null);

        return id;
    }

    /**
     * Empties the summary and pending tables and keeps the challenge and rule rows. Both deletes
     * are issued between beginTransaction and endTransaction on the helper's writable database,
     * and setTransactionSuccessful marks that transaction to commit.
     */
    public void clearChallengeData() {
        ChallengeDbHelper dbHelper = ChallengeDbHelper.getInstance(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        database.beginTransaction();

        DatabaseOps.deleteTable(context, "CHALLENGESUMMARY");
        DatabaseOps.deleteTable(context, "PENDING_SCORES");

        database.setTransactionSuccessful();
        database.endTransaction();
    }

}
