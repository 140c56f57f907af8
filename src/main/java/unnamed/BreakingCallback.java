/*
 * Callback base whose only concrete method forwards the posting notice to the abstract hook, so a
 * subclass implements onBrakingEventsReady alone.
 */
package unnamed;

/**
 * Told by DrivingScoreCalculator when a braking event it detected has been posted to the trip's
 * braking list, so the trip recorder can process the braking events gathered so far.
 */
public abstract class BreakingCallback {

    /**
     * The braking events are ready to be processed.
     */
    public abstract void onBrakingEventsReady();

    /**
     * Called by the calculator once its pending braking event is posted.
     */
    public void onBrakingPosted() {
        onBrakingEventsReady();
    }
}
