/*
 * Ties the sensor side together. It owns one SensorDataBuffer whose batches go to the recorder
 * listener, creates an ActivitySensorManager on each start to feed that buffer, and passes window
 * requests through to it. stop halts the sensors and flushes whatever the buffer has collected.
 */
package unnamed;

import android.content.Context;

public class SensorPipeline {

    private Context context;
    private ActivitySensorManager activitySensors;
    private BlackBoxRecorder.EventListener listener;
    private SensorSet batch;
    private SensorDataBuffer buffer;

    private BatchListener bufferListener = new BatchListener() {
        @Override
        public void onBatch(SensorSet batch) {
            listener.onSensorData(batch);
        }

    };

    public SensorPipeline(Context c, BlackBoxRecorder.EventListener listener) {
        context = c;
        batch = new SensorSet();
        this.listener = listener;
        buffer = new SensorDataBuffer();
        buffer.setListener(bufferListener);
    }

    public void requestWindow() {
        buffer.requestWindow();
    }

    public void start() {
        // A new manager is built on each start, so the sensor list is read afresh.
        activitySensors = new ActivitySensorManager(context, buffer);
        activitySensors.start();
    }

    public void stop() {
        if (activitySensors != null) {
            activitySensors.stop();
            // Sends any sets still collected, so a snapshot cut short by stop is not left in the
            // buffer.
            buffer.emitBatch();
        }
    }

    public interface BatchListener {
        void onBatch(SensorSet batch);
    }
}
