package unnamed;

import android.content.Context;

/**
 * Braking event challenge
 */
public class BrakingChallenge extends BaseChallenge {

    /**
     * Instantiates a new Braking challenge.
     *
     * @param context the context
     */
    public BrakingChallenge(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected int getChallengeId() {
        // Matches the id CounterLoader uses for the secondary counter.
        return 119;
    }

    /**
     * Evaluate current trip and determine if challenge is complete.
     *
     * @param lastTrip    the last recorded trip
     * @param currentTrip the current trip
     * @throws ChallengeException the challenge exception
     */
    @Override
    public void evaluate(Trip lastTrip, Trip currentTrip) throws ChallengeException {
        Challenge challenge = getChallenge();
        // This is a no-op without a last trip or a stored challenge.
        if (lastTrip == null || challenge == null) {
            return;
        }
        // A trip outside the challenge's range throws instead of counting.
        if (!challenge.containsTrip(lastTrip)) {
            throw new ChallengeException("Challenge expired");
        }
        ChallengeSummary summary = getOrCreateSummary(lastTrip);
        logMessage("ChallengeSummary: " + summary.toString());
        logMessage("Current Trip: " + lastTrip.toString());

        // A braking trip ends the streak and records the braking time through resetChallenge.
        if (lastTrip.isBraking()) {
            resetChallenge(lastTrip);
            return;
        }
        ChallengeRule rule = getChallengeRule();
        if (rule == null) {
            throw new ChallengeException("Challenge Rule not defined");
        }
        ChallengeManager manager = ChallengeManager.getInstance(context);
        long brakingEventTime = manager.getBrakingEvent();
        // A braking event within one day of this trip's end adds no count. It only checks whether
        // the target is already reached.
        if (brakingEventTime != 0 && DateUtils.isWithinOneDay(lastTrip.getEndDate(),
                brakingEventTime)) {
            logMessage("braking detected for same day: "
                    + lastTrip.formatDate(brakingEventTime)
                    + ' '
                    + lastTrip.formatDate(lastTrip.getEndDate()));
            finishIfReached(lastTrip, rule.getDays());
        } else if (summary.getRuleSuccessCount() == 0) {
            // first trip / no events logged
            saveTripId(lastTrip.getTripId());

            // A first qualifying trip starts the count at 1.
            advanceCount(rule.getDays());
            persistSummary(lastTrip);
        } else if (currentTrip == null) {

            saveTripId(lastTrip.getTripId());
            // With no current trip, the stored braking time is cleared before progress is
            // recorded.
            manager.setBrakingEvent(0L);
            updateProgress(lastTrip, rule.getDays());
        } else if (!DateUtils.isWithinOneDay(lastTrip.getEndDate(), currentTrip.getEndDate())) {
            // previous success. New consecutive day.
            // update challenge summary
            saveTripId(lastTrip.getTripId());

            updateProgress(lastTrip, rule.getDays());
        } else {
            // A second trip on the same day adds no count.
            finishIfReached(lastTrip, rule.getDays());
        }
    }

    /**
     * Update progress
     *
     * @param currentTrip
     * @param requiredRuleCount
     */
    private void updateProgress(Trip currentTrip, int requiredRuleCount) {
        // recordProgress must run before advanceCount. A full count is saved as 0 and then wraps
        // to 1.
        recordProgress(requiredRuleCount, currentTrip);
        advanceCount(requiredRuleCount);
        if (requiredRuleCount == summary.getRuleSuccessCount()) {
            markAccomplished();
        }
        persistSummary(currentTrip);
    }

}
