/*
 * Detects the vehicle moving off again. While enabled, a smoothed speed above the configured brake
 * threshold, in meters per second, fills a single CODE_TRIP_END event and reports it through the
 * listener. TripRecorder reacts by disabling this processor and enabling StopEventProcessor, so
 * the event reflects the first sample over the threshold.
 */
package unnamed;

import com.syvadex.cctmodeldatamanager.beans.TsiEvent;

public class StopResetEventProcessor extends LocationEventProcessor {
    TsiEvent event;
    private long segmentStartTime;
    /**
     * Starts enabled, unlike StopEventProcessor, so the first detection after a segment starts is
     * movement.
     */
    private boolean canProcessEvent = true;

    @Override
    public boolean processLocation(LocationSample location) {
        if(!isEnabled()){
            BlackBoxLogger.log("StopResetEventProcessor. processLocationUpdate(). retuning because segment already detected = "+!isEnabled());
            return false;
        }
        if (location.getSmoothedSpeed() > CommonUtils.toMetersPerSecond(BlackBoxConfig.getInstance().getBrakeThreshold())) {
            if(getEvents().size() == 0) {
                event = new TsiEvent();
                getEvents().add(event);
            } else {
                event = getEvents().get(0);
            }
            event.setLocation(CommonUtils.formatLocation(location));
            event.setSpeed(CommonUtils.roundDown(location.getSpeed(),2));
            event.setEventid(StatusCodes.CODE_TRIP_END);
            // Same truncation as in StopEventProcessor: the millisecond gap is cast to int, then
            // integer-divided by 1000.
            event.setTimesincelaststop((int) (location.getLocation().getTime() - segmentStartTime)/1000);
            event.setTimestamp(CommonUtils.formatTime(location.getLocation().getTime(),"yyyy-MM-dd' 'HH:mm:ss.SSS z"));
            event.setHaccuracy((int) location.getLocation().getAccuracy());
            // The listener is TripRecorder, which disables this processor during this call, so
            // later samples return early.
            listener.onEventRecordingCompleted(event);
        }
        // Always false; the event is delivered through the listener and getEvents instead.
        return false;
    }

    @Override
    public void stopProcessing(LocationSample location) {
        BlackBoxLogger.log("StopResetEventProcessorstopProcessing()");
    }

    @Override
    public void startProcessing(LocationSample location) {
        BlackBoxLogger.log("StopResetEventProcessor. startProcessing()");
        event = new TsiEvent();
        if(location.getPreviousLocation() == null){
            segmentStartTime = location.getLocation().getTime();
        }else {
            segmentStartTime = location.getPreviousLocation().getTime();
        }
    }

    @Override
    public void setEnabled(boolean reset) {
        BlackBoxLogger.log("StopResetEventProcessor. setCanProcessEvent():"+reset);
        canProcessEvent=reset;
    }

    @Override
    public boolean isEnabled() {
        BlackBoxLogger.log("StopResetEventProcessor. canProcessEvent():"+canProcessEvent);
        return canProcessEvent;
    }
}
