/*
 * Simulates the phone around DwBackgroundService for tests. The constructor resets process state
 * and sets up the clock, alarms, battery, storage and GPS. enrollAndStartEngine enrolls the seed
 * member and runs the recorder the app starts, and recognize, drive, cruise and standStill then
 * feed it recognitions and fixes. Each fix is delivered, waited on until the recorder's executor
 * has taken it, echoed by the motion sensors if they were added, and followed by an advance of the
 * looper clock, so alarms fire on simulated time. latitude and lastSpeed carry the car's position
 * and speed from one fix to the next, and destroy waits for uploads before the service ends.
 */
package com.syvadex.drivewise.testing;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.syvadex.drivewise.activityrecognition.ActivityRecognitionIntentService;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controllers.TripController;
import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewise.service.DwBackgroundService;
import com.syvadex.simulation.SimulationService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import stubserver.StubServer;
import unnamed.AuthTokenStore;
import unnamed.DwDatabaseHandler;
import unnamed.EnrollmentUtil;
import unnamed.PrefsStore;
import unnamed.SqlQueries;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone around the trip recorder, as Android and a moving car would: the device state
 * (clock, battery, storage, GPS), the start of DwBackgroundService, Play services' activity
 * recognition and one GPS fix a second. Test classes using it run with
 * {@code @Config(instrumentedPackages = {"unnamed", "com.syvadex.drivewise.service", "com.syvadex.simulation"})},
 * so that the recorder's wall clock is the one that drives alarms and loopers.
 */
public final class TripDevice {

    public final Application app;
    public final ShadowLocationManager gps;
    private ServiceController<DwBackgroundService> service;
    private Sensor accelerometer;
    private Sensor gravity;
    /**
     * Speed of the previous fix, so the next accelerometer event can report the change.
     */
    private float lastSpeed;
    /**
     * Moves north with each driven fix, while the longitude stays fixed.
     */
    private double latitude = 41.88;
    private final double longitude = -87.63;

