/*
 * Shares one GPS feed among any number of sample listeners. Adding the first listener clears the
 * smoothing buffer and starts the provider on the main thread, and removing the last listener
 * stops it. Each fix reaching GpsListener becomes a LocationSample linked to the previous fix and
 * goes to the GPS executor. There, under the listeners lock, smoothSample runs, and every listener
 * then receives the raw sample and, when one is produced, the smoothed one. The three-entry buffer
 * is shared by smoothing and getLatestSample.
 */
package unnamed;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class LocationTracker {

    public interface SampleListener {
        void onRawSample(LocationSample sample);
        void onSmoothedSample(LocationSample sample);
    }

    private final Context context;
    private final GpsListener gpsListener;
    private final LocationSource provider;
    private final List<SampleListener> listeners = new ArrayList<>();
    /**
     * Provider start and stop are posted here, so location requests are made from the main thread,
     * whose Looper delivers the callbacks.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor = ExecutorProvider.getGpsExecutor();
    private boolean paused;
    /**
     * Holds recent samples for the moving average; capacity 3 matches the three entries read in
     * smoothSample.
     */
    private BoundedList<LocationSample> sampleBuffer = new BoundedList<>(3);

    private static LocationTracker instance;

    private LocationTracker(Context context) {
        this.context = context;
        gpsListener = new GpsListener();
        provider = new GpsLocationSource(this.context, gpsListener);
    }

    /**
     * The application context is kept so the singleton does not hold the caller's context. Later
     * calls ignore their argument.
     */
    public static LocationTracker getInstance(Context context) {
        if (instance == null) {
            instance = new LocationTracker(context.getApplicationContext());
        }
        return instance;
    }

    public void addListener(SampleListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
            // Only the change from zero to one listener starts the provider and clears the buffer,
            // so samples from an earlier run are not averaged with new ones.
            if (listeners.size() == 1) {
                sampleBuffer.clear();
                startProvider();
            }
        }
    }

    public void removeListener(SampleListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
            if (listeners.size() == 0) {
                stopProvider();
            }
        }
    }

    private void startProvider() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                provider.start();
            }
        });
    }

    private void stopProvider() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                provider.stop();
            }
        });
    }

    /**
     * Pausing stops the provider, and onLocationChanged drops fixes while the flag is set.
     * Clearing the flag here does not start the provider again.
     */
    public void setPaused(boolean paused) {
        if (paused) {
            stopProvider();
        }
        this.paused = paused;
    }

    /**
     * Samples passed in here are processed only while the tracker is paused, the reverse of the
     * check in onLocationChanged.
     */
    public void dispatchSample(LocationSample sample) {
        if (paused) {
            processAsync(sample);
        }
    }

    private void processAsync(final LocationSample sample) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                notifyListeners(sample);
            }
        });
    }

    private void notifyListeners(LocationSample sample) {
        // Holding the lock keeps addListener and removeListener from changing the list during
        // iteration, and serializes access to the sample buffer.
        synchronized (listeners) {
            LocationSample smoothedSample = smoothSample(sample);
            for(SampleListener listener : listeners) {
                listener.onRawSample(sample);
                if(smoothedSample != null)
                    listener.onSmoothedSample(smoothedSample);
            }
        }
    }

    public class GpsListener implements GpsStatus.Listener, LocationListener {
        /**
         * Previous fix, which gives each new sample its predecessor for distance.
         */
        private Location lastLocation;
        protected GpsListener() {}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onGpsStatusChanged(int event) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (paused)
                return;

            LocationSample locationSample = new LocationSample(location, lastLocation);
            processAsync(locationSample);
            lastLocation = location;
        }
    }

    /**
     * Returns the sample to report as smoothed, or null. While the buffer is filling, the first
     * sample is reported with its own speed and the second yields null. Once the buffer is full,
     * the middle entry is reported, so smoothed output trails the newest fix by one sample.
     */
    private LocationSample smoothSample(LocationSample sample) {
        LocationSample sampleToNotify = null;
        sampleBuffer.add(sample);

        if(!sampleBuffer.isFull()) {
            if(sampleBuffer.size() == 1) {
                sample.setSmoothedSpeed(sample.getSpeed());
                sampleToNotify = sample;
            }
            return sampleToNotify;
        }

        Location previousLocation = sampleBuffer.get(0).getLocation();
        Location currentLocation = sampleBuffer.get(1).getLocation();
        Location targetLocation = sampleBuffer.get(2).getLocation();

        // Seconds from the oldest to the newest buffered fix: timestamps of 0, 1000 and 2000 ms
        // give 2.0.
        float spanSeconds = (targetLocation.getTime() - previousLocation.getTime()) / 1000f;

        // A span longer than the configured sample rate marks a gap between fixes, so the middle
        // sample keeps its own speed instead of being averaged.
        if(spanSeconds > BlackBoxConfig.getInstance().getSampleRate()) {
            sampleToNotify = sampleBuffer.get(1);
            sampleToNotify.setSmoothedSpeed(sampleToNotify.getSpeed());
        }
        else {
            float speed = previousLocation.getSpeed() + currentLocation.getSpeed();
            float total = targetLocation.getSpeed() + speed;
            // Mean of the three speeds: 9, 12 and 15 m/s give 36 / 3 = 12.
            double smoothedSpeed = total / 3;
            sampleToNotify = sampleBuffer.get(1);
            sampleToNotify.setSmoothedSpeed(smoothedSpeed);
        }
        return sampleToNotify;
    }

    /**
     * Newest buffered sample, or null when nothing has been buffered since the last clear.
     * TripRecorder.stop uses it to process the fix that smoothing has not yet reported.
     */
    public LocationSample getLatestSample() {
        LocationSample sample = null;
        if(sampleBuffer != null) {
            int size = sampleBuffer.size();
            if (size > 0)
                sample = sampleBuffer.get(size - 1);
        }
        return sample;
    }
}
