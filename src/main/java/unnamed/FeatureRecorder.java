/*
 * Records a trip's feature data and stores it as one compressed summary. start() adds battery, GPS
 * and trip recorders to TripManager for enabled flags 16, 4 and 2 and starts every recorder it
 * holds; they report back through listener, which keeps the latest battery list and trip miles.
 * stop() stops them and runs finish, which builds the summary from those values and the GPS trails
 * and segments in the database, gives it to the callback, stores it, deletes the trip tables' rows
 * and uploads when online and charging. recording is static, so isRecording reflects any instance.
 */
package unnamed;

import android.content.Context;

import com.syvadex.cctmodeldatamanager.beans.Battery;
import com.syvadex.cctmodeldatamanager.beans.BlackBoxDetails;
import com.syvadex.cctmodeldatamanager.beans.BlackBoxFeatureSummary;
import com.syvadex.cctmodeldatamanager.beans.BlackBoxFeatureSummaryWrapper;
import com.syvadex.cctmodeldatamanager.beans.ClientInfo;
import com.syvadex.cctmodeldatamanager.beans.Config;
import com.syvadex.cctmodeldatamanager.beans.GpsLocation;
import com.syvadex.cctmodeldatamanager.beans.TripSequence;
import com.syvadex.cctmodeldatamanager.db.dbcontrollers.BlackBoxFeatureDataController;
import com.syvadex.cctmodeldatamanager.db.dbcontrollers.TripSegmentController;

import java.io.IOException;
import java.util.List;

public class FeatureRecorder {


    private Context context;
    private BlackBoxManager.EventSink finalCallback;
    /**
     * Set only when a callback is given; otherwise getTripId returns null, and buildSummary reads
     * it only inside its callback branch.
     */
    ClientInfo clientInfo;
    TripManager featureManager;

    public FeatureRecorder(Context context,BlackBoxManager.EventSink callback) {
        this.context = context;
        this.finalCallback = callback;
        if(this.finalCallback != null)
        clientInfo = BlackBoxManager.getClientInfo();
        featureManager = TripManager.getInstance();
    }

    public void start() {

        if(!recording) {

            List<TripComponent> detectors = buildSensorList();

            if(detectors != null && detectors.size() > 0) {
                recording = true;
                for (TripComponent detector : detectors)
                {
                    detector.start();
                }
            } else {
                recording = false;
            }
        }
    }

    /**
     * Returns null, so nothing starts, when flag 1 is enabled; this class tests enabled flags
     * where BlackBoxRecorder tests disabled ones. The result is every recorder TripManager holds,
     * not only those added now.
     */
    protected List<TripComponent> buildSensorList() {

        List<TripComponent> detectors = null;

        if(featureManager.hasEnabledFlag(1))
            return null;

        if(featureManager.hasEnabledFlag(16)) {
            featureManager.addRecorder(new BatteryRecorder(context, listener,clientInfo));
        }

        if(featureManager.hasEnabledFlag(4)) {
            featureManager.addRecorder(new GpsRecorder(context,listener, clientInfo));
        }

        if(featureManager.hasEnabledFlag(2)) {
            featureManager.addRecorder(new TripRecorder(context,listener, clientInfo));
        }

        detectors = featureManager.getRecorders();

        return detectors;
    }


    public void stop() {

        if(recording) {

            if(featureManager != null) {

                List<TripComponent> detectors = featureManager.getRecorders();
                if (detectors != null && detectors.size() > 0) {
                    for (TripComponent recorder : detectors) {
                        recorder.stop();
                    }
                }

                recording = false;
            }

            finish();
        }
    }

    /**
     * Order matters: the summary reads GPS trails and segments from the database before
     * deleteTripData removes them, and it is stored before cleanUpDatabase may upload.
     */
    private void finish(){

        BlackBoxFeatureSummary summary = buildSummary();
        insertFeatureSummary(summary, false);
        deleteTripData();
        cleanUpDatabase();
    }

    /*
        Delete all trip data in the database
     */
    private void deleteTripData() {
        // The delete calls take no trip id.
        TripSegmentController controller  =  new TripSegmentController(context);
        controller.deleteAllTripGpsTrails();
        controller.deleteAllTripEvents();
        controller.deleteAllTripSegments();

    }

    /*
    Saves packet to database.
     */
    private long insertFeatureSummary(BlackBoxFeatureSummary packet, boolean uploadStatus) {

        // Stores the plain JSON size in KB after roundDown with 2, then the compressed size, and
        // saves the compressed JSON, which carries both. Returns the new row id, or -1 if
        // compression throws IOException.
        long insertId = -1;

        BlackBoxFeatureSummaryWrapper featureWrapper =   new BlackBoxFeatureSummaryWrapper();
        featureWrapper.setTripId(getTripId());
        featureWrapper.setIsUploadedToServer(uploadStatus);
        float size = (float) CommonUtils.getSizeInKb(JsonUtils.toJson(packet).getBytes());
        float actualSize = CommonUtils.roundDown(size, 2);
        packet.setActualsizeinkb(actualSize);
        try {
            float compressedSize = (float) CommonUtils.getSizeInKb(CommonUtils.gzipCompress(JsonUtils.toJson(packet)));
            float complessedActualSizeKb = CommonUtils.roundDown(compressedSize, 2);
            packet.setCompressedsizeinkb(complessedActualSizeKb);
            featureWrapper.setCctFeatureDataInBytes(CommonUtils.gzipCompress(JsonUtils.toJson(packet)));
            BlackBoxFeatureDataController dbController = new BlackBoxFeatureDataController(context);

            insertId = dbController.insertBlackBoxData(featureWrapper);
        } catch (IOException e) {
            BlackBoxLogger.log(e.getMessage());
        }

        return insertId;
    }

