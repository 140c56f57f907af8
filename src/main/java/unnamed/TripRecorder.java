/*
 * Splits a trip into segments from smoothed GPS samples and saves each one as a TripSequence. Each
 * smoothed sample goes through processSample. The first sample of a segment creates a fresh set of
 * LocationEventProcessors, and every sample is fed to all of them and added to the distance and
 * speed statistics. When the StopEventProcessor marks the segment end, the summary, events and
 * processor results are stored through TripSegmentController. StopResetEventProcessor and
 * StopEventProcessor take turns through onEventRecordingCompleted. stop processes the newest
 * buffered sample and closes the open segment, adding any missing boundary events.
 */
package unnamed;

import android.content.Context;

import com.syvadex.cctmodeldatamanager.beans.ClientInfo;
import com.syvadex.cctmodeldatamanager.beans.TripSequence;
import com.syvadex.cctmodeldatamanager.beans.TsiEvent;
import com.syvadex.cctmodeldatamanager.db.dbcontrollers.TripSegmentController;

import java.util.ArrayList;
import java.util.List;

public class TripRecorder extends TripComponent implements LocationEventProcessor.EventListener{

    private LocationTracker tracker;
    private Context c;

    /**
     * Meters over the whole trip; unlike distance, it is not reset per segment.
     */
    private float totalDistance = 0;

    private double avgSpeed,distance;
    private float maxSpeed;
    private int relativeSpeedChangeCount;
    private LocationSample lastSample;
    private List<LocationEventProcessor> processors = new ArrayList<>();
    private boolean segmentActive;

    /**
     * True when the next sample must open a new segment; also set once the current segment has
     * ended.
     */
    private boolean firstSample = true;
    /**
     * Incremented as each segment is saved, so the first saved segment is numbered 1.
     */
    private Integer sequenceId = 0;
    private long segmentStartTime;
    private long segmentEndTime;
    private TripSequence tripSequence;
    private boolean stopping = false;
    private FeatureRecorder.FeatureListener callback;

    public TripRecorder(Context context, FeatureRecorder.FeatureListener callback, ClientInfo clientInfo) {
        c = context;
        tracker = LocationTracker.getInstance(c);
        this.callback = callback;
        this.clientInfo = clientInfo;
    }

    /**
     * The order matters. A segment is opened before any processor sees the sample, and every
     * processor sees it even after one requests an end. The statistics include it, and only then
     * is the segment closed, so the following sample opens the next segment.
     */
    private void processSample(LocationSample sample) {
        BlackBoxLogger.log("TsiRecorder: onProcessGpsUpdate");
        if (firstSample) {
            onSegmentStart(sample);
            firstSample = false;
        }

        for (LocationEventProcessor processor : processors) {
            processor.processLocation(sample);
            // A true shouldSkip from any processor marks the segment to be closed after this
            // sample.
            if(!firstSample && processor.shouldSkip())
                firstSample = true;
        }

        setSegmentValues(sample);

        if (firstSample)
            onSegmentEnd(sample);

        lastSample = sample;
    }

