/*
 * Listens for the system user-present broadcast, sent when the user unlocks the device, keeps the
 * time of the latest one and tells the listener given to start. addLocationEvent turns that time
 * into a type 19 trip event, running from the last unlock to now at the given location, and
 * appends it to the caller's list. start must come before stop, because both register and
 * unregister the receiver with the context that start stores.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import com.syvadex.drivewise.dataModel.DwEventBean;
import com.syvadex.drivewise.dataModel.DwTripBean;

import java.util.ArrayList;

public class UserPresentDetector {
    private Context context;
    private long lastUserPresentTime;
    private UserPresentListener listener;

    public BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(Intent.ACTION_USER_PRESENT)) {
                if (DebugConfig.isLogEnabled)
                    FileLogger.logInfo("UserPresentDetectionHelper", "ACTION_USER_PRESENT is detected.");

                // Stays 0 until the first broadcast, so an event added before any unlock starts at
                // epoch 0 and its duration equals the current time.
                lastUserPresentTime = System.currentTimeMillis();

                listener.onUserPresent();
            }
        }
    };

    public interface UserPresentListener {
        public void onUserPresent();
    }

    public void start(Context context, UserPresentListener listener) {
        this.context = context;
        this.listener = listener;

        register();
    }

    public void stop() {
        unregister();
    }

    public void addLocationEvent(Location currentLocation, DwTripBean currentTrip, ArrayList<DwEventBean> events) {

        if (currentLocation == null || currentTrip == null || events == null) {
            return;
        }

        DwEventBean oDwEventBean = new DwEventBean();
        oDwEventBean.setTripID(currentTrip.getTripId());

        oDwEventBean.setType(19);
        oDwEventBean.setStartTime(lastUserPresentTime);
        oDwEventBean.setEndTime(System.currentTimeMillis());
        // The end time and the duration read the clock separately, so they can differ by a few
        // milliseconds.
        oDwEventBean.setDuration(System.currentTimeMillis() - lastUserPresentTime);
        oDwEventBean.setEventOccuranceLocation(currentLocation.getLatitude() + "," + currentLocation.getLongitude());
        oDwEventBean.setEventEndLocation(currentLocation.getLatitude() + "," + currentLocation.getLongitude());
        oDwEventBean.setValueAtEventDetection(String.valueOf((currentLocation.getSpeed())));
        oDwEventBean.setSampleEndValue(String.valueOf((currentLocation.getSpeed())));
        // Only the start sample is converted to mph; the other two speed fields keep the metres
        // per second from Location.getSpeed.
        oDwEventBean.setSampleStartValue(String.valueOf(DistanceUtils.metersPerSecondToMph(currentLocation.getSpeed())));
        oDwEventBean.setSensorDetectionMethod(0);

        // Locks this detector, so it guards the list only against other writers that lock the same
        // object.
        synchronized (this) {
            events.add(oDwEventBean);
        }

    }

    private void register() {
        // Does nothing until start has set a context.
        if (context != null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(userPresentReceiver, filter);
        }
    }

    private void unregister() {
        if (context != null) {
            context.unregisterReceiver(userPresentReceiver);
        }
    }
}
