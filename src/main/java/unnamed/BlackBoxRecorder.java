/*
 * Records a trip's black box events and stores them as compressed packets in the database. start()
 * registers a detector with TripManager for each disabled flag, starts a SensorPipeline when flag
 * 8 is enabled, resets the daily data window and schedules a periodic task through
 * GcmNetworkManager or, without Play Services, a repeating alarm. Detectors and the pipeline
 * report through eventListener: phone events collect in pendingEvents, and each sensor window
 * builds and inserts a packet of the events not yet sent. stop() stops all of these, cancels the
 * schedule, writes a final packet when flag 8 is off and uploads if online and charging.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvadex.cctmodeldatamanager.beans.BlackBoxEventsSummaryWrapper;
import com.syvadex.cctmodeldatamanager.beans.ClientInfo;
import com.syvadex.cctmodeldatamanager.beans.PhoneEvent;
import com.syvadex.cctmodeldatamanager.db.dbcontrollers.BlackboxEventsDataController;
import com.syvadex.cctmodeldatamanager.receivers.AlarmReceiver;
import com.syvadex.cctmodeldatamanager.utils.CctTaskService;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Records black box phone events and sensor data during a trip and stores
 * them as packets in the database.
 */
public class BlackBoxRecorder {

    /**
     * sequenceCount numbers the rows this recorder inserts, starting at 1, and becomes the
     * sequence id saved with each packet; packetCount counts built packets, but insertPacket
     * overwrites the packet's sequence id with sequenceCount.
     */
    private int sequenceCount = 0;
    private int packetCount = 0;

    private Context context;


    private BlackBoxManager.EventSink callback;
    /**
     * Fetched only when a callback is given; getTripId and buildPacket read it, so packets need a
     * recorder built with a callback.
     */
    private ClientInfo clientInfo;

    public BlackBoxRecorder(Context context, BlackBoxManager.EventSink callback) {
        this.context = context;
        this.callback = callback;

        if(this.callback != null)
            clientInfo = BlackBoxManager.getClientInfo();

        featureManager = TripManager.getInstance();

        latestSensorData = new SensorSet();
        gcmManager = GcmNetworkManager.getInstance(context);

    }


    private SensorPipeline sensorRecorder;
    private TripManager featureManager;
    /**
     * Guards start and stop so that repeated calls do nothing until the state changes.
     */
    private boolean running;

    public void start() {

        if (!running) {
            // pendingEvents is static, so this empties the buffer shared by all recorders.
            clearEvents();

            List<SensorDetector> detectors = collectSensors();

            // running becomes true when at least one detector exists, and also when flag 8 starts
            // the pipeline below.
            if(detectors != null && detectors.size() > 0) {
                running = true;
                for (SensorDetector recorder : detectors)
                {
                    recorder.start();
                }
            } else {
                running = false;
            }

            if(featureManager.hasEnabledFlag(8)){
                running = true;
                sensorRecorder = new SensorPipeline(context, eventListener);
                sensorRecorder.start();
            }

            // A default of 0 means no window has been stored yet.
            long startTime = Long.valueOf(PreferenceUtils.get(context, "data_upload_check_time", 0L).longValue());

            // Reset the daily data usage window when it is unset or has expired.
            if (startTime == 0 || startTime <= System.currentTimeMillis())
            {
                // For example, if the stored time has passed, the new end is now plus 86,400,000
                // ms and the counted data_size starts again from 0; a future time is left
                // unchanged.
                startTime = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(24);
                PreferenceUtils.put(context, "data_upload_check_time", startTime);
                PreferenceUtils.put(context, "data_size", 0d);
            }

            if (CommonUtils.isPlayServicesAvailable(context)) {
                // Runs CctTaskService every 60 seconds and only while charging; the alarm fallback
                // repeats every 60000 ms, the same interval.
                PeriodicTask task = new PeriodicTask.Builder()
                        .setService(CctTaskService.class)
                        .setTag("TASK_PERIODIC")
                        .setRequiresCharging(true)
                        .setPeriod(60L)
                        .build();

                gcmManager.schedule(task);
            }  else {
                scheduleAlarm();
            }

        }




    }

