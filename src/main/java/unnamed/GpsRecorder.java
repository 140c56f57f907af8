/*
 * Stores raw GPS fixes for the current trip. It subscribes to the shared LocationTracker and
 * converts each raw sample into a GpsLocation tagged with the trip id. The fixes are written to
 * the database through TripSegmentController in batches of 100, and any remainder is flushed on
 * stop. Smoothed samples are ignored.
 */
package unnamed;

import android.content.Context;

import com.syvadex.cctmodeldatamanager.beans.ClientInfo;
import com.syvadex.cctmodeldatamanager.beans.GpsLocation;
import com.syvadex.cctmodeldatamanager.db.dbcontrollers.TripSegmentController;

import java.util.ArrayList;

public class GpsRecorder extends TripComponent {

    /**
     * Fixes not yet written; emptied after each batch insert.
     */
    private ArrayList<GpsLocation> pendingLocations;
    Context context2;
    LocationTracker tracker;
    GpsLocation lastLocation;

    public GpsRecorder(Context context, FeatureRecorder.FeatureListener callback, ClientInfo clientInfo) {
        this.pendingLocations = new ArrayList<>();
        this.context2 = context;
        tracker = LocationTracker.getInstance(context2);
        this.clientInfo=clientInfo;
    }

    private GpsLocation toGpsLocation(LocationSample location) {
        GpsLocation gps = new GpsLocation();
        // Each value goes through CommonUtils.roundDown: 3 digits for altitude and bearing, 2 for
        // speed, and 4 for latitude and longitude, which are first narrowed to float.
        gps.setAltitude(CommonUtils.roundDown((float)location.getLocation().getAltitude(),3));
        gps.setCourse(CommonUtils.roundDown(location.getLocation().getBearing(),3));
        // Horizontal accuracy in meters, truncated to an int, so 7.8 becomes 7.
        gps.setHA((int)location.getLocation().getAccuracy());
        gps.setSpeed(CommonUtils.roundDown(location.getSpeed(),2));
        gps.setLatitude(CommonUtils.roundDown((float) location.getLocation().getLatitude(),4));
        gps.setLongitude(CommonUtils.roundDown((float) location.getLocation().getLongitude(),4));
        gps.setTime(CommonUtils.formatTime(location.getLocation().getTime(),"yyyy-MM-dd' 'HH:mm:ss.SSS z"));
        gps.setTripId(clientInfo.getTripId());
        return gps;
    }

    private void saveBatch(ArrayList<GpsLocation> pendingLocations) {
        new TripSegmentController(context2).insertTripGpsTrails(pendingLocations);
    }

    @Override
    public void start() {
        tracker.addListener(listener);
    }

    @Override
    public void stop() {
        // Unsubscribes before the flush. If this was the tracker's last listener, the GPS provider
        // is stopped as well.
        tracker.removeListener(listener);
        if (pendingLocations.size() > 0) {
            saveBatch(pendingLocations);
            pendingLocations.clear();
        }
    }

    LocationTracker.SampleListener listener = new LocationTracker.SampleListener() {
        @Override
        public void onRawSample(LocationSample location) {
            lastLocation = toGpsLocation(location);
            pendingLocations.add(lastLocation);
            // The write triggers at exactly 100, and clearing afterwards restarts the count, so a
            // batch never exceeds 100 entries.
            if (pendingLocations.size() == 100) {
                saveBatch(pendingLocations);
                pendingLocations.clear();
            }
        }

        @Override
        public void onSmoothedSample(LocationSample location) {
            
        }
    };
}
