/*
 * Wires device motion sensors and Google Play services activity recognition into one
 * SensorDataBuffer. The constructor picks out every sensor of five motion types and maps each one
 * to a single shared SensorEventForwarder, which passes readings on to the buffer. start first
 * stops any earlier run, then opens a new GoogleApiClient and registers the forwarder for each
 * chosen sensor. Once the client connects, a broadcast receiver is registered and activity updates
 * are requested, and each received result is forwarded as a name and a confidence string. stop
 * undoes both the sensor registrations and the client connection.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivitySensorManager {
    private Context appContext;
    private GoogleApiClient apiClient;
    private SensorManager sensorManager;
    /**
     * Keyed by Sensor, so every matching hardware sensor gets its own registration, even when a
     * device has several of one type; every value is the same forwarder.
     */
    private HashMap<Sensor, SensorEventForwarder> sensorListeners;
    /**
     * Sensor types the forwarder accepts; it drops events of any type not listed here.
     */
    private ArrayList<Integer> sensorTypes = new ArrayList<Integer>();
    private SensorEventForwarder listener;
    private SensorDataBuffer buffer;

    /**
     * Runs when the recognition PendingIntent fires, and ignores intents that carry no recognition
     * result. Only the most probable activity is kept, and its confidence is passed on as a
     * decimal string.
     */
    private BroadcastReceiver activityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (ActivityRecognitionResult.hasResult(intent)) {
                ActivityRecognitionResult result =
                        ActivityRecognitionResult.extractResult(intent);
                DetectedActivity mostProbableActivity = result.getMostProbableActivity();
                listener.addActivity(activityName(mostProbableActivity), Integer.toString(mostProbableActivity.getConfidence()));
            }
        }
    };

    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            BlackBoxLogger.log("Activity Recognition Helper : Google Play Service Connected");

            try {
                //Register Broadcast Receiver
                Intent intent = new Intent();
                intent.setAction("com.syvadex.coreEngine.sensor.ACTIVITY_DETECTED");
                // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and replaces its
                // extras instead of creating a second one.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 99999, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The receiver is registered here, only after the connection succeeds, which is
                // why disconnectApi has to tolerate a receiver that was never registered.
                appContext.registerReceiver(activityReceiver, new IntentFilter("com.syvadex.coreEngine.sensor.ACTIVITY_DETECTED"));
                // Asks for activity detection about every 500 ms; results arrive as broadcasts
                // with the action above and are handled by activityReceiver.
                ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(apiClient, 500, pendingIntent);
            } catch (Exception e) {

            }
        }

        @Override
        public void onConnectionSuspended(int i) {
            BlackBoxLogger.log("Activity Recognition Helper : Google Play Service Connection Suspended");
        }
    };

    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            BlackBoxLogger.log("Activity Recognition Helper : Google Play Service Connection Suspended");
        }
    };

    public ActivitySensorManager(Context context, SensorDataBuffer buffer) {

        sensorManager = (SensorManager) (context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE));
        sensorListeners = new HashMap<Sensor, SensorEventForwarder>();
        appContext = context.getApplicationContext();

        this.buffer = buffer;

        //Register Sensors
        sensorTypes.add(Sensor.TYPE_GYROSCOPE);

        sensorTypes.add(Sensor.TYPE_MAGNETIC_FIELD);
        sensorTypes.add(Sensor.TYPE_ACCELEROMETER);

        sensorTypes.add(Sensor.TYPE_ROTATION_VECTOR);
        sensorTypes.add(Sensor.TYPE_GRAVITY);

        // One forwarder instance serves all sensors and also receives activity results, so every
        // reading lands in the same buffer.
        listener = new SensorEventForwarder(this.buffer, sensorTypes);
        // Enumerates all sensors on the device. Types outside the five cases are skipped, and a
        // device lacking a type simply gets no entry for it.
        for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
            switch (sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                case Sensor.TYPE_MAGNETIC_FIELD:
                case Sensor.TYPE_GYROSCOPE:
                case Sensor.TYPE_GRAVITY:
                case Sensor.TYPE_ROTATION_VECTOR: {
                    sensorListeners.put(sensor, listener);
                    break;
                }
            }
        }
    }

    public void start() {
        // Stopping first keeps a repeated start from registering the forwarder twice or leaving an
        // earlier client connected.
        stop();

        connectApi();

        for (Map.Entry<Sensor, SensorEventForwarder> entry : sensorListeners.entrySet()) {
            // The third argument is the sampling period in microseconds, one second divided by the
            // configured packet count. For example, a count of 50 gives 1/50 * 1,000,000 = 20,000
            // µs, or 20 ms between readings. A count of 0 gives an infinite float, which the int
            // cast clamps to Integer.MAX_VALUE.
            sensorManager.registerListener(entry.getValue(), entry.getKey(), (int) (1.0f / BlackBoxConfig.getInstance().getMaxPacketCount() * 1.0E6F));
        }
    }


    public void stop() {
        for (Map.Entry<Sensor, SensorEventForwarder> entry : sensorListeners.entrySet()) {
            sensorManager.unregisterListener(entry.getValue(), entry.getKey());
        }
        disconnectApi();
    }

    private void disconnectApi() {
        if (apiClient != null) {
            // Disconnects only when exactly one of connected and connecting is true; the client
            // reference is dropped either way.
            if ((apiClient.isConnected() != apiClient.isConnecting())) {
                apiClient.disconnect();
            }
        }
        apiClient = null;

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, as happens if the client never reached onConnected.
            appContext.unregisterReceiver(activityReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver not registered
        }
    }

    private void connectApi() {
        // Tears down any earlier client and receiver, so only one client at a time can deliver
        // activity updates.
        disconnectApi();
        apiClient = new GoogleApiClient.Builder(appContext)
                .addApi(ActivityRecognition.API)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .build();
        apiClient.connect();
    }

    /**
     * Maps a detected activity type to its name
     *
     * @param activity
     * @return
     */
    private String activityName(DetectedActivity activity) {

        String strActivityType = "UNKNOWN";
        // Known activity constants map to their names. Any other type falls to the default and is
        // returned as its decimal number; for example, a type value of 42 yields "42".
        switch (activity.getType()) {

            case DetectedActivity.IN_VEHICLE:
                strActivityType = "IN_VEHICLE";
                break;

            case DetectedActivity.ON_BICYCLE:
                strActivityType = "ON_BICYCLE";
                break;

            case DetectedActivity.ON_FOOT:
                strActivityType = "ON_FOOT";
                break;

            case DetectedActivity.STILL:
                strActivityType = "STILL";
                break;

            case DetectedActivity.TILTING:
                strActivityType = "TILTING";
                break;

            case DetectedActivity.WALKING:
                strActivityType = "WALKING";
                break;
            case DetectedActivity.RUNNING:
                strActivityType = "RUNNING";
                break;
            case DetectedActivity.UNKNOWN:
                strActivityType = "UNKNOWN";
                break;

            default:
                strActivityType = Integer.toString(activity.getType());
                break;

        }

        return strActivityType;
    }
}
