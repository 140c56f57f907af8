package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.sql.SQLException;

/**
 * The Base challenge Class, extended by all challenge category.
 */
public abstract class BaseChallenge {

    private static final String TAG = BaseChallenge.class.getSimpleName();

    /**
     * Gets challenge id.
     *
     * @return the challenge id
     */
    protected abstract int getChallengeId();

    /**
     * Evaluate.
     *
     * @param trip         the last recorded trip
     * @param previousTrip the previous trip
     * @throws ChallengeException the challenge exception
     */
    public abstract void evaluate(Trip trip, Trip previousTrip) throws ChallengeException;

    /**
     * The Challenge summary.
     */
    protected ChallengeSummary summary;


    /**
     * The Challenge type.
     */
    protected int challengeType = -999;

    /**
     * Context
     */
    protected Context context;

    /**
     * Log message listener
     */
    protected LogCallbacks.MessageListener logListener;

    /**
     * The summary is cached per instance and loaded once, tagged with the first trip's id.
     */
    protected ChallengeSummary getOrCreateSummary(Trip lastTrip) {
        if (summary == null) {
            // -999 means the type has not been resolved from getChallengeId yet.
            if (challengeType == -999) {
                challengeType = getChallengeId();
            }
            summary = loadSummary(lastTrip.getTripId());
            if (summary == null) {
                summary = new ChallengeSummary();
                summary.setChallengeId(challengeType);
            }
        }
        return summary;
    }

    /**
     * Gets database.
     *
     * @return database
     */
    protected ChallengeDao getDatabase() {
        return ChallengeDao.getInstance(context);
    }

    /**
     * Reset challenge.
     *
     * @param trip the current trip
     */
    public void resetChallenge(Trip trip) {

        ChallengeManager manager = ChallengeManager.getInstance(context);
        // Event times are recorded even when no summary has been loaded.
        if ((trip.isBraking())) {
            manager.setBrakingEvent(trip.getEndDate());
        }
        if ((trip.isSpeeding())) {
            manager.setSpeedingEvent(trip.getEndDate());
        }

        // Without a loaded summary nothing is reset or saved.
        if (summary != null) {

            summary.setRuleSuccessCount(0);
            summary.setCelebrationIndicator(false);
            saveSummary(trip);
            FileLogger.logMessage(Log.INFO, TAG, "Resetting challenge.");
            logMessage("Resetting challenge " + trip.toString());
        }

    }

    /**
     * Persist challenge summary.
     */
    private void saveSummary(Trip currentTrip) {
        if (summary != null) {
            ChallengeDao db = ChallengeDao.getInstance(context);
            db.saveSummaryAndPending(summary, currentTrip);
        }
    }

    /**
     * Fetch challenge summary from DB.
     *
     * @param tripId the trip id
     * @return the challenge summary
     */
    protected ChallengeSummary loadSummary(String tripId) {
        ChallengeDao db = getDatabase();

        ChallengeSummary summary = db.getChallengeSummary(getChallengeId());
        summary.setTripId(tripId);
        return summary;
    }

    /**
     * Gets challenge.
     *
     * @return the challenge
     */
    protected Challenge getChallenge() {
        ChallengeDao db = getDatabase();
        return db.getChallenge(getChallengeId());
    }

    /**
     * Gets challenge rule.
     *
     * @return the challenge rule
     */
    protected ChallengeRule getChallengeRule() {
        ChallengeDao db = getDatabase();
        return db.getChallengeRule(getChallengeId());
    }

    /**
     * Mark accomplished.
     */
    protected void markAccomplished() {
        // Each accomplishment adds one to the achieved count and sets the celebration flag.
        summary.setAchievedCount(summary.getAchievedCount() + 1);
        summary.setCelebrationIndicator(true);
        logMessage("Challenge Accomplished");
    }

    /**
     * Advance count.
     *
     * @param finalCount the final count
     */
    protected void advanceCount(int finalCount) {
        // The count wraps. With finalCount 5, a count of 5 becomes 1 and a count of 3 becomes 4.
        if (summary.getRuleSuccessCount() >= finalCount) {
            summary.setRuleSuccessCount(0);
        }
        summary.setRuleSuccessCount(summary.getRuleSuccessCount() + 1);
        logMessage("Summary updated to :" + summary.getRuleSuccessCount());
    }

    /**
     * Persist summary onto database using the updated trip.
     *
     * @param trip the trip
     */
    protected void persistSummary(Trip trip) {
        try {
            ChallengeDao db = getDatabase();
            // An SQLException is logged and swallowed. The in-memory summary keeps the change.
            db.savePendingScore(summary, trip);
        } catch (SQLException e) {
            FileLogger.log(Log.ERROR, TAG, e.getMessage(), e);
        }
    }

    /**
     * Save the latest trip id with an event.
     *
     * @param tripId the trip id
     */
    protected void saveTripId(String tripId) {
        ChallengeManager.getInstance(context).setTripId(tripId);
    }

    /**
     * Checks if challenge completed state is reached.
     * Persists updates to pending score.
     *
     * @param trip  the trip
     * @param target the target
     */
    protected void finishIfReached(Trip trip, int target) {
        // At or above the target, the count and celebration are cleared and saved as both the
        // pending score and the summary.
        if (summary.getRuleSuccessCount() >= target) {
            summary.setRuleSuccessCount(0);
            summary.setCelebrationIndicator(false);
            try {
                ChallengeDao db = getDatabase();
                db.savePendingScore(summary, trip);
                db.saveChallengeSummary(summary, trip);
            } catch (SQLException e) {
                FileLogger.log(Log.ERROR, TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Record progress of the challenge
     *
     * @param completedSegments
     * @param trip the trip
     */
    protected void recordProgress(int completedSegments, Trip trip) {

        // With target 5 and count 5, the summary is saved with 0 and the in-memory count is then
        // restored to 5, so the next advanceCount wraps it to 1. This is skipped while a
        // celebration is pending.
        if (summary != null && !summary.isCelebrationIndicator()) {
            if (summary.getRuleSuccessCount() == completedSegments) {
                summary.setRuleSuccessCount(0);
                try {
                    ChallengeDao db = getDatabase();
                    db.saveChallengeSummary(summary, trip);
                } catch (SQLException e) {
                    FileLogger.log(Log.ERROR, TAG, e.getMessage(), e);
                }
                summary.setRuleSuccessCount(completedSegments);
            }
        }
    }

    /**
     * Log With Tag
     *
     * @param tag Tag
     * @param msg Message
     */
    protected void logWithTag(String tag, String msg) {
        // An empty tag falls back to the class name. Messages are dropped when no listener is set.
        if (TextUtils.isEmpty(tag)) {
            tag = this.getClass().getName();
        }
        if (logListener != null) {
            logListener.onMessage(tag, msg);
        }
    }

    protected void logMessage(String msg) {
        logWithTag(this.getClass().getName(), msg);
    }
}