    public void onSegmentEnd(LocationSample location) {
        segmentActive = false;
        BlackBoxLogger.log("TsiRecorder: onSegmentEnd()");
        List<TsiEvent> events = new ArrayList<TsiEvent>();

        segmentEndTime = location.getLocation().getTime();
        // Distance in meters over elapsed seconds gives meters per second: 500 m over 50,000 ms is
        // 10.0.
        avgSpeed = distance / ((segmentEndTime - segmentStartTime) / 1000f);

        tripSequence.setAvgSpeed(CommonUtils.roundDown((float) avgSpeed,2));
        tripSequence.setMaxSpeed(CommonUtils.roundDown(maxSpeed,2));
        tripSequence.setRelativespeedchgcnt(relativeSpeedChangeCount);

        tripSequence.setStarttime(CommonUtils.formatTime(segmentStartTime,"yyyy-MM-dd' 'HH:mm:ss.SSS z"));
        tripSequence.setEndtime(CommonUtils.formatTime(segmentEndTime,"yyyy-MM-dd' 'HH:mm:ss.SSS z"));
        tripSequence.setDistance(CommonUtils.roundDown((float) distance,2));
        // Pre-increment: the sequence gets the new value, which the events below reuse.
        tripSequence.setTripseqintervalid(sequenceId += 1);

        // Events are collected before stopProcessing runs on each processor.
        for (LocationEventProcessor processor : processors) {
            events.addAll(processor.getEvents());
            processor.stopProcessing(location);
            // Processor-specific results are copied into the sequence; other processor types
            // contribute only their events.
            if(processor instanceof CourseVarianceProcessor){
                tripSequence.setCoursevariance(CommonUtils.roundDown((float) (((CourseVarianceProcessor)processor).getCourseVariance()), 2));
            }else if(processor instanceof MaxAccelerationProcessor){
                tripSequence.setAccelEventcnt(((MaxAccelerationProcessor) processor).getAccelerationCount());
                tripSequence.setMaxAccel(CommonUtils.roundDown(((MaxAccelerationProcessor) processor).getMaxAcceleration(),2));
            } else if (processor instanceof MaxDecelerationProcessor) {
                tripSequence.setDecelEventcnt(((MaxDecelerationProcessor) processor).getDecelerationCount());
                tripSequence.setMaxDecel(CommonUtils.roundDown(((MaxDecelerationProcessor) processor).getMaxDeceleration(),2));
            }
        }

        // Only while stopping: if the closing segment lacks a stop or stop-reset event, one is
        // built from the closing sample so that both boundary events are present.
        if (stopping) {
            // A list of event ids; it is only used to test whether an id is present.
            List<Integer> hashSet = new ArrayList<>();
            for (TsiEvent event : events) {
                hashSet.add(event.getEventid());
            }
            if (hashSet.contains(StatusCodes.CODE_TRIP_START)) {
                BlackBoxLogger.log("TsiRecorder: StopEvent present");
            }else{
                events.add(buildEvent(location, StatusCodes.CODE_TRIP_START));
            }
            if (hashSet.contains(StatusCodes.CODE_TRIP_END)) {
                BlackBoxLogger.log("TsiRecorder: StopResetEvent present");
            }else{
                events.add(buildEvent(location, StatusCodes.CODE_TRIP_END));
            }
        }

        for (TsiEvent event : events) {
            event.setTripId(clientInfo.getTripId());
            event.setSequenceId(sequenceId);
        }

        tripSequence.setTsiEvent(events);
        tripSequence.setTripId(clientInfo.getTripId());
        saveTripSequence(tripSequence);
    }

    private TsiEvent buildEvent(LocationSample location, int code) {
        TsiEvent event = new TsiEvent();
        event.setLocation(CommonUtils.formatLocation(location));
        event.setSpeed(CommonUtils.roundDown(location.getSpeed(),2));
        event.setEventid(code);
        // Whole seconds since the segment start, plus one: a gap of 12,400 ms gives 12 + 1 = 13.
        event.setTimesincelaststop((int) ((location.getLocation().getTime() - segmentStartTime)/1000L) + 1);
        event.setTimestamp(CommonUtils.formatTime(location.getLocation().getTime(),"yyyy-MM-dd' 'HH:mm:ss.SSS z"));
        event.setHaccuracy((int) location.getLocation().getAccuracy());
        return event;
    }

    public void onSegmentStart(LocationSample location) {
        segmentActive = true;
        BlackBoxLogger.log("TsiRecorder: onSegmentStart()");
        tripSequence = new TripSequence();
        // Processors are rebuilt for each segment, so their events, counters and enable flags
        // never carry over between segments.
        processors.clear();
        resetSegmentData();
        segmentStartTime = location.getLocation().getTime();

        processors.add(new CourseVarianceProcessor());
        processors.add(new MaxAccelerationProcessor());
        processors.add(new MaxDecelerationProcessor());
        processors.add(new MaxSpeedProcessor());
        // StopResetEventProcessor is listed before StopEventProcessor. When it reports movement
        // and enables StopEventProcessor, the latter examines the same sample in the same pass.
        processors.add(new StopResetEventProcessor());
        processors.add(new StopEventProcessor());
        for (LocationEventProcessor processor : processors) {
            processor.startProcessing(location);
            // Each processor reports completed events back to onEventRecordingCompleted.
            processor.setListener(this);
        }
    }

