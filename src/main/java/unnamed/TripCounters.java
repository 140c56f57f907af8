package unnamed;

/**
 * Trip Counters
 */
public class TripCounters {

    private int speedEvents;
    private int completedSegments;
    private int targetSegments;

    private int hardBrakes;
    private int rapidAccels;
    private int phoneDistractions;

    /**
     * Only read by isChallengeComplete, where the value 1 forces completion.
     */
    private int completedFlag;

    /**
     * Get speed events.
     *
     * @return the speed events
     */
    public int getSpeedEvents() {
        return speedEvents;
    }

    /**
     * Sets speed events.
     *
     * @param speedEvents the speed events
     */
    public void setSpeedEvents(int speedEvents) {
        this.speedEvents = speedEvents;
    }

    /**
     * Gets completed segments.
     *
     * @return the completed segments
     */
    public int getCompletedSegments() {
        return this.completedSegments;
    }

    /**
     * Sets completed segments.
     *
     * @param completedSegments the completed segments
     */
    public void setCompletedSegments(int completedSegments) {
        this.completedSegments = completedSegments;
    }

    /**
     * Gets target segments.
     *
     * @return the target segments
     */
    public int getTargetSegments() {
        return targetSegments;
    }

    /**
     * Sets target segments.
     *
     * @param targetSegments the target segments
     */
    public void setTargetSegments(int targetSegments) {
        this.targetSegments = targetSegments;
    }

    /**
     * Gets hard brakes.
     *
     * @return the hard brakes
     */
    public int getHardBrakes() {
        return hardBrakes;
    }

    /**
     * Sets hard brakes.
     *
     * @param hardBrakes the hard brakes
     */
    public void setHardBrakes(int hardBrakes) {
        this.hardBrakes = hardBrakes;
    }

    /**
     * Gets rapid accels.
     *
     * @return the rapid accels
     */
    public int getRapidAccels() {
        return rapidAccels;
    }

    /**
     * Sets rapid accels.
     *
     * @param rapidAccels the rapid accels
     */
    public void setRapidAccels(int rapidAccels) {
        this.rapidAccels = rapidAccels;
    }

    /**
     * Gets phone distractions.
     *
     * @return the phone distractions
     */
    public int getPhoneDistractions() {
        return phoneDistractions;
    }

    /**
     * Sets phone distractions.
     *
     * @param phoneDistractions the phone distractions
     */
    public void setPhoneDistractions(int phoneDistractions) {
        this.phoneDistractions = phoneDistractions;
    }

    /**
     * Sets completed flag.
     *
     * @param completedFlag the completed
     */
    public void setCompletedFlag(int completedFlag) {
        this.completedFlag = completedFlag;
    }

    /**
     * Is challenge complete boolean.
     *
     * @return the boolean
     */
    public boolean isChallengeComplete() {
        // Completed must equal target exactly. For example, 6 of 5 is not complete unless the flag
        // is 1. A new instance with all counters at zero reports complete, because 0 == 0.
        return (this.completedSegments == this.targetSegments) || (this.completedFlag == 1 );
    }
}
