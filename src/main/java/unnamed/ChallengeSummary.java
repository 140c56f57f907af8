/*
 * Holds a challenge's progress: achieved count, rule success count, celebration flag, last update
 * time and trip id. ChallengeDao maps it the same way to CHALLENGESUMMARY and to PENDING_SCORES.
 */
package unnamed;

public class ChallengeSummary {

    private int achievedCount;

    /**
     * When this is true and ruleSuccessCount equals the rule's target, saving the summary
     * broadcasts an event. It is stored as an int and read back as true for any non-zero value.
     */
    private boolean celebrationIndicator;

    /**
     * resetPendingScore sets this to 0 in the pending table and keeps achievedCount.
     */
    private int ruleSuccessCount;

    private int challengeId;

    /**
     * Epoch milliseconds taken from a trip's end time or the clock, or 0 for a pending score saved
     * without a trip. resetPendingScore compares it with the current time.
     */
    private long lastUpdatedTime;

    private String tripId;

    public int getAchievedCount() {
        return achievedCount;
    }

    public void setAchievedCount(int achievedCount) {
        this.achievedCount = achievedCount;
    }

    public boolean isCelebrationIndicator() {
        return celebrationIndicator;
    }

    public void setCelebrationIndicator(boolean celebrationIndicator) {
        this.celebrationIndicator = celebrationIndicator;
    }

    public int getRuleSuccessCount() {
        return ruleSuccessCount;
    }

    public void setRuleSuccessCount(int ruleSuccessCount) {
        this.ruleSuccessCount = ruleSuccessCount;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public long getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(long lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    /**
     * Gives a multi-line text that leaves out lastUpdatedTime and tripId.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("ID = ").append(challengeId)
                .append("\nCompleted Criteria: ").append(ruleSuccessCount)
                .append("\nCompleted Challenges:").append(achievedCount)
                .append("\nisNewChallengeCompleted :").append(celebrationIndicator);

        return builder.toString();
    }
}