    /**
     * Uploads the stored feature data when connected and charging.
     */
    private void cleanUpDatabase() {
        if(CommonUtils.isNetworkConnected(context) && CommonUtils.isCharging(context)){
            DataUploader.uploadFeatureData(context);
        }
    }

   private List<TripSequence> fetchSegments() {
        TripSegmentController controller  =  new TripSegmentController(context);
        return controller.fetchSegment(getTripId());
    }

    private List<GpsLocation> fetchGpsTrails() {
        TripSegmentController controller  =  new TripSegmentController(context);
        return controller.fetchGpsTrials(getTripId());
    }

    /**
     * Filled by listener from the recorders; null and 0 until their first report.
     */
    List<Battery> batteryReadings = null;
    float tripMiles = 0f;


    /**
     * GPS trails are read even when flag 4 is off, because the trip start time under flag 2 comes
     * from the first trail point. Miles are stored as text after roundDown with 2. The identifying
     * fields are set, and the callback receives the summary, only when a callback exists;
     * otherwise the summary returned and stored holds no details.
     */
    private BlackBoxFeatureSummary buildSummary(){

        BlackBoxFeatureSummary summary = new BlackBoxFeatureSummary();

        BlackBoxDetails blackBoxDetails = new BlackBoxDetails();
        blackBoxDetails.setPhone(CommonUtils.getDeviceModel());
        blackBoxDetails.setMobileOsVersion(CommonUtils.getOsVersion());

        Config config = new Config();
        blackBoxDetails.setConfig(config);

        blackBoxDetails.setBrkVersion("2.0");
        blackBoxDetails.setTSIVerion("v1.0");

        List<GpsLocation> gpsLocation = fetchGpsTrails();

        if(featureManager.hasEnabledFlag(4)){
            blackBoxDetails.setGpslocations(gpsLocation);
        }
        else{
            blackBoxDetails.setGpslocations(null);
        }

        if(featureManager.hasEnabledFlag(16)){
            blackBoxDetails.setBattery(batteryReadings);
        }
        else{
            blackBoxDetails.setBattery(null);
        }

        if(featureManager.hasEnabledFlag(2)) {

            blackBoxDetails.setTripmiles(String.valueOf(CommonUtils.roundDown(tripMiles,  2)));
            blackBoxDetails.setTripsequence(fetchSegments());

            // The start time is the time of the first fetched point and stays unset for an empty
            // or null trail.
            if(gpsLocation != null && gpsLocation.size() > 0)
                blackBoxDetails.setTripstarttime(gpsLocation.get(0).getTime());

        }
        else{
            blackBoxDetails.setTripsequence(null);
        }


        // P or Q follows the shared enabled flag in BlackBoxConfig, as in BlackBoxRecorder.
        if(BlackBoxConfig.getInstance().isEnabled())
            blackBoxDetails.setPacketType("P");
        else
            blackBoxDetails.setPacketType("Q");

        // send final segment data to callback of initiating module.
        if(finalCallback != null) {
            BlackBoxLogger.log("BlackBoxFeatureRecorder: Segmentation completed callback listener invoked. Passing Final data to Calling Module");
            summary.setBlackBoxDetails(blackBoxDetails);
            summary.setBuildVersion(clientInfo.getBuildNumber());
            summary.setTripID(getTripId());
            summary.setMemberdeviceID(clientInfo.getMemberDeviceId());
            summary.setSensorId(CommonUtils.getSessionKey(context) != null ? CommonUtils.getSessionKey(context) :"");
            summary.setAppVersion(clientInfo.getAppVersion());

            if(finalCallback != null)
                finalCallback.onSummary(summary);

            BlackBoxLogger.log("BlackBoxFeatureRecorderFinal data:"+blackBoxDetails.toString());
        }

        return summary;
    }

    public String getTripId(){
        return clientInfo != null ? clientInfo.getTripId() : null;
    }

    /**
     * Callbacks the battery, GPS and trip recorders receive for passing values back; each call
     * replaces the stored value rather than adding to it.
     */
    public interface FeatureListener {
        void onTripDistance(float miles);
        void onBatteryUpdate(List<Battery> battery);
    }

    FeatureListener listener = new FeatureListener() {
        @Override
        public void onTripDistance(float miles) {
            tripMiles = miles;
        }

        @Override
        public void onBatteryUpdate(List<Battery> battery) {
            batteryReadings = battery;
        }

    };

    /**
     * Static, so start on one instance blocks start on another until stop clears it.
     */
    private static boolean recording = false;

    public static boolean isRecording() {
        return recording;
    }
}