    public TripDevice(Application app) {
        this.app = app;
        // freshProcess runs before anything else touches the app's singletons.
        TestEnv.freshProcess();
        // Clearing the recorder's and the simulation's static instances leaves the engine started
        // later as the only one.
        ReflectionHelpers.setStaticField(DwBackgroundService.class, "instance", null);
        ReflectionHelpers.setStaticField(SimulationService.class, "instance", null);
        // Starts the simulated wall clock at the real current time, so fix and trip times look
        // current.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // With auto-scheduling, alarms fire as soon as the looper clock passes their time, which
        // is how the recorder's timed stops come due under idleFor.
        ShadowAlarmManager.setAutoSchedule(true);
        // Unlike TestEnv.setBattery, the second argument here is a BatteryManager status, not
        // where the device is plugged in.
        setBattery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounts storage and registers free space for the app's external files directory.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1_000_000, 500_000, 500_000);
        gps = shadowOf(app.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Gives the phone an accelerometer and a gravity sensor, which report as the car moves. */
    public void addMotionSensors() {
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(gravity);
    }

    /** The sticky battery broadcast that Android keeps. */
    public void setBattery(int percent, int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    /**
     * Makes the seed member enrolled on the server and in the app, as the app's enrollment change
     * does, and runs the DwBackgroundService that this starts.
     */
    public DwBackgroundService enrollAndStartEngine(StubServer server) {
        // This member has to exist in the server's seed state; program "01" is added to it on the
        // server before the app learns of the change.
        server.state().memberById("310000000000001").programIds.add("01");
        AuthTokenStore.setMemberId(app, "310000000000001");
        // Updating the enrollment status is what starts the recorder; the loop then takes started
        // services off the queue until it finds the recorder's intent, dropping any that came
        // before it.
        EnrollmentUtil.updateCurrentEnrollmentStatus(app, 1);
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!DwBackgroundService.class.getName().equals(start.getComponent().getClassName()));
        // The service is built from the very intent the app sent, so its extras reach
        // onStartCommand.
        service = Robolectric.buildService(DwBackgroundService.class, start).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = start.getComponent();
        // Recorded as running, for code that checks ActivityManager's running services.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        shadowOf(Looper.getMainLooper()).idle();
        return service.get();
    }

    /** Play services reports the activity; its intent service passes it on to the recorder. */
    public void recognize(int activity, int confidence) {
        ActivityRecognition.ActivityRecognitionApi.deliverResult(app, new ActivityRecognitionResult(
                Collections.singletonList(new DetectedActivity(activity, confidence)), System.currentTimeMillis(),
                SystemClock.elapsedRealtime()));
        // Every queued started service is taken off the queue; only recognition intents are
        // handled, and the rest are dropped.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (ActivityRecognitionIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(ActivityRecognitionIntentService.class, intent).handleIntent();
            }
        }
        // Runs what the recognition service posted to the main looper, so the recorder has acted
        // on the result when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a trip: the car is recognized and GPS fixes come in. */
    public void startTrip() {
        recognize(DetectedActivity.IN_VEHICLE, 95);
        // Once detection starts, the recorder must have exactly one GPS listener.
        assertEquals("GPS updates requested", 1, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    /**
     * A whole short trip: recognized, 70 s at 20 m/s (1.4 km), then parked until the minimum
     * moving speed alarm ends it.
     */
    public void recordTrip() {
        startTrip();
        // 70 one-second fixes at 20 m/s cover 1,400 m and pass the one-minute minimum.
        cruise(20f, 70);
        // 320 s standing still is 16 fixes 20 s apart, more than five minutes under the stop
        // speed.
        standStill(320);
    }

    /**
     * Records a whole short trip while the phone has no network, and waits until the recorder has
     * stored it and its upload has been tried.
     */
    public void recordTripOffline() {
        // Both networks are down, so the upload tried at the end of the trip cannot reach the
        // server, and the trip stays unsubmitted.
        setNetwork(false, false);
        recordTrip();
        // The trip mode is already "Parking" from the engine's start, and the trip is stored before
        // its upload is queued; the recorder leaves the driving state only after both.
        TestEnv.waitFor("the trip to be stored and its upload tried", () -> unsubmittedTrips().size() == 1
                && "Parking".equals(PrefsStore.getPref(app, "drivewiseTripMode", "")) && !service.get().isDriving()
                && uploadsDone());
    }

    /** True when no trip submission of TripController is queued or running. */
    public static boolean uploadsDone() {
        // Static, so destroy and tests can pass it as a BooleanSupplier; STATUS_NOT_FOUND for the
        // trip submission action means none is queued or running.
        return Controller.getRequestStatus(TripController.ACTION_START_TRIP_SUBMISSION) == Controller.STATUS_NOT_FOUND;
    }

    /** The stored trips that are not yet submitted. */
    public List<DwTripBean> unsubmittedTrips() {
        return DwDatabaseHandler.getInstance(app).selectTrips(SqlQueries.selectUnsubmittedTrips(), true);
    }

    /**
     * Sets which networks are connected and sends the connectivity broadcast that Android sends on
     * a change.
     */
    public void setNetwork(boolean mobile, boolean wifi) {
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        NetworkInfo mobileInfo = network(ConnectivityManager.TYPE_MOBILE, mobile);
        NetworkInfo wifiInfo = network(ConnectivityManager.TYPE_WIFI, wifi);
        // Wi-Fi is the active network whenever it is up; with neither network up there is no
        // active network.
        connectivity.setActiveNetworkInfo(wifi ? wifiInfo : mobile ? mobileInfo : null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileInfo);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
        // Receivers of the broadcast run when the looper is idled right after.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo network(int type, boolean connected) {
        // Both states report the network as available; only the connected state differs.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** One fix a second heading north at each speed (m/s). */
    public void drive(float... speeds) {
        for (float speed : speeds) {
            // One degree of latitude is about 111 km, so 20 m/s moves 20 / 111,000, about 0.00018
            // degrees, per one-second fix.
            latitude += speed / 111_000.0;
            fix(speed, 1);
        }
    }

    /** The same speed (m/s) for the given number of seconds. */
    public void cruise(float speed, int seconds) {
        for (int i = 0; i < seconds; i++) {
            drive(speed);
        }
    }

    /** Parked with the engine on: a fix at speed 0 every 20 s. */
    public void standStill(int seconds) {
        // There is one fix for each started 20 s: 320 s gives 16 fixes and 310 s also gives 16,
        // each followed by 20 looper seconds, so up to 19 s more than asked can pass.
        for (int i = 0; i < seconds; i += 20) {
            fix(0f, 20);
        }
    }

    private void fix(float speed, int secondsToNext) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        location.setAccuracy(5f);
        // ShadowSystem's time is the clock that the looper advances, so fix times follow the
        // simulated seconds.
        location.setTime(ShadowSystem.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(location);
        // The location reaches its listeners through the main looper, so it is with the recorder
        // before awaitRecorder waits on its executor.
        shadowOf(Looper.getMainLooper()).idle();
        awaitRecorder();
        if (accelerometer != null) {
            // a phone upright in its holder: gravity along y, the car's acceleration along z
            ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity)
                    .setValues(new float[]{0f, 9.81f, 0f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
            // The z value is the speed change since the previous fix; over a one-second step that
            // is the acceleration in m/s squared, so going from 0 to 20 m/s gives 20.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0f, 9.81f, speed - lastSpeed}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        }
        lastSpeed = speed;
        // Advancing the looper clock here is what makes time pass between fixes and fires any
        // alarm that comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(secondsToNext));
    }

    /**
     * Waits until the recorder's own thread has handled the fixes handed to it so far, or has been
     * shut down by the end of the trip.
     */
    private void awaitRecorder() {
        // A null executor means the recorder has none, and the method returns at once.
        ExecutorService executor = ReflectionHelpers.getField(service.get(), "executor");
        try {
            Future<?> handled = executor == null ? null : executor.submit(() -> { });
            // Waiting in 100 ms slices lets the loop end if the executor shuts down during the
            // wait, when the empty task might never run.
            while (handled != null && !executor.isShutdown()) {
                try {
                    handled.get(100, TimeUnit.MILLISECONDS);
                    return;
                } catch (TimeoutException e) {
                    // still handling fixes
                }
            }
        } catch (RejectedExecutionException e) {
            // the trip is being stopped: its thread takes no more fixes
        } catch (InterruptedException | ExecutionException e) {
            // An interruption or a failed task ends the test with an AssertionError.
            throw new AssertionError(e);
        }
    }

    /**
     * Lets a trip upload still under way finish, then ends the service as Android does when it is
     * stopped.
     */
    public void destroy() {
        // Uploads still under way finish against the stub server before the test stops it.
        TestEnv.waitFor("the trip uploads to finish", TripDevice::uploadsDone);
        // service is still null when enrollAndStartEngine never ran.
        if (service != null) {
            service.destroy();
        }
    }
}
