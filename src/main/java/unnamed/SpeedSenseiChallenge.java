/*
 * Evaluates challenge 120, which counts days without speeding. A speeding trip resets the
 * challenge. Otherwise the trip is compared with the last stored speeding time and with the
 * previous trip to decide whether it starts the count, adds a day through finishChallenge, or only
 * goes to finishIfReached.
 */
package unnamed;

import android.content.Context;

public class SpeedSenseiChallenge extends BaseChallenge {

    public SpeedSenseiChallenge(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public int getChallengeId() {
        return 120;
    }

    @Override
    public void evaluate(Trip trip, Trip previousTrip) throws ChallengeException {

        final Challenge challenge = getChallenge();

        if(trip == null || challenge == null){
            return;
        }

        if(!challenge.containsTrip(trip)){
            logMessage("Challenge Expired " + trip.formatDate(trip.getStartDate()));
            throw new ChallengeException("Challenge expired");
        }

        final ChallengeSummary summary = getOrCreateSummary(trip);
        logMessage("ChallengeSummary: " + summary.toString());
        logMessage("Current Trip: " + trip.toString());

        if(trip.isSpeeding()){
            resetChallenge(trip);
        } else {
            final ChallengeRule rule = getChallengeRule();

            if(rule == null){
                throw new ChallengeException("Challenge Rule not defined");
            }


            final ChallengeManager manager = ChallengeManager.getInstance(context);

            long latestSpeedingTimestamp = manager.getSpeedingEvent();

            // A stored time of 0 means no speeding is recorded. A speeding event within a day of
            // this trip's end sends the trip to finishIfReached instead of adding a day here.
            if(latestSpeedingTimestamp != 0L
                    && DateUtils.isWithinOneDay(trip.getEndDate(), latestSpeedingTimestamp)){

                logMessage("Speeding detected for same day: "
                        + trip.formatDate(latestSpeedingTimestamp) + " "
                        + trip.formatDate(trip.getEndDate()));

                finishIfReached(trip, rule.getDays());

            } else {
                if(summary.getRuleSuccessCount() == 0){
                    //first time
                    saveTripId(trip.getTripId());
                    advanceCount(rule.getDays());
                    persistSummary(trip);
                } else if(previousTrip == null){
                    saveTripId(trip.getTripId());
                    manager.setSpeedingEvent(0L);
                    finishChallenge(trip, rule.getDays());
                    saveTripId(trip.getTripId());
                } else if(!DateUtils.isWithinOneDay(trip.getEndDate(), previousTrip.getEndDate())){
                    saveTripId(trip.getTripId());
                        finishChallenge(trip, rule.getDays());
                } else {//is within a day
                    finishIfReached(trip, rule.getDays());
                }

            }

        }
    }

    /**
     * With the default 3 days, the summary is marked accomplished on the call where the success
     * count equals 3.
     */
    private void finishChallenge(Trip trip, int days) {
        recordProgress(days, trip);
        advanceCount(days);

        if(days == summary.getRuleSuccessCount()){
            markAccomplished();
        }
        persistSummary(trip);
    }

}
