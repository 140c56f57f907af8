/*
 * Raises a phone movement event when the gravity vector turns more than 0.78 radians away from a
 * stored baseline while the last smoothed location reports a speed above zero. start wires two
 * inputs: smoothed samples from LocationTracker, which only update lastLocation, and gravity
 * readings delivered to onSensorChanged. Each accepted reading is compared with the baseline by
 * the angle between the two vectors. A hit produces a PhoneEvent with code "M", which is appended
 * to events and passed to the callback. stop must follow start, because it uses the SensorManager
 * that start fetches.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.syvadex.cctmodeldatamanager.beans.PhoneEvent;

import java.util.ArrayList;

public class MovementDetector extends SensorDetector implements SensorEventListener
{

    private SensorManager sensorManager;
    private Sensor sensor;
    private PhoneEvent event;
    LocationTracker tracker;
    private ArrayList<PhoneEvent> events = new ArrayList();
    BlackBoxRecorder.EventListener callback;
    /**
     * Wall-clock time before which gravity readings are skipped; the starting value 0 lets the
     * first qualifying reading through.
     */
    long lastSampleTime = 0;
    /**
     * Baseline gravity vector. It is seeded from the first reading and afterwards changes only
     * when a movement event fires.
     */
    double lastX = 0, lastY = 0 , lastZ =0;
    Boolean initialized= false;

    LocationSample lastLocation;
    public MovementDetector(Context context, BlackBoxRecorder.EventListener callback)
    {
        this.context=context;
        tracker = LocationTracker.getInstance(this.context);
        this.callback = callback;
    }

    @Override
    public void start()
    {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a gravity sensor neither listener is registered, so onSensorChanged is not
        // called for this detector.
        if(sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null)
        {
            tracker.addListener(locationListener);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void stop()
    {
        sensorManager.unregisterListener(this, sensor);
        tracker.removeListener(locationListener);
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        double newMagnitude, dot, lastMagnitude;
        double angle;

        if(event.sensor.getType() == Sensor.TYPE_GRAVITY && lastLocation != null)
        {

            // Throttle: once a reading passes the speed check, later readings are dropped until
            // StatusCodes.CODE_DEFAULT milliseconds have passed.
            if (this.lastSampleTime < System.currentTimeMillis())
            {
                if (lastLocation.getSpeed() > 0)
                {
                    lastSampleTime = System.currentTimeMillis() + StatusCodes.CODE_DEFAULT;

                    double newX = event.values[0];
                    double newY = event.values[1];
                    double newZ = event.values[2];

                    // Example: baseline (0, 0, 9.81) and new (0, 3, 9.34) both have a magnitude of
                    // about 9.81 and a dot product of 91.6, so acos(0.952) is about 0.31 rad and
                    // nothing fires. A new reading of (0, 9.81, 0) gives a dot product of 0 and
                    // 1.57 rad, which does fire. Rounding can push the ratio just above 1, where
                    // acos gives NaN and nothing fires.
                    newMagnitude = Math.sqrt(newX * newX + newY * newY + newZ * newZ);
                    lastMagnitude = Math.sqrt(lastX * lastX + lastY * lastY + lastZ * lastZ);

                    // Angle between the two
                    dot = lastX * newX + lastY * newY + lastZ * newZ;

                    // Until the baseline is set, lastX..Z are 0, so lastMagnitude is 0 and 0/0 gives NaN.
                    // NaN > .78 is false, so the first reading never fires.
                    angle = Math.acos(dot / (newMagnitude * lastMagnitude));

                    // Roughly 45 degrees
                    if (angle > .78)
                    {
                        // Moving the baseline here means the next event needs a further turn
                        // measured from this orientation.
                        lastX = event.values[0];
                        lastY = event.values[1];
                        lastZ = event.values[2];
                        if(lastLocation!=null)
                        {
                            this.event = new PhoneEvent();
                            this.event.setLocation(CommonUtils.formatLocation(this.lastLocation));
                            this.event.setTime(CommonUtils.formatTime((System.currentTimeMillis()), "yyyy-MM-dd' 'HH:mm:ss.SSS z"));
                            this.event.setCode("M");
                            this.event.setSpeed(CommonUtils.roundDown((this.lastLocation.getSpeed()), 3));
                            this.event.setEventType(PhoneEvent.EventType.PHONE_MOVEMENT);

                            BlackBoxLogger.log("Phone Movement Detected");

                            synchronized (this)
                            {
                                this.events.add(this.event);
                            }

                            if (callback != null)
                                callback.onPhoneEvent(this.event);

                            this.event = null;
                        }

                    }
                }
            }
        }
        // This runs on every call, including calls skipped above for a missing location, so the
        // very first reading becomes the baseline.
        if(!initialized)
        {
            lastX = event.values[0];
            lastY = event.values[1];
            lastZ = event.values[2];
            initialized = true;
        }



    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i)
    {

    }

    private LocationTracker.SampleListener locationListener = new LocationTracker.SampleListener()
    {
        @Override
        public void onRawSample(LocationSample sample)
        {
        }

        @Override
        public void onSmoothedSample(LocationSample sample)
        {
            lastLocation = sample;
        }
    };


}
