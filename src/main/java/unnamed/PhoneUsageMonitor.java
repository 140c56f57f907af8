/*
 * Records moments when the screen turns off or the user unlocks the device, tagging each with the
 * latest smoothed location. start registers one broadcast receiver for both actions and subscribes
 * to location samples. Each broadcast builds a PhoneEvent, appends it to a list under a lock and
 * passes it to the listener. Nothing is recorded until at least one smoothed sample has arrived.
 * stop must follow start, because unregistering a receiver that is not registered throws
 * IllegalArgumentException.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syvadex.cctmodeldatamanager.beans.PhoneEvent;

import java.util.ArrayList;

/**
 * Records screen lock and user presence events together with the last known location
 */

public class PhoneUsageMonitor extends SensorDetector {

    private LocationTracker locationProvider;
    BlackBoxRecorder.EventListener eventListener;
    /**
     * Last smoothed sample; it is null until the first one arrives, and while null, no events are
     * recorded.
     */
    private LocationSample lastLocation;
    /**
     * Only a scratch reference while an event is being built; it is reset to null afterwards.
     */
    private PhoneEvent currentEvent;
    /**
     * Appended to under this object's lock; entries are kept here as well as handed to the
     * listener.
     */
    private ArrayList<PhoneEvent> events = new ArrayList<>();

    /**
     * Class Constructor
     */
    public PhoneUsageMonitor(Context context, BlackBoxRecorder.EventListener listener) {
        super(context);

        this.eventListener = listener;
        this.locationProvider = LocationTracker.getInstance(this.context);
    }

    @Override
    public void start() {
        registerReceivers();
        locationProvider.addListener(locationListener);
    }

    @Override
    public void stop() {
        stopTracking();
    }

    /**
     * Stop Phone Usage Event capture
     */
    public void stopTracking() {
        unregisterReceivers();
        locationProvider.removeListener(locationListener);
    }

    /**
     * Listener to receive location updates
     */
    private LocationTracker.SampleListener locationListener = new LocationTracker.SampleListener() {
        // Raw samples are ignored; only smoothed ones update the location used for events.
        @Override
        public void onRawSample(LocationSample sample) {
        }

        @Override
        public void onSmoothedSample(LocationSample sample) {
            lastLocation = sample;
        }
    };

    /**
     * Record phone event
     */
    public void recordScreenLock() {
        if (lastLocation != null) {
            currentEvent = new PhoneEvent();
            currentEvent.setLocation(CommonUtils.formatLocation(lastLocation));
            currentEvent.setTime(CommonUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd' 'HH:mm:ss.SSS z"));
            // "L" marks a screen-off event, as opposed to "U" for user presence.
            currentEvent.setCode("L");
            currentEvent.setEventType(PhoneEvent.EventType.PHONE_USAGE);
            // Speed comes from the last smoothed sample, rounded down to three decimals. The time,
            // however, is the moment of the broadcast, not of that sample.
            currentEvent.setSpeed(CommonUtils.roundDown(lastLocation.getSpeed(), 3));

            BlackBoxLogger.log("Screen Lock Detected");
            synchronized (this) {
                events.add(currentEvent);
            }

            // The listener is optional; events are still stored when it is null.
            if (eventListener != null)
                eventListener.onPhoneEvent(currentEvent);

            currentEvent = null;

        }
    }

    /**
     * Record phone event
     */
    public void recordUserPresence() {
        if (lastLocation != null) {
            currentEvent = new PhoneEvent();
            currentEvent.setLocation(CommonUtils.formatLocation(lastLocation));
            currentEvent.setTime(CommonUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd' 'HH:mm:ss.SSS z"));
            currentEvent.setCode("U");
            currentEvent.setEventType(PhoneEvent.EventType.PHONE_USAGE);
            currentEvent.setSpeed(CommonUtils.roundDown(lastLocation.getSpeed(), 3));

            BlackBoxLogger.log("User Presence Detected");
            synchronized (this) {
                events.add(currentEvent);
            }

            if (eventListener != null)
                eventListener.onPhoneEvent(currentEvent);

            currentEvent = null;

        }
    }

    /**
     * Receives screen off and user present broadcasts
     */
    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Only the two registered actions reach here; any other action falls through without
            // recording.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                recordScreenLock();
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                recordUserPresence();
            }
        }
    };

    private void registerReceivers() {
        if (context != null) {
            IntentFilter intentOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            IntentFilter intentUser = new IntentFilter(Intent.ACTION_USER_PRESENT);

            // The same receiver is registered twice with separate filters, so one
            // unregisterReceiver call removes both.
            context.registerReceiver(screenReceiver, intentOff);
            context.registerReceiver(screenReceiver, intentUser);
        }
    }

    private void unregisterReceivers() {
        if (context != null) {
            context.unregisterReceiver(screenReceiver);
        }
    }
}
