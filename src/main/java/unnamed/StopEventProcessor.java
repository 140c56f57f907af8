/*
 * Detects a stop within a trip segment. Once enabled, a smoothed speed below the configured trip
 * distance scale, converted to meters per second, fills a single CODE_TRIP_START event and marks
 * the segment end. TripRecorder enables this processor after StopResetEventProcessor reports
 * movement, and ends the segment when shouldSkip becomes true. The class keeps one event and does
 * not call the listener.
 */
package unnamed;

import com.syvadex.cctmodeldatamanager.beans.TsiEvent;

public class StopEventProcessor extends LocationEventProcessor {
    TsiEvent event;
    private long segmentStartTime;
    private boolean segmentEndDetected = false;
    /**
     * Starts false, so stops are ignored until TripRecorder enables this processor through
     * setEnabled.
     */
    private boolean canProcessEvent = false;

    @Override
    public boolean processLocation(LocationSample location) {
        if(!isEnabled()){
            BlackBoxLogger.log("StopEventProcessor. processLocationUpdate(). Stop reset event not detected. so returning");
            return false;
        }
        BlackBoxLogger.log("StopEventProcessor. processLocationUpdate(). Stop reset event detected. Checking for stop event");
        canProcessEvent=true;
        // Smoothed speed is in meters per second, hence the conversion of the configured
        // threshold.
        if (location.getSmoothedSpeed() < CommonUtils.toMetersPerSecond(BlackBoxConfig.getInstance().getTripDistanceScale())) {
            // Later low-speed samples overwrite the same event, so it ends up describing the last
            // qualifying sample of the segment.
            if (getEvents().size() == 0) {
                event = new TsiEvent();
                getEvents().add(event);
            } else {
                event = getEvents().get(0);
            }
            segmentEndDetected = true;
            event.setLocation(CommonUtils.formatLocation(location));
            event.setSpeed(CommonUtils.roundDown(location.getSpeed(),2));
            event.setEventid(StatusCodes.CODE_TRIP_START);
            // The cast applies before the division: the millisecond gap becomes an int and integer
            // division truncates it, so 65,432 ms gives 65 seconds.
            event.setTimesincelaststop((int) (location.getLocation().getTime() - segmentStartTime)/1000);
            event.setTimestamp(CommonUtils.formatTime(location.getLocation().getTime(),"yyyy-MM-dd' 'HH:mm:ss.SSS z"));
            event.setHaccuracy((int) location.getLocation().getAccuracy());
        }
        return false;
    }

    @Override
    public void stopProcessing(LocationSample location) {
        BlackBoxLogger.log("StopEventProcessorstopProcessing()");
    }

    @Override
    public void startProcessing(LocationSample location) {
        BlackBoxLogger.log("StopEventProcessor. startProcessing()");
        event = new TsiEvent();
        // Measured from the previous fix when there is one, so the time since the last stop
        // includes the interval leading up to the segment's first sample.
        if(location.getPreviousLocation() == null){
            segmentStartTime = location.getLocation().getTime();
        }else {
            segmentStartTime = location.getPreviousLocation().getTime();
        }
    }

    @Override
    public boolean shouldSkip() {
        BlackBoxLogger.log("StopEventProcessor. isSegmentEndDetected():"+segmentEndDetected);
        // Once set, this stays true for the life of the instance; TripRecorder creates new
        // processors at each segment start.
        return segmentEndDetected;
    }

    @Override
    public void setEnabled(boolean reset) {
        BlackBoxLogger.log("StopEventProcessor. setCanProcessEvent()");
        canProcessEvent=reset;
    }

    @Override
    public boolean isEnabled() {
        BlackBoxLogger.log("StopEventProcessor. canProcessEvent()");
        return canProcessEvent;
    }
}
