package unnamed;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.syvadex.cctmodeldatamanager.beans.BlackBoxFeatureSummary;
import com.syvadex.cctmodeldatamanager.beans.ClientInfo;
import com.syvadex.cctmodeldatamanager.beans.PhoneEvent;
import com.syvadex.cctmodeldatamanager.db.dbcontrollers.BlackBoxFeatureDataController;
import com.syvadex.cctmodeldatamanager.db.dbcontrollers.PhoneEventsController;
import com.syvadex.cctmodeldatamanager.db.dbcontrollers.TripSegmentController;
import com.syvadex.drivewisemobile.R;

import java.util.concurrent.TimeUnit;

/**
 * Class manager
 */
public class BlackBoxManager {

    /**
     * Context
     */
    private static Context context;

    /**
     * Client information
     */
    private static ClientInfo clientInfo;

    /**
     * Feature recorder
     */
    private FeatureRecorder segmentRecorder;

    /**
     * BlackBox recorder
     */
    private BlackBoxRecorder phoneEventRecorder;

    /**
     * Location tracker
     */
    private LocationTracker locationTracker;

    /**
     * Sample Frequency
     */
    private int sampleFreq = 0;

    /**
     * Batch Size
     */
    private int batchSize = 0;

    /**
     * Trip event listener
     */
    public interface TripEventHandler {

        /**
         * Handle summary callback
         *
         * @param summary BlackBox summary
         */
        void onSummary(BlackBoxFeatureSummary summary);

        /**
         * Handle phone event callback
         *
         * @param event Phone event
         */
        void onPhoneEvent(PhoneEvent event);
    }

    /**
     * Event handler
     */
    private static TripEventHandler eventHandler;

    /**
     * Location listener
     */
    private LocationListener2 locationListener = new LocationListener2() {

        /**
         * Location sample
         */
        private LocationSample sample;

        /**
         * Last location
         */
        private Location lastLocation;

        // A new location run pauses the tracker and forgets the previous fix. The first sample of
        // the run is therefore built with no previous location.
        @Override
        public void onStart() {
            if (locationTracker != null) {
                locationTracker.setPaused(true);
                lastLocation = null;
            }
        }

        @Override
        public void onLocation(Location location) {
            if (locationTracker != null) {
                // Each sample pairs the current fix with the one before it. The previous fix is
                // null for the first fix after onStart.
                sample = new LocationSample(location, lastLocation);
                locationTracker.dispatchSample(sample);
                lastLocation = location;
            }
        }

        @Override
        public void onStop() {
            // The tracker is resumed and then dropped. Later onLocation calls do nothing until
            // startLocationTracking creates a tracker again.
            if (locationTracker != null) {
                locationTracker.setPaused(false);
            }
            locationTracker = null;
        }
    };

    /**
     * Trip event
     */
    EventSink eventSink = new EventSink() {
        // The handler receives every summary, including a null one. Only non-null summaries are
        // written to file, and only when the sensor flag is on.
        @Override
        public void onSummary(BlackBoxFeatureSummary s) {

            // Log callback to file
            if (s != null && BlackBoxConfig.isSensorEnabled()) {
                // The file name is the timestamp in yyyy-MM-dd'T'HH:mm:ss form followed directly
                // by the trip id, with no separator.
                String fileName = CommonUtils.getUtcTimestamp() + s.getTripID();
                BlackBoxLogger.writeToFile(JsonUtils.toJson(s), fileName);
            }

            // Invoke callback handler
            eventHandler.onSummary(s);
        }

        @Override
        public void onPhoneEvent(PhoneEvent event) {
            eventHandler.onPhoneEvent(event);
        }
    };