    private void clearEvents() {
        pendingEvents.clear();
    }

    /**
     * Returns null without adding anything when flag 1 is disabled. Otherwise each of flags 4, 8,
     * 2 and 32 that is disabled adds its detector to TripManager, and the result is every listener
     * TripManager holds, not only those just added.
     */
    protected List<SensorDetector> collectSensors() {

        List<SensorDetector> detectors = null;

        if(featureManager.hasDisabledFlag(1))
            return null;

        if(featureManager.hasDisabledFlag(4)) {
            featureManager.addListener(new PhoneUsageMonitor(context, eventListener));
        }

        if (featureManager.hasDisabledFlag(8)) {
            featureManager.addListener(new BrakingDetector(context, eventListener));
        }

        if(featureManager.hasDisabledFlag(2)) {
            featureManager.addListener(new MovementDetector(context, eventListener));
        }

        if(featureManager.hasDisabledFlag(32)) {
            featureManager.addListener(new TurningDetector(context, eventListener));
        }

        detectors = featureManager.getListeners();

        return detectors;
    }


    /**
     * Stops every listener TripManager holds, and the pipeline when flag 8 is enabled, then
     * cancels the schedule chosen by the same Play Services check that start used.
     */
    public void stop() {

        if(running) {
            if(featureManager != null) {

                List<SensorDetector> detectors = featureManager.getListeners();
                if (detectors != null && detectors.size() > 0) {
                    for (SensorDetector recorder : detectors) {
                        recorder.stop();
                    }
                }

                if(featureManager.hasEnabledFlag(8)){
                    if(sensorRecorder != null) {
                        sensorRecorder.stop();
                    }
                }
            }

            running = false;

            if (CommonUtils.isPlayServicesAvailable(context)) {
                gcmManager.cancelAllTasks(CctTaskService.class);
            }  else {
                cancelAlarm();
            }

            // The final packet is written only when flag 8 is not enabled; with it enabled, start
            // created the pipeline whose windows trigger packets in onSensorData.
            if(!featureManager.hasEnabledFlag(8)) {
                // Save the pending events as a final packet.
                UploadPacket build = buildPacket();
                insertPacket(build, false);
                if(BlackBoxConfig.isSensorEnabled()) {
                    BlackBoxLogger.log(JsonUtils.toJson(build),"Sensor_Event");
                }
            }

            // When offline or not charging nothing is uploaded and the rows stay in the database.
            cleanUpDatabase();

        }
    }

    /**
     * Uploads the stored event data when connected and charging.
     */
    private void cleanUpDatabase() {
        if(CommonUtils.isNetworkConnected(context) && CommonUtils.isCharging(context)){
            DataUploader.uploadEventData(context);
        }
    }

    /*
     * Saves packet to database.
     */
    private long insertPacket(UploadPacket packet, boolean uploadStatus) {

        // Stores the plain JSON size in KB after roundDown with 2, then assigns the next sequence
        // id, measures the compressed size and saves the compressed JSON, which therefore carries
        // both sizes and the id. Returns the new row id, or -1 when compression throws
        // IOException, in which case sequenceCount has already advanced.
        long insertId = -1;
        BlackBoxEventsSummaryWrapper eventWrapper =   new BlackBoxEventsSummaryWrapper();
        eventWrapper.setTripId(getTripId());
        float size = (float) CommonUtils.getSizeInKb( JsonUtils.toJson(packet).getBytes() );
        float actualSize = CommonUtils.roundDown(size, 2);
        packet.setActualSizeKb(actualSize);
        eventWrapper.setUploadedToServer(uploadStatus);

        try {
            sequenceCount++;
            packet.setSequenceId(sequenceCount);
            float compressedSize = (float) CommonUtils.getSizeInKb( CommonUtils.gzipCompress(JsonUtils.toJson(packet)) );
            float complessedActualSizeKb = CommonUtils.roundDown(compressedSize, 2);
            packet.setCompressedSizeKb(complessedActualSizeKb);
            eventWrapper.setCctEventsDataInBytes(CommonUtils.gzipCompress(JsonUtils.toJson(packet)));
            BlackboxEventsDataController dbController = new BlackboxEventsDataController(context);
            eventWrapper.setSequenceId(Integer.toString(sequenceCount));
            insertId = dbController.insertBlackEventsAndSensorBoxData(eventWrapper);
        } catch (IOException e) {
            BlackBoxLogger.log(e.getMessage());
        }

        return insertId;
    }

