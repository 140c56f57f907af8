/*
 * Receives readings from the sensors it is registered on and hands those of the watched types to a
 * SensorDataBuffer on a shared executor, so buffering happens off the sensor callback. Activity
 * results go to the same buffer directly, on the caller's thread.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class SensorEventForwarder implements SensorEventListener {
    ArrayList<Integer> sensorTypes;
    private SensorDataBuffer buffer;

    ExecutorService executor = ExecutorProvider.getSensorExecutor();

    private SimpleDateFormat dateFormat;

    public SensorEventForwarder(SensorDataBuffer buffer, ArrayList<Integer> sensorTypes) {
        dateFormat = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss.SSS Z");

        this.sensorTypes = sensorTypes;
        this.buffer = buffer;

    }


    /**
     * Forwards a detected activity to the buffer
     *
     * @param activity
     * @param confidence
     */
    public void addActivity(String activity, String confidence) {
        if (buffer != null) {
            buffer.addActivity(activity, confidence);
        }
    }

    /**
     * Hands events of the watched sensor types to the buffer on the executor
     */
    @Override
    public void onSensorChanged(final SensorEvent event) {
        // Events of types not in the list are dropped, as is any event when no buffer is set.
        if (this.sensorTypes.contains(event.sensor.getType()) && (buffer != null)) {

            // The event reference is captured for the task, which runs later on the executor
            // thread.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    buffer.onSensorEvent(event);
                }
            });
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
