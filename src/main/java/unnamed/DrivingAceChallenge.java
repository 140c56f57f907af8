/*
 * Evaluates challenge 121, which counts trips with neither speeding nor braking. Each such trip
 * records its id, advances the summary count toward the rule's trip target and saves the summary.
 * A trip with speeding or braking leaves the summary untouched. The previous trip is never read,
 * so checkTrip passes null for it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.sql.SQLException;

public class DrivingAceChallenge extends BaseChallenge {

    private static final String TAG = DrivingAceChallenge.class.getSimpleName();

    public DrivingAceChallenge(final Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected int getChallengeId() {
        return 121;
    }

    public void checkTrip(Trip trip) throws ChallengeException {
        evaluate(trip, null);
    }

    @Override
    public void evaluate(final Trip trip, final Trip previousTrip) throws ChallengeException {

        final Challenge challenge = getChallenge();

        // A missing trip or challenge ends evaluation silently, whereas a trip outside the
        // challenge's period throws.
        if(trip == null || challenge == null){
            return;
        }

        if(!challenge.containsTrip(trip)){
            throw new ChallengeException("Challenge expired");
        }

        if(trip.isSpeeding() || trip.isBraking()){
            // do nothing
        } else {

            final ChallengeSummary summary = getOrCreateSummary(trip);
            logMessage("ChallengeSummary: " + summary.toString());
            logMessage("Current Trip: " + trip.toString());

            final ChallengeRule rule = getChallengeRule();
            if(rule == null){
                throw new ChallengeException("Challenge Rule not defined");
            }

            saveTripId(trip.getTripId());
            advanceCount(rule.getTrips());

            // Accomplishment needs exact equality, for example a target of 10 trips and a success
            // count of 10.
            if(rule.getTrips() == summary.getRuleSuccessCount()){
                markAccomplished();
            }

            persistSummary(trip);

        }
    }

    @Override
    protected void persistSummary(Trip trip){

        // A database failure is logged and not rethrown, so evaluate still completes.
        try {
            getDatabase().saveChallengeSummary(summary, trip);
        } catch (SQLException e) {
            FileLogger.log(Log.ERROR, TAG, e.getMessage(), e);
        }
    }


}
