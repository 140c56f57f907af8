/*
 * Detects hard braking from consecutive raw location fixes. start registers a listener with the
 * shared LocationTracker, and each raw sample goes into a two-slot window. Once two samples are
 * held, their speed change per second is compared with the configured deceleration limit. A match
 * builds a PhoneEvent with code "B" and hands it to the callback; smoothed samples are ignored,
 * and stop removes the listener.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import com.syvadex.cctmodeldatamanager.beans.PhoneEvent;

public class BrakingDetector extends SensorDetector
{
    private PhoneEvent brakingEvent;
    /**
     * The code reads get(0) as the earlier fix and get(1) as the later one.
     */
    private BoundedList<LocationSample> samples = new BoundedList<LocationSample>(2);
    LocationTracker tracker;
    BlackBoxRecorder.EventListener callback;

    public BrakingDetector(Context context, BlackBoxRecorder.EventListener callback)
    {
        super(context);
        tracker = LocationTracker.getInstance(context);
        this.callback = callback;
    }

    @Override
    public void start()
    {
        tracker.addListener(listener);
    }
    @Override
    public void stop()
    {
        tracker.removeListener(listener);
    }
    private boolean processLocation(LocationSample sample)
    {
        BlackBoxLogger.log("BrakingEventDetector: processLocationUpdate()");

        // Add the sample to the window
        samples.add(sample);

        // Returns false while the window is not yet full; the listener ignores the returned value.
        if (!samples.isFull())
        {
            return false;
        } else
        {
            Location location0 = samples.get(0).getLocation();

            Location location1 = samples.get(1).getLocation();

            LocationSample first = samples.get(0);
            LocationSample latest = samples.get(1);

            // Milliseconds are converted to seconds; equal fix times give 0, which the next check
            // skips so the division never runs.
            float delta = Math.abs(location1.getTime() - location0.getTime()) / 1000.0f;

            if (delta > 0)
            {
                // Negative while slowing: 20 m/s then 14 m/s one second apart gives -6.0, which
                // fires when the converted limit is -6 or above, for example -5.
                float decel = (location1.getSpeed() - location0.getSpeed()) / delta;

                if (decel <= CommonUtils.toMetersPerSecond(BlackBoxConfig.getInstance().getDecelerationLimit()))
                {
                    BlackBoxLogger.log("BrakingEventDetector: Breaking detected");

                    brakingEvent = new PhoneEvent();

                    brakingEvent.setTime(CommonUtils.formatTime(location1.getTime(), "yyyy-MM-dd' 'HH:mm:ss.SSS z"));
                    brakingEvent.setCode("B");
                    brakingEvent.setSpeed(location1.getSpeed());
                    brakingEvent.setLocation(CommonUtils.formatLocation(latest));

                    callback.onPhoneEvent(brakingEvent);
                }
            }
        }
        return true;
    }

    private LocationTracker.SampleListener listener = new LocationTracker.SampleListener()
    {
        @Override
        public void onRawSample(LocationSample sample)
        {
            processLocation(sample);
        }

        @Override
        public void onSmoothedSample(LocationSample sample)
        {

        }
    };



}
