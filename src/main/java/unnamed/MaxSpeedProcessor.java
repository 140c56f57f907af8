/*
 * Keeps the highest speed seen and records where and when it happened in one TsiEvent. The event
 * is created on the first new maximum and updated in place afterwards. startProcessing sets the
 * reference time used for the time since the last stop, and processLocation never signals an
 * event.
 */
package unnamed;

import com.syvadex.cctmodeldatamanager.beans.TsiEvent;

public class MaxSpeedProcessor extends LocationEventProcessor {
    private float maxSpeed;
    private long lastStopTime;
    private TsiEvent event;

    @Override
    public boolean processLocation(LocationSample sample) {
        BlackBoxLogger.log("MaxSpeedEventProcessor: processLocationUpdate()");

        // Strictly greater, so a repeat of the current maximum leaves the event unchanged;
        // maxSpeed starts at 0.
        if (this.maxSpeed < sample.getSpeed()) {
            BlackBoxLogger.log("MaxSpeedEventProcessor. New Higher Speed Detected:" + sample.getSpeed());
            if (getEvents().size() == 0) {
                event = new TsiEvent();
                getEvents().add(event);
            } else {
                event = (TsiEvent) getEvents().get(0);
            }

            this.maxSpeed = sample.getSpeed();
            event.setLocation(CommonUtils.formatLocation(sample));
            event.setSpeed(CommonUtils.roundDown(sample.getSpeed(), 2));
            event.setEventid(StatusCodes.CODE_LOCATION);
            // The int cast applies before the division, so the value is in whole seconds,
            // truncated.
            event.setTimesincelaststop((int) (sample.getLocation().getTime() - this.lastStopTime) / 1000);
            event.setTimestamp(CommonUtils.formatTime(sample.getLocation().getTime(), "yyyy-MM-dd' 'HH:mm:ss.SSS z"));

            event.setHaccuracy((int) sample.getLocation().getAccuracy());


        }

        return false;
    }

    @Override
    public void stopProcessing(LocationSample sample) {
        BlackBoxLogger.log("MaxSpeedEventProcessor. stopProcessing()");
    }

    @Override
    public void startProcessing(LocationSample sample) {
        BlackBoxLogger.log("MaxSpeedEventProcessor. startProcessing()");
        // Falls back to this sample's own time when there is no previous location.
        if (sample.getPreviousLocation() == null) {
            lastStopTime = sample.getLocation().getTime();
        } else {
            lastStopTime = sample.getPreviousLocation().getTime();
        }
    }
}