    /*
    Collects the events not sent in a previous packet and attaches
    the latest sensor data.
     */
    private UploadPacket buildPacket(){

        UploadPacket packet =  new UploadPacket();
        EventBundle bundle = new EventBundle();

        // Drops events already sent; the bundle then takes the live pendingEvents list itself and
        // sentEvents becomes a copy of it. For example, with pending [a, b] and nothing sent, the
        // packet holds [a, b]; after event c arrives, pending [a, b, c] shrinks to [c] and only c
        // is sent. Because the bundle shares the list, the packet must be serialized before the
        // next event arrives, as insertPacket does right away.
        pendingEvents.removeAll(sentEvents);

        bundle.setEvents(pendingEvents);

        sentEvents.clear();
        sentEvents.addAll(pendingEvents);

        // Sensor data goes into the bundle only when flag 8 is enabled.
        if(featureManager.hasEnabledFlag(8))
            bundle.setSensors(latestSensorData);

        // P or Q follows the shared enabled flag in BlackBoxConfig.
        if(BlackBoxConfig.getInstance().isEnabled())
            packet.setPacketType("P");
        else
            packet.setPacketType("Q");

        packet.setTripId(getTripId());
        packet.setBlackboxEvent(bundle);
        packet.setMemberDeviceId(clientInfo.getMemberDeviceId());
        packet.setSensorId(CommonUtils.getSessionKey(context) != null ? CommonUtils.getSessionKey(context) :"");
        packet.setAppVersion(clientInfo.getAppVersion());
        packet.setPhone(CommonUtils.getDeviceModel());
        packetCount++;
        packet.setSequenceId(packetCount);
        return packet;
    }

    public String getTripId() {
        return clientInfo.getTripId();
    }

    /*
     * Static variables and internal system callbacks/listeners follow.
     */

    /*
    Buffer of events during trip.
     */
    private static List<Object> pendingEvents = new ArrayList<>();
    // Events already included in a previous packet
    private List<Object> sentEvents = new ArrayList<>();

    /**
     * Starts as an empty SensorSet and is replaced by each onSensorData call.
     */
    private SensorSet latestSensorData;

    /**
     * Repeats every 60000 ms from now with RTC_WAKEUP; FLAG_CANCEL_CURRENT replaces any earlier
     * pending intent for the same request code, and cancelAlarm must build an intent for the same
     * receiver with that code to match it.
     */
    public void scheduleAlarm() {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent .getBroadcast(context, 8854, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        manager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), 60000L, pendingIntent);
    }

    public void cancelAlarm() {
        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), 8854, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    // GCM Manager.
    private GcmNetworkManager gcmManager;

    public interface EventListener {

        void onPhoneEvent(PhoneEvent event);
        void onSensorData(SensorSet data);
    }

    /**
     * Receives events from all detectors and the pipeline. A phone event is forwarded to the
     * callback, buffered and, with flag 8, asks the pipeline for a sensor window; each window's
     * data then produces and stores a packet with the events buffered since the last one.
     */
    EventListener eventListener = new EventListener() {
        @Override
        public void onPhoneEvent(PhoneEvent event) {

            if(callback != null)
                callback.onPhoneEvent(event);

            pendingEvents.add(event);
            if(featureManager.hasEnabledFlag(8) && sensorRecorder != null) {
                sensorRecorder.requestWindow();
            }
        }
        @Override
        public void onSensorData(SensorSet data) {

            latestSensorData = data;

            UploadPacket packet = buildPacket();

            // Save to db
            insertPacket(packet, false);

            if(BlackBoxConfig.isSensorEnabled()) {
                BlackBoxLogger.log(JsonUtils.toJson(packet),"Sensor_Event");
            }

        }
    };

}