    /**
     * BlackBox Manager
     *
     * @param context
     * @param clientInfo
     * @param handler
     */
    public BlackBoxManager(Context context, ClientInfo clientInfo, TripEventHandler handler) {
        // The application context is kept in a static field so that it outlives the caller. All
        // static fields here are shared by every instance, so the most recent constructor call
        // wins for the context, the client info and the event handler.
        BlackBoxManager.context = context.getApplicationContext();
        BlackBoxManager.clientInfo = clientInfo;
        eventHandler = handler;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Set Sample Frequency
     */
    public void setSampleFreq(Integer value) {
        // Only stored here. The value reaches TripManager on the next start().
        storeSampleFreq(value);
    }

    /**
     * Set Batch Size
     */
    public void setBatchSize(Integer value) {
        storeBatchSize(value);
    }

    /**
     * Create the location tracker and return the listener that feeds it.
     *
     * @param context
     */
    public LocationListener2 startLocationTracking(Context context) {
        locationTracker = LocationTracker.getInstance(context);
        return locationListener;
    }


    /**
     * Start BlackBox
     */
    public void start() {
        // Shared TripManager state is cleared before the current batch size and sample frequency
        // are applied. A second start() therefore begins from a reset manager.
        TripManager.getInstance().clearRecorders();
        TripManager.getInstance().clearListeners();
        TripManager.getInstance().setFlags(batchSize, sampleFreq);
        segmentRecorder = new FeatureRecorder(context, eventSink);
        segmentRecorder.start();

        // Initialize phone event recorder
        phoneEventRecorder = new BlackBoxRecorder(context, eventSink);
        phoneEventRecorder.start();

        // Get data upload time check; reset the data size once it has passed
        long time = PreferenceUtils.get(context, "data_upload_check_time", 0L);
        // When no check time is stored (0), or the stored time has passed, the next check is set
        // 24 hours (86,400,000 ms) ahead and the accumulated data size is reset to 0.
        if (time == 0L || time < System.currentTimeMillis()) {
            PreferenceUtils.put(context, "data_upload_check_time", System.currentTimeMillis() + TimeUnit.HOURS.toMillis(24));
            PreferenceUtils.put(context, "data_size", 0.0);
        }
    }

    /**
     * Get client info, assigning a new trip id when none is set
     *
     * @return ClientInfo
     */
    public static ClientInfo getClientInfo() {

        // A trip id is assigned lazily on first use. Later calls return the same id while it stays
        // set. A null clientInfo is returned as null.
        if (clientInfo != null) {
            if (TextUtils.isEmpty(clientInfo.getTripId())) {
                String tripId = CommonUtils.generateId();
                clientInfo.setTripId(tripId);
            }
        }
        return clientInfo;
    }

    /**
     * Stop BlackBox recorders
     */
    public void stop() {
        if (isRunning()) {
            segmentRecorder.stop();
            phoneEventRecorder.stop();
        }
    }

    /**
     * Save the device sensors settings.
     * Returns false without saving while blackbox is running.
     *
     * @param config
     */
    public boolean startFeature(BlackBoxConfig config) {
        // The configuration cannot change while recording. The context is only set once a manager
        // has been constructed.
        if (isRunning()) {
            return false;
        }

        if (context == null) {
            throw new IllegalStateException("context is set to null. " +
                    "Initialize CCTBlackboxManager with valid context");
        }

        // Save configuration
        return BlackBoxConfig.saveConfiguration(config, context);
    }

    /**
     * To get the current deviceId of the application
     */
    public static String getDeviceId(Context context) {
        A6ServiceClient.init(context);
        A6ServiceClient a6ServiceClient = new A6ServiceClient();
        return a6ServiceClient.getSensorId();
    }

    /**
     * isRunning
     *
     * @return TRUE - BlackBox running; FALSE - otherwise
     */
    public boolean isRunning() {
        // This is false until start() has created the segment recorder. After that it follows
        // FeatureRecorder's static recording state.
        return segmentRecorder != null ? FeatureRecorder.isRecording() : false;
    }

    /**
     * Store Sample Frequency
     *
     * @param value Sample Frequency
     */
    public void storeSampleFreq(Integer value) {
        sampleFreq = value;
    }

    /**
     * Store Batch Size
     *
     * @param value Batch Size
     */
    private void storeBatchSize(Integer value) {
        batchSize = value;
    }

    // Clear the stored token and all locally stored trip data
    public static void clearAllData(Context context) {
        // Static so it can run without a manager. It clears the token, then deletes the three
        // local data sets.
        A6ServiceClient.init(context);
        A6ServiceClient.clearToken();

        // Delete Phone Sensor data from local DB
        new BlackBoxFeatureDataController(context).deleteAllBlackBoxDataFromDb();
        // Delete Phone Analytics data from local DB
        new PhoneEventsController(context).deleteAllPhoneUsageEventsFromDb();
        // Delete Segment data from local DB
        new TripSegmentController(context).deleteAllSegmentDataFromDb();
    }

    /**
     * Event Sink
     */
    public interface EventSink {
        void onSummary(BlackBoxFeatureSummary summary);

        void onPhoneEvent(PhoneEvent event);
    }

    /**
     * Location Listener
     */
    public interface LocationListener2 {

        /**
         * On Start
         */
        void onStart();

        /**
         * On Location
         *
         * @param location Current Location
         */
        void onLocation(Location location);

        /**
         * On stop
         */
        void onStop();
    }

    /**
     * Get build number set for the library
     */
    public static String getBuildNumber(Context context) {
        return context.getResources().getString(R.string.BLACKBOX_BUILD_NUMBER);
    }
}