    private void resetSegmentData() {
        BlackBoxLogger.log("TsiRecorder: resetSegmentData()");
        maxSpeed = 0;
        distance = 0;
        avgSpeed = 0;
        relativeSpeedChangeCount = 0;
    }

    private void setSegmentValues(LocationSample location) {
        BlackBoxLogger.log("TsiRecorder: setSegmentValues():");
        // Counts relative speed changes of at least the configured weight: going from 10 to 7 m/s
        // is 3 / 10 = 0.3. A previous speed of 0 gives Infinity, which counts, unless the new
        // speed is also 0, which gives NaN and does not count.
        if (lastSample != null && (Math.abs(lastSample.getSpeed() - location.getSpeed())
                / lastSample.getSpeed()) >= BlackBoxConfig.getInstance().getFilterWeight())
            relativeSpeedChangeCount += 1;
        
        if (maxSpeed < location.getSpeed())
            maxSpeed = location.getSpeed();

        // Both totals add the distance from the previous fix, which is 0 for the first fix.
        distance += location.getDistanceFromPrevious();
        totalDistance += location.getDistanceFromPrevious();
    }

    @Override
    public void onEventRecordingCompleted(TsiEvent event) {
        BlackBoxLogger.log("TsiRecorder: onEventRecordingCompleted:"+StatusCodes.CODE_TRIP_END);
        if (event.getEventid() == StatusCodes.CODE_TRIP_END) {
            for (LocationEventProcessor processor : processors) {
                if(processor instanceof StopEventProcessor){
                    processor.setEnabled(true);
                }else if(processor instanceof StopResetEventProcessor){
                    processor.setEnabled(false);
                }
            }
        }else if (event.getEventid() == StatusCodes.CODE_TRIP_START) {
            for (LocationEventProcessor processor : processors) {
                if(processor instanceof StopResetEventProcessor){
                    processor.setEnabled(true);
                }else if(processor instanceof StopEventProcessor){
                    processor.setEnabled(false);
                }
            }
        }
    }

    public float getTotalDistanceMiles(){
        // Converts meters to statute miles: 3218.688 m gives 2.0.
        return (float) (totalDistance / 1609.344);
    }

    private void saveTripSequence(TripSequence segment) {
        new TripSegmentController(c).insertTripSegment(segment);
    }

    @Override
    public void start() {
        BlackBoxLogger.log("TsiRecorder: startTripSegmentation()");
        tracker.addListener(speedListener);
    }

    @Override
    public void stop() {
        BlackBoxLogger.log("TsiRecorder: stopTripSegmentation()");
        // Must be set before the final processing so onSegmentEnd adds any missing boundary
        // events.
        stopping = true;
        // Distance is reported before the final sample is processed, so that sample's distance is
        // not included.
        callback.onTripDistance(getTotalDistanceMiles());
        tracker.removeListener(speedListener);
        // A null lastSample means no smoothed sample ever arrived, so there is no segment to
        // close.
        if (lastSample != null) {
            // The newest buffered sample is processed directly, because the listener is already
            // removed and smoothing reports an older buffered sample than the newest.
            processSample(tracker.getLatestSample());
            // processSample may already have closed the segment; segmentActive prevents it from
            // being saved twice.
            if (segmentActive)
                onSegmentEnd(lastSample);
        }
    }

    /**
     * Only smoothed samples drive segmentation; raw samples are ignored.
     */
    private LocationTracker.SampleListener speedListener = new LocationTracker.SampleListener() {
        @Override
        public void onRawSample(LocationSample sample) {

        }
        @Override
        public void onSmoothedSample(LocationSample sample) {
            BlackBoxLogger.log("TsiRecorder: OnSpeedSmoothed Location update . Location:"+sample.toString());
            processSample(sample);
        }
    };
}
