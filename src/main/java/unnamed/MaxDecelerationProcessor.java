/*
 * Mirrors acceleration tracking for braking. Each sample enters a two-slot window, and once two
 * are held, the speed change over the elapsed seconds is computed. Values at or below the
 * threshold from getTurnThreshold are counted. Each new most-negative value rewrites a single
 * TsiEvent that stays the only entry of the inherited list. The stored maximum is negative, and
 * getMaxDeceleration reports its magnitude.
 */
package unnamed;

import android.location.Location;

import com.syvadex.cctmodeldatamanager.beans.TsiEvent;

/**
 * Class to process location data to determine max deceleration
 */
public class MaxDecelerationProcessor extends LocationEventProcessor {
    /**
     * Last two samples, read as earlier (index 0) and newer (index 1).
     */
    private BoundedList<LocationSample> window;
    private float maxDeceleration;
    private int decelerationCount;
    private long lastStopTime;
    TsiEvent event;

    /**
     * Class Constructor
     */
    public MaxDecelerationProcessor() {
        this.window = new BoundedList(2);
    }

    /**
     * To process the location
     *
     * @param sample
     * @return
     */
    @Override
    public boolean processLocation(LocationSample sample) {
        BlackBoxLogger.log("MaxDecelerationEventProcessor: processLocationUpdate()");
        boolean event = false;

        this.window.add(sample);
        if (!this.window.isFull()) {
            // True only for the first sample, before any pair can be formed.
            event = true;
        } else {
            LocationSample prev = (LocationSample) this.window.get(0);
            LocationSample curr = (LocationSample) this.window.get(1);

            Location start = prev.getLocation();
            Location stop = curr.getLocation();

            // Find elapsed time and maximum deceleration in that timeframe
            long timeDiff = Math.abs(stop.getTime() - start.getTime());
            float elapsedSeconds = timeDiff / 1000.0F;
            // Zero elapsed time skips the pair, which avoids a division by zero.
            if (elapsedSeconds > 0.0f) {
                float deltaV = stop.getSpeed() - start.getSpeed();
                // Example: 20 m/s falling to 14 m/s over 2 seconds gives -6 / 2 = -3 m/s².
                float acceleration = deltaV / elapsedSeconds;
                // Compared with the configured value from getTurnThreshold. Counting happens on
                // every qualifying pair, whether or not it is a new maximum.
                if (acceleration <= BlackBoxConfig.getInstance().getTurnThreshold()) {
                    this.decelerationCount += 1;

                    BlackBoxLogger.log("MaxDecelerationEventProcessor: Deceleration Detected. DeceCount:" + this.decelerationCount);
                }

                // maxDeceleration starts at 0 and only ever moves down, so it holds the most
                // negative value seen; for example, after -3 a later -2 leaves it at -3.
                if ((acceleration < 0.0F) && (acceleration < this.maxDeceleration)) {
                    BlackBoxLogger.log("MaxDecelerationEventProcessor: New Higher Deceleration Detected :" + acceleration);
                    if (getEvents().size() == 0) {
                        this.event = new TsiEvent();
                        getEvents().add(this.event);
                    } else {
                        this.event = (TsiEvent) getEvents().get(0);
                    }
                    this.maxDeceleration = acceleration;
                    this.event.setLocation(CommonUtils.formatLocation(sample));
                    // Speed comes from the newer window location and is rounded down to two
                    // decimals.
                    this.event.setSpeed(CommonUtils.roundDown(stop.getSpeed(), 2));
                    this.event.setEventid(StatusCodes.CODE_BRAKING);

                    // The millisecond difference is cast to int before dividing, so 90,999 ms
                    // gives 90 seconds.
                    this.event.setTimesincelaststop((int) (sample.getLocation().getTime() - this.lastStopTime) / 1000);

                    this.event.setTimestamp(CommonUtils.formatTime(sample.getLocation().getTime(), "yyyy-MM-dd' 'HH:mm:ss.SSS z"));
                    this.event.setHaccuracy((int) sample.getLocation().getAccuracy());
                }
            }
        }
        return event;
    }

    /**
     * Called when processing stops
     *
     * @param sample
     */
    @Override
    public void stopProcessing(LocationSample sample) {
        BlackBoxLogger.log("MaxDecelerationEventProcessor: stopProcessing()");
    }

    @Override
    public void startProcessing(LocationSample sample) {
        BlackBoxLogger.log("MaxDecelerationEventProcessor: startProcessing()");

        // Measures from the previous location when one exists, otherwise from this sample's own
        // time.
        if (sample.getPreviousLocation() == null) {
            lastStopTime = sample.getLocation().getTime();
        } else {
            lastStopTime = sample.getPreviousLocation().getTime();
        }

    }


    /**
     * To get the decelerations number
     *
     * @return
     */
    public int getDecelerationCount() {
        return decelerationCount;
    }

    /**
     * To get the Max Deceleration
     *
     * @return
     */
    public float getMaxDeceleration() {
        // Returns the magnitude, so -3 is reported as 3.
        return Math.abs(maxDeceleration);
    }

}
