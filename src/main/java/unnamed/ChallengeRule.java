/*
 * Holds one challenge's rule: target counts in days or trips, flags for cornering, braking and
 * speeding, and a points value. ChallengeDao keeps one row per challenge id in CHALLENGERULES.
 */
package unnamed;

public class ChallengeRule {

    /**
     * The target count that isCriteriaMet compares with the success count for every challenge
     * except 121. getChallengeResult uses it as the target whenever it is non-zero.
     */
    private int days;

    /**
     * Used as the target by challenge 121, and by getChallengeResult when days is 0.
     */
    private int trips;

    private boolean cornering;

    private boolean braking;

    private boolean speeding;

    private int challengeId;

    private int points;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getTrips() {
        return trips;
    }

    public void setTrips(int trips) {
        this.trips = trips;
    }

    public boolean isCornering() {
        return cornering;
    }

    public void setCornering(boolean cornering) {
        this.cornering = cornering;
    }

    public boolean isBraking() {
        return braking;
    }

    public void setBraking(boolean braking) {
        this.braking = braking;
    }

    public boolean isSpeeding() {
        return speeding;
    }

    public void setSpeeding(boolean speeding) {
        this.speeding = speeding;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
