/*
 * Tracks the strongest speed increase between consecutive GPS samples. Each sample enters a
 * two-slot window. Once it holds two samples, acceleration is the speed change divided by the time
 * between them, and values at or above the configured threshold are counted. Each new maximum
 * rewrites a single TsiEvent, kept as the only entry of the inherited event list. startProcessing
 * must run first so the time since the last stop is measured from the right point.
 */
package unnamed;

import android.location.Location;

import com.syvadex.cctmodeldatamanager.beans.TsiEvent;

/**
 * Class to process location data to determine max acceleration
 */
public class MaxAccelerationProcessor extends LocationEventProcessor {
    /**
     * Holds the last two samples; the code reads index 0 as the earlier one and index 1 as the
     * newer one.
     */
    private BoundedList<LocationSample> window = new BoundedList(2);
    private float maxAcceleration;
    /**
     * Counts every pair whose acceleration reaches the configured threshold, not only new maxima.
     */
    private int accelerationCount;
    private long lastStopTime;
    private TsiEvent event;

    /**
     * To process the location
     *
     * @param sample
     * @return
     */
    @Override
    public boolean processLocation(LocationSample sample) {
        BlackBoxLogger.log("MaxAccelerationEventProcessor: processLocationUpdate()");
        boolean event = false;

        this.window.add(sample);
        if (!this.window.isFull()){
            // True only while the window still lacks a second sample.
            event = true;
        } else {
            LocationSample prev = (LocationSample) this.window.get(0);
            LocationSample curr = (LocationSample) this.window.get(1);
            Location start = prev.getLocation();
            Location stop = curr.getLocation();
            // abs keeps out-of-order timestamps from producing negative durations. Equal
            // timestamps give 0 seconds, and the pair is then skipped, which avoids a division by
            // zero.
            long timeDiff = Math.abs(stop.getTime() - start.getTime());
            //Do the calculation in seconds
            float elapsedSeconds = timeDiff / 1000.0F;
            if (elapsedSeconds > 0.0f){
                float deltaV = stop.getSpeed() - start.getSpeed();
                // Example: 10 m/s then 14 m/s two seconds apart gives 4 / 2 = 2 m/s².
                float acceleration = deltaV / elapsedSeconds;
                if (acceleration >= BlackBoxConfig.getInstance().getSmoothingFactor()){
                    this.accelerationCount += 1;
                    BlackBoxLogger.log("MaxAccelerationEventProcessor: Acceleration Detected. AccCount:" + this.accelerationCount);
                }
                // maxAcceleration starts at 0, so only positive values can become the maximum.
                if ((acceleration > 0.0F) && (acceleration > this.maxAcceleration))
                {
                    BlackBoxLogger.log("MaxAccelerationEventProcessor: New Higher Acceleration Detected :" + acceleration);
                    // Creates the event on the first maximum and reuses it afterwards, so the list
                    // never holds more than one entry from this processor.
                    if (getEvents().size() == 0)
                    {
                        this.event = new TsiEvent();
                        getEvents().add(this.event);
                    }
                    else
                    {
                        this.event = ((TsiEvent)getEvents().get(0));
                    }
                    this.maxAcceleration = acceleration;
                    this.event.setLocation(CommonUtils.formatLocation(sample));
                    this.event.setSpeed(CommonUtils.roundDown(sample.getSpeed(), 2));
                    this.event.setEventid(StatusCodes.CODE_ACCELERATION);

                    // The cast applies to the millisecond difference before the integer division,
                    // so 125,400 ms becomes 125 seconds.
                    this.event.setTimesincelaststop((int)(sample.getLocation().getTime() - this.lastStopTime) / 1000);
                    this.event.setTimestamp(CommonUtils.formatTime(sample.getLocation().getTime(), "yyyy-MM-dd' 'HH:mm:ss.SSS z"));
                    this.event.setHaccuracy((int)sample.getLocation().getAccuracy());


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
        BlackBoxLogger.log("MaxAccelerationEventProcessor: stopProcessing()");
    }

    @Override
    public void startProcessing(LocationSample sample) {
        BlackBoxLogger.log("MaxAccelerationEventProcessor: startProcessing()");

        if (sample.getPreviousLocation() == null) {
            lastStopTime = sample.getLocation().getTime();
        } else {
            lastStopTime = sample.getPreviousLocation().getTime();
        }
    }

    /**
     * To count number of accelerations
     *
     * @return
     */
    public int getAccelerationCount() {
        return accelerationCount;
    }

    /**
     * To get the max acceleration
     *
     * @return
     */
    public float getMaxAcceleration() {
        return maxAcceleration;
    }
}
