/*
 * Runs as a sticky Android service that detects driving from Play Services activity recognition
 * and records each trip from location updates. A high-confidence in-vehicle result can move the
 * state from PARKING to STARTING and turn on location updates. Real locations are queued on a
 * single-thread executor and go through processLocation, which starts the trip (DRIVING), follows
 * high-speed AIRPLANE motion, or scores the drive for distance, idle time, speed and braking
 * events. Alarm and system broadcasts, GPS loss, low battery and user requests end in stopTrip,
 * which saves or deletes the trip, broadcasts the result and returns to PARKING.
 */
package com.syvadex.drivewise.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.syvadex.cctmodeldatamanager.beans.BlackBoxFeatureSummary;
import com.syvadex.cctmodeldatamanager.beans.ClientInfo;
import com.syvadex.cctmodeldatamanager.beans.PhoneEvent;
import com.syvadex.drivewise.activityrecognition.ActivityRecognitionIntentService;
import com.syvadex.drivewise.controllers.RawDataController;
import com.syvadex.drivewise.controllers.TripController;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.dataModel.DwEventBean;
import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewise.ui.DwDashboardTabActivity;
import com.syvadex.drivewise.ui.DwSplashActivity;
import com.syvadex.simulation.SimulationService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.DetectedActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityNotifyException;
import unnamed.ActivityUtils;
import unnamed.AlarmScheduler;
import unnamed.AlertPlayer;
import unnamed.CommonUtils;
import unnamed.ErrorLogManager;
import unnamed.AuthTokenStore;
import unnamed.BlackBoxConfig;
import unnamed.BlackBoxManager;
import unnamed.BrakingLocation;
import unnamed.BrakingLocationList;
import unnamed.BreakingCallback;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.BuildConstants;
import unnamed.Callbacks;
import unnamed.CctConfig;
import unnamed.ConfigHelper;
import unnamed.DateTimeUtils;
import unnamed.DbValues;
import unnamed.DeviceUtils;
import unnamed.DistanceUtils;
import unnamed.DriveLogger;
import unnamed.DrivingEngine;
import unnamed.DrivingScoreCalculator;
import unnamed.DwDatabaseHandler;
import unnamed.EnrollmentHelper;
import unnamed.ErrorLogger;
import unnamed.EventLogger;
import unnamed.FileLogger;
import unnamed.FileUtil;
import unnamed.LocalBroadcastHelper;
import unnamed.LocationUpdater;
import unnamed.LogLevel;
import unnamed.MintEventLogger;
import unnamed.NotifierManager;
import unnamed.PrefsStore;
import unnamed.ServiceHandler;
import unnamed.SimulationPrefs;
import unnamed.NumberUtils;
import unnamed.ThresholdConfig;
import unnamed.TimingConstants;
import unnamed.ToastUtil;
import unnamed.TrackingHelper;
import unnamed.TripCountManager;
import unnamed.TripDatabaseGateway;
import unnamed.TripFileManager;
import unnamed.TripLogUtils;
import unnamed.TripMilesTimeCalculator;
import unnamed.UserPresentDetector;
import unnamed.ViewUtils;

/**
 * Trip fields are read and written from the main thread (receivers), the location executor, the
 * sensor callback and the stop thread. Only finishStopTrip (service lock), onSensorChanged
 * (listener lock) and the braking list (its own lock) use locking.
 */
public class DwBackgroundService extends Service {

    /**
     * PARKING waits for activity recognition, STARTING has location updates on but no trip yet,
     * DRIVING records a trip, AIRPLANE keeps receiving locations after a high-speed stop, and
     * STOPPING is set only inside endTrip while the trip is being saved.
     */
    enum TripState {
        PARKING,
        STARTING,
        DRIVING,
        AIRPLANE,
        STOPPING
    }

    /**
     * Set in onStartCommand and cleared in onDestroy, so getInstance returns null between onCreate
     * and the first start command.
     */
    private static DwBackgroundService instance = null;
    /**
     * Serializes location processing. It is created per detection cycle in initTripState and
     * dropped in clearTripState, and LocationUpdateListener ignores locations while it is null or
     * shut down.
     */
    private ExecutorService executor;
    private TripMilesTimeCalculator tripMileTimeCalculator;
    private UserPresentDetector tripEventDetector;
    private BroadcastReceiver batteryLevelReceiver;
    private BroadcastReceiver lowBatteryReceiver;
    private BroadcastReceiver timeChangeReceiver;
    private PendingIntent activityRecognitionIntent;
    private BrakingLocationList breakingEventManager;
    /**
     * Copied from tripBean in initTripBean; used as the key for the per-trip DriveLogger and as
     * the trip id in the black-box ClientInfo.
     */
    private String tripId;
    /**
     * Baseline captured when the time-change receiver is registered, so the receiver can tell a
     * 24-hour format switch apart from a clock change.
     */
    private boolean is24HourFormat;
    private boolean gpsSpeedExceeded;
    /**
     * True from beginStopTrip until a new listener registration or state clear; handleLocation
     * drops locations while it is set, so nothing is processed during a stop.
     */
    private boolean tripEnding;
    /**
     * Keeps alarm 1004 from being scheduled again while speed stays below the auto-stop speed.
     */
    private boolean minMovingSpeedAlarmRegistered;
    /**
     * Meters driven since the last periodic save; converted to miles in processTripInProgress and
     * reduced modulo one mile after each save.
     */
    private double distanceSincePoint;
    // For maintaining Speed calculation states
    private double speedSum;
    /**
     * Wall-clock start of the current stationary interval, 0 while moving.
     */
    private long idleStartTime;
    private long totalUserIdleTime;
    /**
     * Location time of the first point above the airplane speed in the current fast run; 0 when
     * not over that speed.
     */
    private long highSpeedStartTime;
    /**
     * Wall-clock time of the last accepted location, compared against by the time-gap alarm
     * handler.
     */
    private long lastLocationTime;
    private long tripStartTime;
    /**
     * Delay for the next time-gap alarm; set to the full update interval when a trip starts and
     * shortened to the remaining time on each early wake-up.
     */
    private long locationTimeGapInterval;
    private long speedSampleCount;
    /**
     * Meters covered by points under 5 mph. They are held back and added to the trip distance only
     * when a point at 5 mph or more arrives.
     */
    private float distanceBelow20Mph;
    private float manualSpeedMps;
    private float manualSpeedMph;
    private float manualDistance;
    private float gpsSpeedMps;
    private float gpsSpeedMph;
    private float gpsDistance;
    /**
     * Speed and step distance chosen for the current point by calculateSpeeds: the GPS values when
     * valid, otherwise the manual 3D estimate.
     */
    private float currentSpeedMps;
    private float currentSpeedMph;
    private float currentDistance;
    BlackBoxManager tripDetector;
    private boolean breakingDetected;
    private boolean tripValid;
    private GoogleApiClient apiClient;
    private NotifierManager activityNotifier;
    private ErrorLogManager errorLogManager;
    private BlackBoxManager.LocationListener2 tripSession;
    private String lastAlarmTime;
    /**
     * Operation to perform once Play Services connects: 0 requests activity updates, 1 removes
     * them.
     */
    int activityMode;
    private LocationUpdater locationTracker;
    private LocationUpdateListener locationListener;
    /**
     * Newest accepted location; previousLocation holds the one before it, and together they give
     * the manual speed and step distance.
     */
    private Location lastLocation;
    private Location previousLocation;
    private BrakingLocation lastBreakingLocation;
    private FileUtil gpsCoordinateFile;
    /**
     * Most accurate location seen within one second of eventPreviousLocation, held until a later
     * location is at least a second away.
     */
    private Location tempEventLocation;
    /**
     * Last location handed to braking, acceleration and speeding detection; events are evaluated
     * at most once per second of location time.
     */
    private Location eventPreviousLocation;
    private DrivingScoreCalculator breakingMonitor;
    private AlertPlayer speedAlertMonitor;
    private TripFileManager accelerometerLogger;
    private TripFileManager gravityLogger;
    private TripFileManager rawGpsLogger;
    private BroadcastReceiver activityRecognitionReceiver;
    private BroadcastReceiver airplaneModeReceiver;
    private SensorManager mSensorManager;
    private Sensor accelerometer;
    private Sensor gravitySensor;
    private DwTripBean tripBean;
    private TripState tripState = TripState.PARKING;
    private ArrayList<DwEventBean> tripEvents = new ArrayList<DwEventBean>();
    private Handler handler = new Handler();
    /**
     * Last reported orientation class (0 wrong, 1 face up, 2 portrait), -1 until the first
     * classification.
     */
    private int lastOrientation = -1;
    /**
     * Last computed angle in degrees. -500 lies outside computeOrientation's results (-1 or 0 to
     * 359), so the first sensor event always counts as a change.
     */
    private int lastOrientationDegrees = -500;
    /**
     * Rolling lead-in of up to five accurate locations kept before a braking event, so the event
     * log includes the approach.
     */
    private List<BrakingLocation> recentLocations = new ArrayList<BrakingLocation>();
    private Handler serviceHandler = new ServiceHandler(this);
    /**
     * Wall-clock time of the last 24-hour format switch; a clock change back before trip start
     * within 300 ms of it does not stop the trip.
     */
    private long timeChangeTimestamp = 0L;
    /**
     * Location timestamps of the first point and of the stop, used as trip start and end times
     * when simulation is enabled.
     */
    private long tripStartLocationTime = 0L;
    private long tripEndLocationTime = 0L;

    /**
     * onConnected completes whichever operation requestActivityUpdates or removeActivityUpdates
     * recorded in activityMode before connecting.
     */
    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnectionSuspended(int i) {
            MintEventLogger.leaveBreadcrumb("GoogleApiClientConnectionSuspended");
            if (!BuildConstants.PRODUCTION)
                MintEventLogger.flush();
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("ACTIVITY_REC", "Connection Suspended!!");
        }

        @Override
        public void onConnected(Bundle bundle) {
            MintEventLogger.leaveBreadcrumb("GoogleApiClientConnected");
            if (!BuildConstants.PRODUCTION)
                MintEventLogger.flush();
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("ACTIVITY_REC", "Play Services Connected");
            ToastUtil.showToast(DrivewiseApplication.getAppContext(), "Play Services Connected");
            // Only values 0 and 1 are set by the callers; any other value leaves the connection
            // idle.
            if (activityMode == 0) {
                requestActivityUpdates();
            } else if (activityMode == 1) {
                removeActivityUpdates();
            }
        }

    };

    /**
     * A failed connection is not retried at once; scheduleActivityRecognitionRetry arms alarm 1008
     * for two minutes later.
     */
    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            MintEventLogger.leaveBreadcrumb("GoogleApiClientConnectionFailed");
            if (!BuildConstants.PRODUCTION)
                MintEventLogger.flush();
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("ACTIVITY_REC", "Connection Failed!!");
            ToastUtil.showToast(DwBackgroundService.this, "Connection Failed!!");
            scheduleActivityRecognitionRetry();
        }
    };

    /**
     * Forwards alert start, braking magnitude and alert end from the score calculator to the
     * AlertPlayer; each call does nothing before initTripState has created the player.
     */
    private DrivingScoreCalculator.ScoreAlertListener breakingListener =
            new DrivingScoreCalculator.ScoreAlertListener() {

                @Override
                public void onAlertStart(int alertType) {

                    if (speedAlertMonitor != null)
                        speedAlertMonitor.playAlert(alertType, false);
                }

                @Override
                public void onBrakingAlert(int alertType, float brakingMagnitude) {
                    if (speedAlertMonitor != null)
                        speedAlertMonitor.onSpeedUpdate(alertType, brakingMagnitude);
                }

                @Override
                public void onAlertEnd(int alertType) {

                    if (speedAlertMonitor != null)
                        speedAlertMonitor.handleAlertType(alertType);
                }
            };

    /**
     * Passed to detectBraking; when the calculator reports that the braking window is complete and
     * the list is not empty, processBreakingEvents writes the collected locations.
     */
    private BreakingCallback tripCheckCallback = new BreakingCallback() {
        @Override
        public void onBrakingEventsReady() {

            if (breakingEventManager != null && !breakingEventManager.isEmpty()) {
                processBreakingEvents();
            }
        }
    };

    /**
     * Receives the service's local broadcasts and routes each known action to its handler; a null,
     * empty or unknown action is ignored.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (!TextUtils.isEmpty(action)) {
                if (action.equals("com.syvadex.drivewise.startlocationtimegap"))
                    onTimeGapAlarm("mMessageReceiver");
                else if (action.equals("com.syvadex.drivewise.startminmovingspeed"))
                    onMinMovingSpeedAlarm();
                else if (action.equals("com.syvadex.drivewise.checktripmodeandswitch"))
                    onTripCheckAlarm();
                else if (action.equals("com.syvadex.drivewise.restartalarm"))
                    onRestartAlarm();
                else if (action.equals("com.syvadex.drivewise.snoozealarm")) {
                    // Sleep prefs are cleared before requesting updates, so a later isSleepEnabled
                    // check no longer blocks detection.
                    clearSleepMode();
                    requestActivityUpdates();
                } else if (action.equals("com.syvadex.drivewise.document_accept_ackowledge_from_server")) {
                    EnrollmentHelper.sendDocumentAcceptanceAck(context);
                }
            }
        }
    };

    /**
     * Registered only while a trip runs. When a provider change leaves GPS disabled and the
     * driving engine is active or idle, the trip is stopped with user type 1 and termination 1.
     */
    private BroadcastReceiver providerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED") && !DeviceUtils.isGpsEnabled(context)) {
                DwBackgroundService dwService = (DwBackgroundService) context;
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "Current GPS STATE: GPS_DISABLED");
                if (ConfigHelper.logCollect)
                    DriveLogger.getInstance().log(57);

                if (dwService != null && (DrivingEngine.isEngineActive(dwService) || DrivingEngine.isEngineIdle(dwService))) {
                    if (BuildConstants.LOGGING_ENABLED)
                        FileLogger.logInfo("DwBackgroundService", "TripState.DRIVING ,hence stopping");
                    dwService.stopTrip(1, 1, 1L);
                }
            }
        }
    };

    /**
     * Posted to the handler by registerAccelerometer; registers sensorListener at normal delay
     * only when the device reports an accelerometer, otherwise just logs.
     */
    private Runnable registerAccelerometerTask = new Runnable() {
        @Override
        public void run() {
            if (DeviceUtils.hasAccelerometer(DwBackgroundService.this)) {
                accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                mSensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("Accelerometer", "mSensorManager registerd");
            } else {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("Accelerometer", "No Accelerometer support");
            }
        }
    };

    /**
     * Same pattern as the accelerometer task for the gravity sensor.
     */
    private Runnable registerGravityTask = new Runnable() {
        @Override
        public void run() {
            if (DeviceUtils.hasGravitySensor(DwBackgroundService.this)) {
                gravitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                mSensorManager.registerListener(sensorListener, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("Gravity", "mSensorManager registerd");
            } else {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("Gravity", "No gravity support");
            }
        }
    };

    /**
     * Writes sensor samples only while the last location's GPS speed is above 5 mph. Samples from
     * both sensors pass through computeOrientation, so they share one orientation state.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public synchronized void onSensorChanged(SensorEvent event) {
            if (isMovingFast()) {
                int orientationCode = computeOrientation(event);
                // Any non-zero orientation result, from either sensor, writes the sample to the
                // accelerometer file; gravity samples are also written to the gravity file.
                if (orientationCode != 0)
                    logAccelerometerData(event);
                if (event.sensor.getType() == Sensor.TYPE_GRAVITY && orientationCode != 0) {
                    logGravityData(event);
                }
            }
        }

        // Uses the raw GPS speed of lastLocation, not currentSpeedMph; false before the first
        // location of a cycle.
        private boolean isMovingFast() {
            return lastLocation != null && DistanceUtils.metersPerSecondToMph(lastLocation.getSpeed()) > 5.0F;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Forwards notifier log messages to the file log only when logging is enabled.
     */
    Callbacks.Listener logCallback = new Callbacks.Listener() {

        @Override
        public void onInfo(String tag, String msg) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo(tag, msg);
        }

        @Override
        public void onWarning(String tag, String msg) {

            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logWarning(tag, msg);
        }
    };

    /**
     * Errors go to the file log and to MintEventLogger as exceptions; plain messages go to
     * MintEventLogger as events.
     */
    ErrorLogger.Listener errorCallback = new ErrorLogger.Listener() {

        @Override
        public void onError(String tag, String msg, Exception e) {

            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logError(tag, msg, e);
            MintEventLogger.logException(e);
        }

        @Override
        public void onMessage(String errorMessage) {
            MintEventLogger.logEvent(errorMessage);
        }
    };

    /**
     * Summaries and phone events from the black box are accepted and dropped here.
     */
    private BlackBoxManager.TripEventHandler tripRecognizerCallback = new BlackBoxManager.TripEventHandler() {

        @Override
        public void onSummary(BlackBoxFeatureSummary summary) {
        }

        @Override
        public void onPhoneEvent(PhoneEvent evt) {
        }
    };

    /**
     * Sets up receivers, chooses foreground mode, restores sleep or starts activity recognition,
     * removes locked raw-data folders and resolves trips left from an earlier run, then creates
     * the notifier and error listener.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "Service Started");
        if (ConfigHelper.logCollect)
            DriveLogger.getInstance().log(50, DateTimeUtils.currentIso8601Timestamp());

        // Drive mode starts at Parking because no trip in memory survives a service restart.
        saveTripMode("Parking");
        registerAlarmCallbackReceiver();

        registerAirplaneModeReceiver();
        registerLowBatteryReceiver();

        registerActivityRecognitionReceiver();
        boolean runningAsForeGround = false;
        // Release builds compare SDK_INT, so API 26 and later run in the foreground. Preview
        // builds compare codenames as strings, e.g. "O" sorts after "N".
        if (Build.VERSION.CODENAME.equals("REL")) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "This is a release build");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "This is later than Nougat");
                runningAsForeGround = true;

            } else {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "This is Nougat or before");
            }
        } else {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "This is NOT a release build");
            if (Build.VERSION.CODENAME.compareTo("N") > 0) {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "This is later than Nougat");
                runningAsForeGround = true;
            } else {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "This is Nougat or before");
            }
        }
        if (runningAsForeGround) {
            startForegroundNotification();
        }

        // Sleep takes precedence: if sleep is enabled or its wake-up time is still ahead, the
        // sleep alarm is restored instead of starting activity recognition.
        if (isSleepEnabled() || isSleepActive()) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("SLEEP", "Sleep Wake up ---onStartCommand");
            resumeSleepAlarm();
        } else {
            requestActivityUpdates();
        }

        cleanRawDataFolder();

        processUnhandledTrips();

        initActivityNotifier();

        initErrorLogManager();

    }

    /**
     * Removes locked folders under the raw-data root; skipped when external storage is not
     * writable or the root is not an existing directory.
     */
    private void cleanRawDataFolder() {

        if (TripFileManager.isExternalStorageWritable()) {

            File rootDirectory = new File(TripLogUtils.FtpPaths.directory);

            if (rootDirectory.isDirectory() && rootDirectory.exists()) {
                TripFileManager.cleanupLockedFolders(rootDirectory);
            }
        }
    }

    /**
     * Notification id 111 opens the splash activity as a launcher start. Devices at or below API
     * 21 get the launcher icon instead of the notification icon.
     */
    private void startForegroundNotification() {
        Intent notificationIntent = new Intent(this, DwSplashActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        int icon = com.syvadex.drivewisemobile.R.drawable.notification_icon;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            icon = com.syvadex.drivewisemobile.R.drawable.ic_launcher;
        }

        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle("Drivewise")
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();

        startForeground(111, notification);
    }

    /**
     * Only records the instance. START_STICKY asks the system to recreate the service after it is
     * killed, which runs onCreate again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A trip in progress is not stopped or saved here; location updates and the long-lived
     * receivers are removed, the Play Services client is disconnected and drive mode is reset to
     * Parking.
     */
    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "Service onDestroy");
        if (ConfigHelper.logCollect)
            DriveLogger.getInstance().log(51, DateTimeUtils.currentIso8601Timestamp());
        unregisterLocationListener();
        unregisterAlarmCallbackReceiver();
        unregisterAirplaneModeReceiver();

        unregisterLowBatteryReceiver();

        unregisterActivityRecognitionReceiver();
        MintEventLogger.leaveBreadcrumb("DisconnectFromGoogleApiClient");
        if (!BuildConstants.PRODUCTION)
            MintEventLogger.flush();
        if (apiClient != null) {
            apiClient.disconnect();
        }
        saveTripMode("Parking");

        if (executor != null)
            executor.shutdown();
    }

    public static DwBackgroundService getInstance() {
        return instance;
    }

    /**
     * During a drive, a valid trip's id and status 6 are stored in prefs, and an invalid trip's
     * TRIP rows (matched on the encrypted id) and GPS coordinate file are deleted. The trip itself
     * keeps running.
     */
    private void handleTripOnLowMemory() {
        if (tripState == TripState.DRIVING && tripBean != null) {
            if (tripBean.isValidTrip()) {
                PrefsStore.putPref(this, "TRIPID", tripBean.getTripId());
                PrefsStore.putPref(this, "TRIPSTATUS", String.valueOf(6));
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "Trips ID is: " + tripBean.getTripId() + "Current Trip terminations type will be marked as LOW_MEMORY");
            } else {
                String[] selectionArgs = {DbValues.encrypt(tripBean.getTripId())};
                TripDatabaseGateway.deleteRows(DrivewiseApplication.getAppContext(), "TRIP", "TRIPID", selectionArgs);
                FileUtil.deleteLogFile(tripBean.getGpsCoordFileName());
            }
        }
    }

    /**
     * Sleep counts as enabled when the flag is set and the wake-up time is in the future or -1,
     * which resumeSleepAlarm treats as sleep with no scheduled wake-up.
     */
    private boolean isSleepEnabled() {
        boolean sleepModeEnabled = PrefsStore.getPref(this, "sleepModeEnabled", false);
        long sleepWakeupTime = PrefsStore.getPref(this, "sleepWakeupTimeinMillis", -1L);
        if (sleepModeEnabled && (sleepWakeupTime > System.currentTimeMillis() || sleepWakeupTime == -1L)) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "isSleepEnabled: true");
            if (ConfigHelper.logCollect)
                DriveLogger.getInstance().log(89);
            return true;
        }
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "isSleepEnabled: false");
        return false;
    }

    private void resumeSleepAlarm() {
        // Both reads use the same key and differ only when it is absent (-1 against 0), so
        // storedWakeupTime > now implies the key is set and equal to sleepWakeupTime.
        long sleepWakeupTime = PrefsStore.getPref(this, "sleepWakeupTimeinMillis", -1L);
        long storedWakeupTime = PrefsStore.getPref(this, "sleepWakeupTimeinMillis", 0L);
        boolean sleepModeEnabled = PrefsStore.getPref(this, "sleepModeEnabled", false);
        long currentTime = System.currentTimeMillis();

        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("SLEEP", "sleepWakeupTime: " + sleepWakeupTime);

        // A wake-up still ahead re-snoozes for the remaining time with termination 11. Example: a
        // wake-up stored at now + 600000 ms snoozes about ten minutes. Enabled with -1 sleeps
        // without wake-up; enabled with a past time clears all three prefs; not enabled clears the
        // id and time.
        if (storedWakeupTime > currentTime && storedWakeupTime >= sleepWakeupTime && !(sleepModeEnabled && sleepWakeupTime == -1L)) {
            snooze(storedWakeupTime - System.currentTimeMillis(), 11);

        } else {
            if (sleepModeEnabled) {
                if (sleepWakeupTime > currentTime) {
                    if (BuildConstants.LOGGING_ENABLED)
                        FileLogger.logInfo("SLEEP", "sleepWakeupTime:  sleepWakeupTime >>> currentTime :: initiated sleep function");
                    snooze(sleepWakeupTime - System.currentTimeMillis(), 11);
                } else if (sleepWakeupTime == -1L) {
                    sleepWithoutWake();
                } else {

                    PrefsStore.putPref(DwBackgroundService.this, "sleepWakeupTimeID", -1L);
                    PrefsStore.putPref(DwBackgroundService.this, "sleepWakeupTimeinMillis", -1L);
                    PrefsStore.putPref(DwBackgroundService.this, "sleepModeEnabled", false);
                }
            } else {
                PrefsStore.putPref(DwBackgroundService.this, "sleepWakeupTimeID", -1L);
                PrefsStore.putPref(DwBackgroundService.this, "sleepWakeupTimeinMillis", -1L);
            }
        }
    }

    public boolean isDriving() {
        return tripState == TripState.DRIVING;
    }

    public boolean isAirplaneMode() {
        return tripState == TripState.AIRPLANE;
    }


    /**
     * Starts location-based detection only from PARKING, with sleep not active and enough battery.
     * Alarm 1007 is armed for 300000 ms (five minutes); onTripCheckAlarm re-arms the same id while
     * STARTING.
     */
    private void startTripDetection() {
        if (!isSleepActive()) {
            if (tripState == TripState.PARKING) {
                if (isBatterySafe()) {
                    AlarmScheduler.getInstance().scheduleAlarm(this, 1007, 300000L);
                    ToastUtil.showToast(this, "Start Detecting trip");
                    if (BuildConstants.LOGGING_ENABLED)
                        FileLogger.logInfo("DwBackgroundService", "Start Detecting trip");
                    // initTripState creates the executor and resets state to PARKING; a location
                    // processed before STARTING is set below is dropped by the listener's state
                    // check.
                    initTripState();
                    locationTracker = LocationUpdater.getInstance(DwBackgroundService.this);
                    locationListener = new LocationUpdateListener();
                    registerLocationListener();
                    tripState = TripState.STARTING;
                }
            } else {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "Trip is already in progress." + tripState);
            }
        }
    }

    /**
     * Clears tripEnding so the new listener's locations are processed, and starts battery
     * monitoring with location updates; falls back to the shared LocationUpdater when none is
     * held.
     */
    private void registerLocationListener() {
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "registerLocationManager Function invoked");
        if (ConfigHelper.logCollect)
            DriveLogger.getInstance().log(55);
        tripEnding = false;
        registerBatteryReceiver();
        if (locationTracker != null) {
            locationTracker.startUpdates(locationListener);
        } else {
            locationTracker = LocationUpdater.getInstance(DwBackgroundService.this);
            locationTracker.startUpdates(locationListener);
        }
    }

    /**
     * Stops updates on the held tracker or on the shared instance, so it can be called when no
     * trip has started; battery monitoring stops with it.
     */
    private void unregisterLocationListener() {
        if (ConfigHelper.logCollect)
            DriveLogger.getInstance().log(56);
        if (locationTracker != null) {
            locationTracker.stopUpdates();
            locationTracker = null;
        } else {
            locationTracker = LocationUpdater.getInstance(DwBackgroundService.this);
            locationTracker.stopUpdates();
            locationTracker = null;
        }

        unregisterBatteryReceiver();
    }

    /**
     * Activity results reach the service as this local broadcast and are handled by
     * handleActivityIntent.
     */
    private void registerActivityRecognitionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syvadex.drivewise.ACTIVITY_RECOGNITION_DATA");
        initActivityRecognitionReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(activityRecognitionReceiver, filter);
    }

    private void unregisterActivityRecognitionReceiver() {
        if (activityRecognitionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(activityRecognitionReceiver);
            activityRecognitionReceiver = null;
        }
    }

    /**
     * A new client is built on each call. The operation recorded in activityMode runs in
     * onConnected, and a failure schedules a retry.
     */
    private void connectApiClient(Context context) {
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(ActivityRecognition.API)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .addApi(ActivityRecognition.API)
                .build();
        MintEventLogger.leaveBreadcrumb("ConnectToGoogleApiClient");
        if (!BuildConstants.PRODUCTION)
            MintEventLogger.flush();
        apiClient.connect();
    }

    /**
     * The component, action and request code 9999 are the same on every call, so the PendingIntent
     * used for removal equals the one used for the request; FLAG_UPDATE_CURRENT keeps a single
     * instance.
     */
    private PendingIntent createActivityRecognitionIntent() {
        Intent intent = new Intent(this, ActivityRecognitionIntentService.class);
        intent.setAction("com.syvadex.drivewise.service.activityrecognition");
        return PendingIntent.getService(this, 9999, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Requests a result every 10000 ms when connected. With airplane mode on it does nothing;
     * without a connection it records activityMode 0 and connects, and the request is made in
     * onConnected.
     */
    public void requestActivityUpdates() {
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("ACTIVITY_REC", "in requestActivityUpdates");
        if (DeviceUtils.isAirplaneModeOn(this)) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("ACTIVITY_REC", "Airplane mode is active Unable to start activity recognition");
        } else if (apiClient != null && apiClient.isConnected()) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("ACTIVITY_REC", "Registering For Activity Recognition");
            if (BuildConstants.LOGGING_ENABLED)
                ToastUtil.showToast(this, "Test : Registering For Activity Recognition");
            if (ConfigHelper.logCollect)
                DriveLogger.getInstance().log(52, DateTimeUtils.currentIso8601Timestamp());
            activityRecognitionIntent = createActivityRecognitionIntent();
            try {
                ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(apiClient, 10000L, activityRecognitionIntent);
                MintEventLogger.leaveBreadcrumb("ActivityRecognitionUpdatesRequested");
                if (!BuildConstants.PRODUCTION)
                    MintEventLogger.flush();
            } catch (Exception ex) {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logException("ACTIVITY_REC", ex);
                scheduleActivityRecognitionRetry();
            }
        } else {
            activityMode = 0;
            connectApiClient(DrivewiseApplication.getAppContext());
        }
    }

    /**
     * Mirror of requestActivityUpdates without the airplane-mode check; with no connection the
     * removal is deferred to onConnected through activityMode 1.
     */
    public void removeActivityUpdates() {
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("ACTIVITY_REC", "in removeActivityUpdates");

        if (apiClient != null && apiClient.isConnected()) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("ACTIVITY_REC", "Un-Registering For Activity Recognition");
            if (BuildConstants.LOGGING_ENABLED)
                ToastUtil.showToast(this, "Test : Un-Registering For Activity Recognition");
            if (ConfigHelper.logCollect)
                DriveLogger.getInstance().log(95, DateTimeUtils.currentIso8601Timestamp());
            activityRecognitionIntent = createActivityRecognitionIntent();
            ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(apiClient, activityRecognitionIntent);
            MintEventLogger.leaveBreadcrumb("ActivityRecognitionUpdatesRemoved");
            if (!BuildConstants.PRODUCTION)
                MintEventLogger.flush();
        } else {
            activityMode = 1;
            connectApiClient(DrivewiseApplication.getAppContext());
        }
    }


    /**
     * The receiver is created once and reused across registrations.
     */
    private void initActivityRecognitionReceiver() {
        if (activityRecognitionReceiver == null) {
            activityRecognitionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    handleActivityIntent(intent);

                }
            };
        }
    }

    /**
     * Arms alarm 1008 for 120000 ms (two minutes); used for connection failures and for failed
     * update requests.
     */
    private void scheduleActivityRecognitionRetry() {
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("ACTIVITY_REC", "in onActivityRecognitionDisconnectedOrFailed");
        AlarmScheduler.getInstance().scheduleAlarm(this, 1008, 120000L);
        if (ConfigHelper.logCollect)
            DriveLogger.getInstance().log(53, DateTimeUtils.currentIso8601Timestamp());
    }


    /**
     * While DRIVING, a bicycle, on-foot, walking or running result at or above the stop confidence
     * ends the trip with termination 14. While PARKING, IN_VEHICLE at or above the start
     * confidence starts location detection. Other states and activities are ignored.
     */
    private void handleActivityIntent(Intent intent) {
        int stopConfidence = 75;
        int confidence = intent.getIntExtra("Confidence", 0);
        int activity = intent.getIntExtra("Activity", -1);
        boolean playServicesBug = PrefsStore.getPref(DrivewiseApplication.getAppContext(), "GOOGLE_PLAY_SERVICES_ACTIVITY_RECOGNITION_BUG", false);
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("ACTIVITY_REC", "Activity :" + ActivityUtils.activityName(activity) + " confidence:" + confidence);

        // Defaults are 92 to start and 80 to stop; the Play Services bug pref lowers both to 75.
        // Example: IN_VEHICLE at 85 starts detection only when that pref is set.
        int startConfidence;
        if (playServicesBug) {
            startConfidence = 75;
        } else {
            startConfidence = 92;
            stopConfidence = 80;
        }

        //Don't start trip if force stop is happening
        if (PrefsStore.getPref(DrivewiseApplication.getAppContext(), "Engine_Force_Stopped", false)) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logWtf("DwBackgroundService", "Cannot start trip - engine force stopped");
            return;
        }

        if (tripState == TripState.DRIVING && confidence >= stopConfidence) {
            //check for non-vehicle activity
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("ACTIVITY_REC", "while driving - activity: " + ActivityUtils.activityName(activity) + " confidence: " + confidence);
            switch (activity) {
                case DetectedActivity.ON_BICYCLE:
                case DetectedActivity.ON_FOOT:
                case DetectedActivity.WALKING:
                case DetectedActivity.RUNNING:
                    if (BuildConstants.LOGGING_ENABLED)
                        FileLogger.logInfo("ACTIVITY_REC", "stopping - non driving activity");
                    stopTrip(0, 14, 1L);
                    break;
                default:
                    break;
            }

        } else if (tripState == TripState.PARKING && confidence >= startConfidence && activity == DetectedActivity.IN_VEHICLE) {
            startTripDetection();
        }
    }

    private String getMemberId() {
        return AuthTokenStore.getMemberId(this);
    }

    // Rolling index (001-999) used in the raw data file names
    private String nextRowDataTripIndex() {
        // Example: stored "041" gives "042"; stored "999" wraps to "001"; a missing or unparsable
        // value gives "001". The new value is saved before returning, so every call advances the
        // index.
        int currentIndex = 1;
        String lastId = PrefsStore.getPref(this, "rowDataTripIndex", "");
        if (!TextUtils.isEmpty(lastId)) {
            try {
                int parsedIndex = Integer.parseInt(lastId) + 1;
                if (parsedIndex > 999) {
                    parsedIndex = 1;
                }
                currentIndex = parsedIndex;
            } catch (NumberFormatException ex) {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logException("DwBackgroundService", ex);
            }
        }
        String test = new DecimalFormat("#000").format(currentIndex);
        PrefsStore.putPref(this, "rowDataTripIndex", test);
        return test;
    }

    /**
     * The id is yyyyMMdd + member id + 7 random hex characters; the loop repeats until tripExists
     * reports the id as new, and a collision only changes the random suffix.
     */
    private String generateTripId() {
        boolean unique = false;
        String tripId = null;

        while (!unique) {
            if (getApplication() != null) {
                tripId = DateTimeUtils.formatMillis(DateTimeUtils.nowMillis(), "yyyyMMdd") + AuthTokenStore.getMemberId(this) + generateTripIdSuffix(this);

                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("TripId", "Generated CurrentTrip ID is : " + tripId);
            }

            if (!TripDatabaseGateway.tripExists(this, tripId)) {
                unique = true;
            } else {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("TripId", "Generated TripId already exist in database");
            }

        }
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("TripId", "The final Generated CurrentTrip ID is : " + tripId);
        return tripId;
    }

    /**
     * A UUID without dashes has 32 hex characters; the last 7 form the suffix.
     */
    private String generateTripIdSuffix(Context context) {
        String randomValue = UUID.randomUUID().toString().replaceAll("-", "");
        return randomValue.substring(randomValue.length() - 7);  //Take last 7 characters from generated UUID string
    }

    /**
     * New per-cycle objects: trip bean, mileage calculator, score calculator wired to
     * breakingListener, alert player and a single-thread executor. State is set to PARKING here;
     * callers set STARTING afterwards.
     */
    private void initTripState() {
        minMovingSpeedAlarmRegistered = false;
        tripBean = new DwTripBean();
        tripEvents.clear();
        tripMileTimeCalculator = new TripMilesTimeCalculator();
        breakingMonitor = new DrivingScoreCalculator();
        breakingMonitor.setAlertListener(breakingListener);
        speedAlertMonitor = new AlertPlayer(this);

        tripState = TripState.PARKING;
        lastBreakingLocation = null;
        lastLocation = null;
        previousLocation = null;
        speedSum = 0;
        speedSampleCount = 0;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Resets per-trip fields after a stop. breakingMonitor and the executor are nulled without
     * shutdown; endTrip and resumeAfterAirplaneMode shut the executor down before calling this,
     * and LocationUpdateListener then drops locations until initTripState runs.
     */
    private void clearTripState() {
        lastBreakingLocation = null;
        if (recentLocations != null) {
            recentLocations.clear();
        }
        tripEvents.clear();
        tripEnding = false;
        breakingDetected = false;
        minMovingSpeedAlarmRegistered = false;
        distanceSincePoint = 0;
        distanceBelow20Mph = 0;
        tempEventLocation = null;
        eventPreviousLocation = null;
        lastLocation = null;
        previousLocation = null;
        breakingMonitor = null;
        speedSum = 0;
        speedSampleCount = 0;
        executor = null;
        idleStartTime = 0;
        totalUserIdleTime = 0;
        highSpeedStartTime = 0;
    }

    /**
     * Entry for locations from the real listener; skipped during a stop and when simulation is on,
     * since simulated locations come through onLocationReceived.
     */
    private void handleLocation(Location location) {
        if (!tripEnding) {
            if (!SimulationPrefs.isSimulationEnabled(this)) {
                processLocation(location, -1);
            }
        }
    }

    /**
     * The first location of a cycle only seeds lastLocation (and the simulated start time), so
     * speed is always measured across two locations. priority is passed on to recordEvents.
     */
    private void processLocation(Location location, int priority) {

        if (lastLocation == null) {
            lastLocation = location;

            if (SimulationPrefs.isSimulationEnabled(this)) {
                tripStartLocationTime = location.getTime();
            }
            return;
        } else {
            previousLocation = lastLocation;
            lastLocation = location;
        }
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "Location Summery: hasSpeed " + lastLocation.hasSpeed() + " hasAccuracy: " + lastLocation.hasAccuracy() + " Accuracy: " + lastLocation.getAccuracy());

        calculateSpeeds();
        // A GPS speed of exactly 0 with a manual estimate above 0.2 m/s is treated as a bad point:
        // lastLocation is rolled back, lastLocationTime is not refreshed, and the next location is
        // measured from the kept one.
        if (isGpsSpeedZeroButManual()) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "Discard location. GPS speed=0 && Manual Speed >0.2");
            //discard location
            lastLocation = previousLocation;
            return;
        }
        // Refreshed only for accepted locations; the time-gap alarm stops a trip when this falls
        // too far behind.
        lastLocationTime = System.currentTimeMillis();
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "current_distance: " + currentDistance + " current_speed_mph: " + currentSpeedMph);

        // STARTING turns the first accepted pair into a trip, AIRPLANE only tracks slow speed, and
        // PARKING and STOPPING ignore the location.
        if (tripState == TripState.STARTING) {
            startTripFromLocation();
        } else if (tripState == TripState.AIRPLANE) {
            handleAirplaneMotion();
        } else if (tripState == TripState.DRIVING) {
            processTripInProgress(priority);
        }

    }

    /**
     * The high-speed check returns early for every point above the airplane speed, so such points
     * add no distance or events. The trip-limit and jump checks return after starting a stop. A
     * save follows each 5 miles.
     */
    private void processTripInProgress(int priority) {
        gpsSpeedExceeded = false;
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "Trip in progress.");
        if (checkHighSpeedDuration(currentSpeedMph)) return;
        // Arms or cancels the minimum-moving-speed alarm depending on whether this point is under
        // the auto-stop speed.
        updateMinMovingSpeedAlarm(currentSpeedMph);

        // Below 5 mph the step is only held in distanceBelow20Mph; trip distance, end time and end
        // location change only on faster points.
        if (currentSpeedMph < 5.0F) {
            accumulateLowSpeedDistance();
        } else {
            updateDistanceAndEndLocation();

        }
        updateIdleTime();
        if (checkMaxTripLimits()) return;

        if (stopIfDistanceExceeded()) return;

        accumulateSpeed();
        // Record events
        recordEvents(priority);

        // Update max speed reported
        updateMaxSpeed();

        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "Total Distance(Mile): " + tripBean.getDistanceInMile() + " Meter: " + tripBean.getDistance());
        // Example: distanceSincePoint of 8047 m is about 5.0 miles, enough for one periodic save.
        double distanceForSafetyPoint = DistanceUtils.metersToMiles(distanceSincePoint);
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "distanceForSafetyPoint: " + distanceSincePoint);

        if (distanceForSafetyPoint >= 5) {
            persistDistanceSegment(distanceForSafetyPoint);
            if (ConfigHelper.logCollect)
                DriveLogger.getTripInstance(tripId).log(31);
        }
    }

    /**
     * Only points with positive GPS speed and accuracy above 0 and at most 20 m can set a new
     * maximum; the value compared is the chosen current speed in mph.
     */
    private void updateMaxSpeed() {
        if ((lastLocation.getSpeed() > 0) && (lastLocation.getAccuracy() <= 20.0F) && (lastLocation.getAccuracy() > 0)) {
            if (currentSpeedMph > tripBean.getMaxSpeed()) {
                tripBean.setMaxSpeed(currentSpeedMph);
            }
        }
    }

    /**
     * Scores the bean, then for each full 5-mile block sets average speed, duration, stored event
     * count and termination 22 on the bean and upserts it. Pending events are then inserted and
     * cleared so the final save does not write them again.
     */
    private void persistDistanceSegment(double distanceForSafetyPoint) {
        // Example: 12.4 miles gives two iterations of the loop.
        int safetyCount = (int) (distanceForSafetyPoint / 5);
        tripBean.calcualteScore(DrivewiseApplication.getAppContext());
        for (int i = 0; i < safetyCount; i++) {

            DwDatabaseHandler dbHandler = DwDatabaseHandler.getInstance(this);
            // With no accepted speed samples yet, 0.0 / 0 gives NaN as the average.
            tripBean.setAvgSpeed((float) (speedSum / speedSampleCount));

            // Duration is milliseconds from start to the end time last set by
            // updateDistanceAndEndLocation; the int cast wraps after about 24.8 days.
            tripBean.setDuration((int) (tripBean.getEndTime() - tripBean.getStartTime()));
            tripBean.setEventCount(getEventCount());
            tripBean.setRemovedStatus(false);
            tripBean.setTerminationType(String.valueOf(22));
            if (!ConfigHelper.SKIP_TRIP_STORAGE) {
                long Result = dbHandler.insertOrUpdateTrip(tripBean, false);
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "Insert/Update Count:" + Result);
            }
        }

        // Keeps the remainder over whole miles. Example: 8529.5 m leaves 8529.5 − 5 × 1609.34 =
        // 482.8 m.
        distanceSincePoint %= 1609.34f;
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("BBB", "distanceForSafetyPoint After mod: " + distanceSincePoint);

        if (!ConfigHelper.SKIP_TRIP_STORAGE) {
            if (tripEvents.size() > 0) {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "Total events to be inserted into Event table is " + tripEvents.size());
                for (DwEventBean event : tripEvents) {
                    DwDatabaseHandler.getInstance(this).insertEvent(event);
                }
                tripEvents.clear();
            }
        }
    }

    /**
     * Event detection runs at most once per second of location time. Points under 1000 ms after
     * eventPreviousLocation are pooled, keeping the most accurate; the next point a second or more
     * later is compared with the pool, and the better one is evaluated and becomes the new
     * reference.
     */
    private void recordEvents(int priority) {
        // Proceeds for any positive GPS speed, or for a stopped point whose manual estimate is
        // also 0.
        if ((getApplication() != null && lastLocation.getSpeed() > 0) || (lastLocation.getSpeed() == 0 && manualSpeedMps == 0)) {

            if (eventPreviousLocation != null) {
                float timeDiff = lastLocation.getTime() - eventPreviousLocation.getTime();
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "Time Diff: " + timeDiff);
                if (timeDiff < 1000.0F) {
                    updateEventTempLocation();
                } else {

                    Location eventCurrentLocation = selectEventLocation();

                    // Points out of time order are skipped and eventPreviousLocation stays, so the
                    // next point is measured from it.
                    if (previousLocation != null && previousLocation.getTime() < lastLocation.getTime()) {

                        processBreakingLocation(currentSpeedMph, tripBean, tripEvents,
                                eventCurrentLocation, currentSpeedMps, currentDistance);

                        eventPreviousLocation = eventCurrentLocation;
                    }
                }
            } else {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "eventPreviousLocation is null");
                eventPreviousLocation = lastLocation;
            }
        }
    }

    /**
     * Returns the more accurate (smaller accuracy value) of the pooled and current points and
     * empties the pool; a tie keeps the pooled point.
     */
    private Location selectEventLocation() {
        Location eventCurrentLocation;
        if (tempEventLocation != null) {
            float prevAcc = tempEventLocation.getAccuracy();
            float currAcc = lastLocation.getAccuracy();
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "Update with in One minutes is over.  prevAcc: " + prevAcc + " currAcc: " + currAcc);
            eventCurrentLocation = currAcc < prevAcc ? lastLocation : tempEventLocation;
            tempEventLocation = null;
        } else {
            eventCurrentLocation = lastLocation;
        }
        return eventCurrentLocation;
    }

    private void updateEventTempLocation() {
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "Update with in One minutes detected");
        // The first point in a one-second window starts the pool; later ones replace it only when
        // strictly more accurate.
        if (tempEventLocation == null) {
            tempEventLocation = lastLocation;
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "eventTempLocation is null");
        } else {
            float prevAcc = tempEventLocation.getAccuracy();
            float currAcc = lastLocation.getAccuracy();

            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "prevAcc: " + prevAcc + " currAcc: " + currAcc);
            if (currAcc < prevAcc) {
                tempEventLocation = lastLocation;
            }
        }
    }

    /**
     * Only moving points with accuracy at most 20 m count; the trip average is speedSum /
     * speedSampleCount in mph.
     */
    private void accumulateSpeed() {
        if (currentSpeedMph > 0 && lastLocation.getAccuracy() <= 20.0F) {
            speedSum += currentSpeedMph;
            speedSampleCount++;
        }
    }

    /**
     * A single step of 25 miles or more between two points stops the trip with termination 4
     * before any event or speed processing.
     */
    private boolean stopIfDistanceExceeded() {
        if (DistanceUtils.metersToMiles(currentDistance) >= 25.0) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "Returning and Stopping since trip distnace >MAX_DISTANCE_BETWEEN_LOCATION_UPDATE_TO_STOP_TRIP");
            stopTrip(0, 4, 1L);
            return true;
        }
        return false;
    }

    /**
     * Stops with termination 10 at maxTripDistance miles or above maxTripDuration, and endTrip
     * then restarts detection at once. The duration read here is the one set at the last periodic
     * save.
     */
    private boolean checkMaxTripLimits() {
        if (tripBean.getDistanceInMile() >= ConfigHelper.maxTripDistance || tripBean.getDuration() > ConfigHelper.maxTripDuration) {
            if (BuildConstants.LOGGING_ENABLED) {
                FileLogger.logInfo("DwBackgroundService", "Returning since trip distnace >MAXIMUME_TRIP_DISTANCE,trip Time>MAXIMUME_TRIP_DURATION");
                FileLogger.logInfo("DwBackgroundService", "dwTripBean.getDistanceInMile(): " + tripBean.getDistanceInMile() + "\nConfigHelper.MAXIMUM_TRIP_DISTANCE: " + ConfigHelper.maxTripDistance + "\ndwTripBean.getDuration(): " + tripBean.getDuration() + "\nConfigHelper.MAXIMUM_TRIP_DURATION: " + ConfigHelper.maxTripDuration);
            }
            stopTrip(0, 10, 1L);
            return true;
        }
        return false;
    }

    /**
     * The first zero-speed point opens an interval and the next moving point closes it. Example:
     * stopped at t and moving at t + 45 s adds 45000 ms to the total.
     */
    private void updateIdleTime() {
        if (currentSpeedMps <= 0) {

            if (idleStartTime == 0) {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "User Idle time start.");
                idleStartTime = System.currentTimeMillis();
            }
        } else {
            if (idleStartTime > 0) {
                totalUserIdleTime += (System.currentTimeMillis() - idleStartTime);
                tripBean.setIdleTime(totalUserIdleTime);
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "Idle Time End. totalUserIdleTime: " + totalUserIdleTime);
                idleStartTime = 0;
            }
        }
    }


    private void accumulateLowSpeedDistance() {
        distanceBelow20Mph += currentDistance;
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", " Distance Traveled with <20 mph: " + distanceBelow20Mph);
    }

    /**
     * Adds the step plus any held slow distance to the trip total and the 5-mile counter, then
     * refreshes the mileage slots. End time is wall-clock time and end location is the truncated
     * "lat,lon" of the latest point.
     */
    private void updateDistanceAndEndLocation() {
        if (tripBean == null) {
            return;
        }
        if (currentSpeedMps > 0) {
            tripBean.setDistance(tripBean.getDistance() + currentDistance + distanceBelow20Mph);
            distanceSincePoint += (currentDistance + distanceBelow20Mph);
            distanceBelow20Mph = 0;
            updateTripMileTimes();
        }
        tripBean.setEndTime(DateTimeUtils.nowMillis());
        tripBean.setEndLocation(NumberUtils.truncate(lastLocation.getLatitude()) + "," + NumberUtils.truncate(lastLocation.getLongitude()));
    }

    /**
     * Only the slow-speed alarm is kept up in AIRPLANE; any later stop other than type 13 sends
     * finishStopTrip to resumeAfterAirplaneMode.
     */
    private void handleAirplaneMotion() {
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "Airplane motion in progress.");
        updateMinMovingSpeedAlarm(currentSpeedMph);
    }

    /**
     * Turns a STARTING cycle into a trip on the first accepted pair. With sleep enabled nothing
     * happens and state stays STARTING.
     */
    private void startTripFromLocation() {
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "Trip is detected.");
        ToastUtil.showToast(DwBackgroundService.this, "Trip Detected");

        if (!isSleepEnabled()) {
            MintEventLogger.leaveBreadcrumb("TripStart");
            if (!BuildConstants.PRODUCTION)
                MintEventLogger.flush();
            registerProvidersReceiver();
            registerTimeChangeReceiver();
            saveTripMode("Driving");

            // Creates the trip id and sets DRIVING; it must run before startRowDataLogging and
            // startBlackBox, which read the id.
            initTripBean(tripBean);
            registerTimeGapAlarm();

            // The returned path is stored on the bean; low-memory handling and invalid-trip
            // deletion remove the file by this name.
            String rawPath = startRowDataLogging(tripBean.getTripId());
            tripBean.setGpsCoordFileName(rawPath);
            startSensorDetector();
            // Status 2 during a drive; endTrip sets it back to 1.
            activityNotifier.setNotifierStatus(this, 2);

            broadcastTripDetected();

            startBlackBox();

            DwDatabaseHandler db = DwDatabaseHandler.getInstance(this);
            // Stores the trip's first GPS trail point, the latest location of the starting pair.
            db.insertGpsTrails(tripBean.getTripId(), lastLocation);//Inserting initial Gps co-ordinates
        }

    }

    /**
     * Created once per trip; each user-present callback adds an event at the latest location to
     * the trip's event list.
     */
    private void startSensorDetector() {
        if (tripEventDetector == null) {
            tripEventDetector = new UserPresentDetector();
            tripEventDetector.start(DwBackgroundService.this,
                    new UserPresentDetector.UserPresentListener() {
                        @Override
                        public void onUserPresent() {
                            tripEventDetector.addLocationEvent(lastLocation, tripBean, tripEvents);
                        }
                    });
        }
    }

    private void stopSensorDetector() {

        if (tripEventDetector != null) {
            tripEventDetector.stop();
            tripEventDetector = null;
        }
    }

    private void broadcastTripDetected() {

        Intent tripBroadCast = new Intent("com.syvadex.drivewise.TRIP_DETECTED");
        LocalBroadcastHelper.sendLocalBroadcast(tripBroadCast, this);
    }

    /**
     * With the black-box flag set, starts the black box with sample frequency and batch size
     * picked from two config flags and, in simulation, a location session fed by
     * onLocationReceived. Otherwise only the CCT configuration is saved.
     */
    private void startBlackBox() {
        if (ConfigHelper.dwBbFlag) {
            int sampleFreq = ConfigHelper.dwEventMovementFlag ? 46 : 44;
            int batchSize = ConfigHelper.dwTsiFlag ? 22 : 20;

            tripDetector = new BlackBoxManager(this, buildClientInfo(), tripRecognizerCallback);
            tripDetector.setSampleFreq(sampleFreq);
            tripDetector.setBatchSize(batchSize);
            tripDetector.startFeature(CctConfig.loadCctConfig(this, BuildConstants.PRODUCTION));

            if (SimulationPrefs.isSimulationEnabled(this)) {
                tripSession = tripDetector.startLocationTracking(this);
                tripSession.onStart();
            }
            tripDetector.start();

        } else {
            BlackBoxConfig.saveConfiguration(CctConfig.loadCctConfig(this, BuildConstants.PRODUCTION), this);
        }
    }

    /**
     * tripId must already be set by initTripBean for the ClientInfo to carry it.
     */
    private ClientInfo buildClientInfo() {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setBuildNumber(DeviceUtils.getBuildNumber(this));
        clientInfo.setAppVersion(DeviceUtils.getAppVersionName(this));
        clientInfo.setTripId(tripId);
        clientInfo.setMemberDeviceId(getMemberId());
        return clientInfo;
    }

    /**
     * Ends the simulated session and stops the black box if it is running; called from every stop
     * broadcast.
     */
    private void stopTripRecognition() {

        if (tripSession != null)
            tripSession.onStop();

        if (tripDetector != null && tripDetector.isRunning()) {
            tripDetector.stop();
        }

    }

    private boolean isGpsSpeedZeroButManual() {

        return (lastLocation.getSpeed() == 0 && manualSpeedMps > 0.2);

    }

    /**
     * Resets all speed values, fills GPS values and the manual 3D estimate between the pair, then
     * picks one set. Example: points 30 m and 2000 ms apart give a manual 15 m/s, about 33.6 mph.
     */
    private void calculateSpeeds() {
        manualSpeedMps = 0f;
        manualSpeedMph = 0f;
        manualDistance = 0f;
        gpsSpeedMps = 0f;
        gpsSpeedMph = 0f;
        gpsDistance = 0f;
        currentSpeedMps = 0f;
        currentSpeedMph = 0f;
        currentDistance = 0f;
        //Step 1: calculate GPS speed
        calculateGpsSpeed();
        //Step 2: calculate manual speed
        if (previousLocation != null && lastLocation != null) {
            calculateManualSpeed();
        }
        //Step 3: assign calculated speed based on GPS speed's availability
        if (hasValidGpsSpeed()) {
            useGpsSpeed();
        } else {
            useManualSpeed();
        }

    }

    private void useManualSpeed() {
        currentSpeedMps = manualSpeedMps;
        currentSpeedMph = manualSpeedMph;
        currentDistance = manualDistance;
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "Manual parameter is considered");
    }

    private void useGpsSpeed() {
        currentSpeedMps = gpsSpeedMps;
        currentSpeedMph = gpsSpeedMph;
        currentDistance = gpsDistance;
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "GPS parameter is considered");
    }

    /**
     * GPS values are used only when the point reports a speed and both that speed and the 2D step
     * are positive; otherwise the manual estimate is used even when it is 0.
     */
    private boolean hasValidGpsSpeed() {
        return (lastLocation.hasSpeed() && gpsSpeedMph > 0 && gpsDistance > 0);
    }

    private void calculateManualSpeed() {
        //compute speed considering altitude diff as well
        manualDistance = computeDistance3d(previousLocation, lastLocation);
        manualSpeedMps = computeAverageSpeed(previousLocation, lastLocation, computeDistance3d(previousLocation, lastLocation));
        manualSpeedMph = DistanceUtils.metersPerSecondToMph(manualSpeedMps);
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "m_Speed_In_Meeter: " + manualSpeedMps + " m_Speed_In_Miles: " + manualSpeedMph);
    }

    private void calculateGpsSpeed() {
        gpsSpeedMps = lastLocation.getSpeed();
        gpsSpeedMph = DistanceUtils.metersPerSecondToMph(gpsSpeedMps);
        // previousLocation is non-null here because processLocation returns on the first point of
        // a cycle.
        gpsDistance = lastLocation.distanceTo(previousLocation);
        if (BuildConstants.LOGGING_ENABLED) {
            FileLogger.logInfo("DwBackgroundService", "gps_Speed_Meeters: " + gpsSpeedMps + " gps_Speed_Mph: " + gpsSpeedMph + " gps_distance_meter:" + gpsDistance);
        }
    }

    /**
     * Arms alarm 1004 for minMovingSpeedTime on the first point under autoStopSpeed and cancels it
     * on the first point at or above it. lastAlarmTime holds the UTC arming time for the raw GPS
     * log and is emptied on cancel.
     */
    private void updateMinMovingSpeedAlarm(float currentSpeedMph) {
        if (currentSpeedMph < ConfigHelper.autoStopSpeed) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "isMinimumMovingSpeedAlarmRegistered :" + minMovingSpeedAlarmRegistered);
            if (!minMovingSpeedAlarmRegistered) {
                lastAlarmTime = DateTimeUtils.formatMillisUtc(DateTimeUtils.nowMillis(), "yyyy-MM-dd HH:mm:ss Z");
                FileLogger.logDebug("DwBackgroundService", "DwAlarmManager register");
                AlarmScheduler.getInstance().scheduleAlarm(this, 1004, ConfigHelper.minMovingSpeedTime);
                minMovingSpeedAlarmRegistered = true;
            }
        } else {
            if (minMovingSpeedAlarmRegistered) {
                lastAlarmTime = "";
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logDebug("DwBackgroundService", "DwAlarmManager cancel");
                minMovingSpeedAlarmRegistered = false;
                AlarmScheduler.getInstance().cancelAlarm(this, 1004);
            }

        }
    }

    /**
     * Tracks continuous speed above minAirplaneSpeed by location time; after airplaneModeDuration
     * it stops with termination 13, which finishStopTrip turns into AIRPLANE. A slower point
     * resets the start time and returns false.
     */
    private boolean checkHighSpeedDuration(float currentSpeedMph) {
        if (currentSpeedMph > ConfigHelper.minAirplaneSpeed) {
            if (ConfigHelper.logCollect)
                DriveLogger.getTripInstance(tripId).log(78);
            if (highSpeedStartTime == 0) {
                highSpeedStartTime = lastLocation.getTime();
            } else {
                if (lastLocation.getTime() - highSpeedStartTime > ConfigHelper.airplaneModeDuration) {
                    stopTrip(0, 13, 1L);
                    highSpeedStartTime = 0;
                    if (ConfigHelper.logCollect)
                        DriveLogger.getTripInstance(tripId).log(79);
                }
            }
            return true;
        } else {
            highSpeedStartTime = 0;
        }
        return false;
    }

    /**
     * With a braking window open, logs every stored location, marking those from the first braking
     * point through the closing one as inside the event, then clears the lead-in and the window.
     * Otherwise it logs the remaining lead-in, the first entry only becoming lastBreakingLocation
     * when none exists.
     */
    private void processBreakingEvents() {
        if (breakingEventManager != null && breakingEventManager.getFlag()) {
            synchronized (breakingEventManager) {

                ArrayList<BrakingLocation> eventLocations = new ArrayList<>(breakingEventManager.getItems());
                boolean isBreakingEvent = false;
                for (int i = 0; i < eventLocations.size(); i++) {

                    // Example: braking flags [no, yes, no, yes, no] log as [false, true, true,
                    // true, false]; at the second braking point the toggle turns off but isBraking
                    // keeps it marked.
                    if (eventLocations.get(i).isBraking()) {//toggle the isBreakingEvent, as a event will be start and an event end is triggered
                        isBreakingEvent = !isBreakingEvent;
                    }
                    logBreakingLocation(eventLocations.get(i), isBreakingEvent ? isBreakingEvent : eventLocations.get(i).isBraking());
                    lastBreakingLocation = eventLocations.get(i);

                    if (BuildConstants.LOGGING_ENABLED)
                        FileLogger.logInfo("BREAKING_LOG", "breakingLocation.IsMinimumAcceleration() :" + eventLocations.get(i).getBrakingText());
                    if (BuildConstants.LOGGING_ENABLED)
                        FileLogger.logInfo("BREAKING_LOG", "breakingLocation.IsSpeedViolated() :" + eventLocations.get(i).getFlaggedText());
                }
                recentLocations.clear();
                breakingEventManager.reset();
                breakingEventManager.setFlag(false);
            }
        } else {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "TripManager is null");
            if (recentLocations != null) {
                if (recentLocations.size() > 0) {
                    for (int i = 0; i < recentLocations.size(); i++) {
                        if (lastBreakingLocation == null) {
                            lastBreakingLocation = recentLocations.get(i);
                        } else {
                            logBreakingLocation(recentLocations.get(i), false);
                            lastBreakingLocation = recentLocations.get(i);
                            if (BuildConstants.LOGGING_ENABLED)
                                FileLogger.logInfo("BREAKING_LOG", "breakingLocation.IsMinimumAcceleration() :" + recentLocations.get(i).getBrakingText());
                            if (BuildConstants.LOGGING_ENABLED)
                                FileLogger.logInfo("BREAKING_LOG", "breakingLocation.IsSpeedViolated() :" + recentLocations.get(i).getFlaggedText());
                        }

                    }
                }
            }
        }
    }

    /**
     * Locations over 20 m accuracy are ignored. Outside a window, locations go into the five-point
     * lead-in; on detected braking the lead-in moves into breakingEventManager, and later
     * locations are appended until the callback flushes the window.
     */
    private void processBreakingLocation(float currentSpeedMph, DwTripBean dwTripBean, ArrayList<DwEventBean> tripEvents,
                                         Location breakingLocation, float currentSpeedMps, float currentDistance) {

        if (breakingLocation.getAccuracy() > 20) {
            return;
        }

        BrakingLocation brakingLocation = new BrakingLocation(breakingLocation);

        if (breakingEventManager == null) {
            breakingEventManager = new BrakingLocationList();
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("BREAKING_LOG", "init TripManager :");
        }

        synchronized (breakingEventManager) {
            if (!breakingEventManager.getFlag()) {
                // The lead-in keeps the newest five; the sixth entry removes the first.
                recentLocations.add(brakingLocation);
                if (recentLocations.size() > 5) {
                    recentLocations.remove(0);
                }
            }

            // handle breaking data
            breakingDetected = breakingMonitor.detectBraking(currentSpeedMph, dwTripBean, tripEvents,
                    breakingLocation, this, breakingEventManager, tripCheckCallback);


            if (breakingDetected) {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("BREAKING_LOG", "IsBreakingDetected :" + breakingDetected);
                // Before a window opens with a full lead-in, the oldest entry is logged as normal,
                // so the window starts with the four newest locations, this one included.
                if (!breakingEventManager.getFlag()) {
                    if (recentLocations.size() == 5) {
                        logBreakingLocation(recentLocations.get(0), false);
                        lastBreakingLocation = recentLocations.get(0);
                        recentLocations.remove(0);
                    }
                }


                breakingEventManager.setFlag(true);

                // First detection fills the window from the lead-in, which already holds this
                // location; later detections append only this location.
                if (breakingEventManager.isEmpty()) {
                    breakingEventManager.addAll(recentLocations);
                    recentLocations.clear();
                    if (BuildConstants.LOGGING_ENABLED)
                        FileLogger.logInfo("BREAKING_LOG", "Inserting dwRecentLocation first time  :" + breakingEventManager.getItems().size());
                } else {
                    breakingEventManager.add(brakingLocation);
                    if (BuildConstants.LOGGING_ENABLED)
                        FileLogger.logInfo("BREAKING_LOG", "Inserting dwRecentLocation  :" + breakingEventManager.getItems().size());
                }

                breakingEventManager.updateBreakingPoints();

                breakingDetected = false;
            } else if (breakingEventManager.getFlag()) {
                breakingEventManager.add(brakingLocation);
            }


            // handle other events (e.g. acceleration)
            breakingMonitor.detectAcceleration(currentSpeedMph, dwTripBean, tripEvents, breakingLocation,
                    this);

            //handle speed violations
            boolean isSpeedViolated = breakingMonitor.detectSpeeding(currentSpeedMph, dwTripBean, tripEvents,
                    breakingLocation, currentDistance, this);

            // A speeding point is flagged inside the open window, or else the newest lead-in
            // entry, which is this location, is marked flagged.
            if (isSpeedViolated) {
                if (breakingEventManager.getFlag()) {
                    breakingEventManager.flagLocation(breakingLocation);
                    if (BuildConstants.LOGGING_ENABLED)
                        FileLogger.logInfo("BREAKING_LOG", "IsBreakingDetected  and speedviolation detected");
                } else {
                    recentLocations.get(recentLocations.size() - 1).markFlagged(true);
                    if (BuildConstants.LOGGING_ENABLED)
                        FileLogger.logInfo("BREAKING_LOG", "speedviolation detected");
                }
            }

            // log events
            if (!breakingEventManager.getFlag()) {
                // With no window open and a full lead-in, the oldest entry is logged once a
                // previous logged point exists and becomes lastBreakingLocation; it stays in the
                // list until the next location pushes it out.
                if (recentLocations.size() == 5) {

                    if (lastBreakingLocation != null) {
                        logBreakingLocation(recentLocations.get(0), false);
                        lastBreakingLocation = recentLocations.get(0);
                    } else {
                        lastBreakingLocation = recentLocations.get(0);
                    }

                }
            }

        }

    }

    /**
     * Returns distance over elapsed seconds, or 0 with no previous location or equal timestamps; a
     * negative time difference gives a negative speed.
     */
    private float computeAverageSpeed(Location previousLocation, Location currentLocation, float distance) {
        float speed = 0.0f;
        if (previousLocation == null) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "previousLocation " + previousLocation);
        } else {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "currentLocation.getTime() :" + currentLocation.getTime());
            long timeDiffInMillis = currentLocation.getTime() - previousLocation.getTime();
            if (timeDiffInMillis != 0) {
                speed = distance / (timeDiffInMillis / 1000f);
            }

        }
        return speed;
    }

    /**
     * Computes 3D distance including altitude in meters.
     */
    private float computeDistance3d(Location previousLocation, Location currentLocation) {
        if (previousLocation == null || currentLocation == null) {
            return 0f;
        }
        float distance2d = Math.abs(currentLocation.distanceTo(previousLocation));
        float altitudeDiff = Math.abs((float) (currentLocation.getAltitude() - previousLocation
                .getAltitude()));
        // Example: 30 m across the ground and 40 m of altitude change give 50 m.
        return Math.abs((float) Math.sqrt(distance2d * distance2d + altitudeDiff * altitudeDiff));
    }

    private int getEventCount() {

        // Returns -1 when no application is attached, and that value is stored as the event count.
        if (getApplication() != null) {

            return DwDatabaseHandler.getInstance(this).getEventCount(tripBean.getTripId());

        }
        return -1;
    }

    /**
     * Fills the bean for a new trip and switches to DRIVING; the start location is the truncated
     * "lat,lon" of the latest location.
     */
    private void initTripBean(DwTripBean dwTripBean) {
        dwTripBean.setTripId(generateTripId());
        tripId = dwTripBean.getTripId();
        TripLogUtils.logConfiguration(tripId);
        tripStartTime = DateTimeUtils.nowMillis();
        dwTripBean.setStartTime(tripStartTime);
        dwTripBean.setStartLocation(NumberUtils.truncate(lastLocation.getLatitude()) + "," + NumberUtils.truncate(lastLocation.getLongitude()));
        dwTripBean.setMembershipId(getMemberId());
        if (ConfigHelper.logCollect) {
            DriveLogger.getTripInstance(tripId).log(12, tripId);
            DriveLogger.getTripInstance(tripId).log(13, gpsSpeedMph);
            DriveLogger.getTripInstance(tripId).log(14, DateTimeUtils.formatTimestamp(dwTripBean.getStartTime()));
        }
        tripState = TripState.DRIVING;
        breakingMonitor.updateCurrentTime();
        // The time-of-day score is read after the calculator's clock update, so it reflects the
        // trip start.
        dwTripBean.setTimeOfDay("" + breakingMonitor.getTimeBasedScore());

        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "Starting Trip ---------------------------------------------------------------");
        reportTripStartAnalytics();

    }

    /**
     * Logs event22 on the background or foreground page with battery text such as "Unplugged |
     * 57%", then the start location parsed back from the bean's "lat,lon" string.
     */
    private void reportTripStartAnalytics() {
        String batteryLevel = Integer.toString(DeviceUtils.getBatteryPercent(this));
        String batteryStatus = DeviceUtils.isCharging(this) ? "Plugged | " + batteryLevel + "%" : "Unplugged | " + batteryLevel + "%";

        if (ViewUtils.isAppInBackground(this)) {
            EventLogger.logEventFull("/mobile_app/drivewise/trip in progress_bkgnd", "event22", "evar215", "Background", "eVar212", batteryStatus);
        } else {
            EventLogger.logEventFull("/mobile_app/drivewise/trip in progress", "event22", "evar215", "Foreground", "eVar212", batteryStatus);
        }

        String[] locations = tripBean.getStartLocation().split(",");
        Location startLocation = new Location("gps");
        startLocation.setLatitude(Double.parseDouble(locations[0]));
        startLocation.setLongitude(Double.parseDouble(locations[1]));

        EventLogger.logLocation(startLocation);
    }

    /**
     * Arms alarm 1001 for one full location-update interval; onTimeGapAlarm re-arms 1001 with the
     * remaining time.
     */
    private void registerTimeGapAlarm() {
        locationTimeGapInterval = TimingConstants.locationUpdateIntervalMillis;

        AlarmScheduler.getInstance().scheduleAlarm(this, 1001, locationTimeGapInterval);

        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("mMessageReceiver", "Time Gap timers is registered");

    }

    /**
     * The delay is passed through to endTrip, where it becomes the snooze alarm delay.
     */
    public void stopTrip(int userTerminationId, int tripTerminationId, long delayInMillis) {
        stopTripAsync(userTerminationId, tripTerminationId, delayInMillis, false);
    }

    /**
     * beginStopTrip runs on the caller's thread, so processing stops at once, and finishStopTrip
     * runs on a new thread. In simulation the simulation is told to stop first.
     */
    public void stopTripAsync(final int userTerminationId, final int tripTerminationId, final long delayInMillis, final boolean discardTrip) {

        if (SimulationPrefs.isSimulationEnabled(this)) {
            SimulationService.stopSimulation(tripTerminationId);
            if (lastLocation != null) {
                tripEndLocationTime = lastLocation.getTime();
            } else {
                tripEndLocationTime = System.currentTimeMillis();
            }
        }


        beginStopTrip(userTerminationId, tripTerminationId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                finishStopTrip(userTerminationId, tripTerminationId, delayInMillis, discardTrip);
            }
        }).start();
    }

    /**
     * The simulation's stop at the end of a file: the same stop as stopTripAsync, done at once on
     * the caller's thread and without stopping the simulation, which moves on to its next file.
     */
    public void stopTripNow(int userTerminationId, int tripTerminationId) {
        beginStopTrip(userTerminationId, tripTerminationId);
        finishStopTrip(userTerminationId, tripTerminationId, 1L, false);
    }

    /**
     * Records the end time from the last location, or the clock when there is none, and sets
     * tripEnding so handleLocation drops later locations.
     */
    private void beginStopTrip(int userTerminationId, int tripTerminationId) {
        if (lastLocation != null) {
            tripEndLocationTime = lastLocation.getTime();
        } else {
            tripEndLocationTime = System.currentTimeMillis();
        }
        if (ConfigHelper.logCollect)
            DriveLogger.getInstance().log(90, tripTerminationId);
        tripEnding = true;
        logTripTermination(tripTerminationId, userTerminationId);
    }

    private void logTripTermination(int first, int second) {
        if (ConfigHelper.logCollect)
            DriveLogger.getTripInstance(tripId).log(47, first, second);
    }

    /**
     * Synchronized on the service, so two stops (e.g. an alarm and a user request) run one after
     * the other and the second sees PARKING with no locations, saving nothing. Type 13 enters
     * airplane mode, any stop while AIRPLANE resumes detection, everything else ends the trip.
     */
    private synchronized void finishStopTrip(int userTerminationId, int tripTerminationId, long delayInMillis, boolean discardTrip) {

        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "Trip Stopped: TerminationID: " + userTerminationId + " terminationType: " + tripTerminationId);

        HashMap<String, Object> tripStopEventColumns = new HashMap<>();
        tripStopEventColumns.put("TerminationId", TripLogUtils.getDriveModeName(userTerminationId));
        tripStopEventColumns.put("TerminationType", TripLogUtils.getStopReasonName(tripTerminationId));

        MintEventLogger.logEvent("TripStop", LogLevel.Info, tripStopEventColumns);
        if (!BuildConstants.PRODUCTION)
            MintEventLogger.flush();

        if (tripTerminationId == 13) {
            stopAirplaneTrip(userTerminationId, tripTerminationId);
        } else if (tripState == TripState.AIRPLANE) {
            resumeAfterAirplaneMode(tripTerminationId, delayInMillis);
        } else {
            endTrip(userTerminationId, tripTerminationId, delayInMillis, discardTrip);
        }
    }

    /**
     * Ends the recorded drive when a high-speed phase begins but keeps location updates, trip
     * receivers and alarms running. Raw files are closed, the trip is saved when valid or deleted,
     * drive mode returns to Parking, and state becomes AIRPLANE so later locations only track slow
     * speed.
     */
    private void stopAirplaneTrip(int userTerminationId, int tripTerminationId) {

        closeRowDataFiles();
        if (breakingMonitor != null) {
            breakingMonitor.flushPendingEvents(this, tripBean, tripEvents);
        }

        ToastUtil.showToast(DwBackgroundService.this, "Airplane Motion Detected");
        if (ConfigHelper.logCollect)
            DriveLogger.getInstance().log(91);

        updateAccelerationMonitor();

        tripState = TripState.AIRPLANE;

        logTripSummary(userTerminationId, tripTerminationId);

        if (getApplication() != null) {

            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "Distance: " + tripBean.getDistance() + " Duration: " + tripBean.getDuration());
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "Inserting the Airplane trip data with terminate type " + tripTerminationId);
            long Result;
            // Same validity rule as saveTripOnStop: distance above minTripDistance and duration at
            // least minTripTime.
            if (tripBean.getDistance() > ConfigHelper.minTripDistance && tripBean.getDuration() >= ConfigHelper.minTripTime) {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "Valid Trip");
                tripBean.calcualteScore(DrivewiseApplication.getAppContext());
                Result = saveValidTrip();
            } else {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "InValid Trip");
                if (ConfigHelper.logCollect)
                    DriveLogger.getTripInstance(tripId).log(48);

                reportTripMetrics();

                Result = deleteInvalidTripData();

                FileUtil.deleteLogFile(tripBean.getGpsCoordFileName());
            }

            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "Inserted record count: " + Result);

        }

        saveTripMode("Parking");
        sendTripStoppedBroadcast(tripTerminationId, false);
        tripEnding = false;
    }

    /**
     * Sets the final bean fields before a save: average speed, duration in ms, stored event count,
     * member id and both termination types as strings, then refreshes the mileage slots.
     */
    private void logTripSummary(int userTerminationId, int tripTerminationId) {

        tripBean.setAvgSpeed((float) (speedSum / speedSampleCount));
        tripBean.setDuration((int) (tripBean.getEndTime() - tripBean.getStartTime()));
        tripBean.setEventCount(getEventCount());
        tripBean.setMembershipId(getMemberId());
        tripBean.setTerminationType(String.valueOf(tripTerminationId));
        tripBean.setUserInterruptType(String.valueOf(userTerminationId));

        updateTripMileTimes();
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("AccelBreakInterval", "Acceleration Range List in stopTrip" + tripBean.getAccelerationCountListString() + " \n");
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("AccelBreakInterval", "Breaking Range List in stopTrip" + tripBean.getBreakingCountListString() + " \n");
    }


    /**
     * Stops updates and the executor, removes trip receivers and alarms, clears trip state,
     * returns to PARKING and arms the snooze alarm with the given delay. Nothing is saved here,
     * since the trip was saved or deleted when airplane mode began.
     */
    private void resumeAfterAirplaneMode(int tripTerminationId, long delayInMillis) {
        unregisterLocationListener();
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
        if (ConfigHelper.logCollect)
            DriveLogger.getTripInstance(tripId).log(80);
        ToastUtil.showToast(DwBackgroundService.this, "Airplane mode Stopped");

        unregisterTimeChangeReceiver();
        unregisterProvidersReceiver();
        cancelAlarms();
        clearTripState();
        tripState = TripState.PARKING;
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "Airplane mode ending restarting trip detection");
        scheduleSnoozeAlarm(delayInMillis);
    }


    /**
     * A trip is saved only when state is DRIVING with a bean and a location pair; in every case
     * state is then cleared and detection resumes according to the termination type.
     */
    private void endTrip(int userTerminationId, int tripTerminationId, long delayInMillis, boolean discardTrip) {

        if (breakingMonitor != null) {
            breakingMonitor.flushPendingEvents(this, tripBean, tripEvents);
        }

        unregisterLocationListener();

        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }

        // Simulated trips use location timestamps rather than wall-clock times for start and end.
        if (SimulationPrefs.isSimulationEnabled(this)) {

            tripBean.setStartTime(tripStartLocationTime);
            tripBean.setEndTime(tripEndLocationTime);

        }

        ToastUtil.showToast(DwBackgroundService.this, "Trip Stopped");

        closeRowDataFiles();
        unregisterTimeChangeReceiver();
        unregisterProvidersReceiver();
        stopSensorDetector();
        cancelAlarms();
        activityNotifier.setNotifierStatus(this, 1);
        if (ConfigHelper.logCollect)
            DriveLogger.getInstance().log(90, tripTerminationId, userTerminationId);
        if (tripState == TripState.DRIVING && tripBean != null && lastLocation != null && previousLocation != null) {
            notifyTripEnd(tripTerminationId);
            synchronized (this) {
                updateAccelerationMonitor();
                updateIdleOnStop(tripTerminationId);

                // Termination type 23 is stored as 13
                if (tripTerminationId == 23)
                    tripTerminationId = 13;

                // Type 23 arrives here because finishStopTrip diverts only 13. STOPPING marks the
                // save in progress, and the timing fields are zeroed before the summary is built.
                tripState = TripState.STOPPING;
                locationTimeGapInterval = 0;
                lastLocationTime = 0;
                tripStartTime = 0;
                tripStartLocationTime = 0;
                tripEndLocationTime = 0;

                logTripSummary(userTerminationId, tripTerminationId);

                // Types 8 and 11 set the bean's not-actual-driver flag; 11 is the type used by
                // sleepWithoutWake and resumeSleepAlarm's snooze.
                if (tripTerminationId == 8 || tripTerminationId == 11) {
                    tripBean.setNotActualDriver(1);
                }

                if (getApplication() != null) {
                    saveTripOnStop(tripTerminationId);
                }

                saveTripMode("Parking");
                sendTripStoppedBroadcast(tripTerminationId, discardTrip);
                if (!discardTrip)
                    sendTripFinishedBroadcast();

            }

        } else {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "TripBean is null tripState: " + tripState + " dwTripBean: " + tripBean + " currentLocation: " + lastLocation + " previousLocation: " + previousLocation);
            sendTripStoppedBroadcast(tripTerminationId, discardTrip);
        }

        clearTripState();
        tripState = TripState.PARKING;
        if (BuildConstants.LOGGING_ENABLED) {
            FileLogger.logInfo("DwBackgroundService", "TRIP_STOPPED Broad cast send");
        }

        // Type 10 posts startTripDetection to the main-thread handler so a new trip can begin
        // right away. Type 12 with discard sets a sleep wake-up 20 minutes ahead, removes activity
        // updates and snoozes 1200000 ms, the same 20 minutes. Every other case snoozes for
        // delayInMillis.
        if (tripTerminationId == 10) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    startTripDetection();
                }
            });
        } else if (tripTerminationId != 12) {
            scheduleSnoozeAlarm(delayInMillis);
        } else if (tripTerminationId == 12) {
            if (discardTrip) {
                PrefsStore.putPref(this, "sleepWakeupTimeinMillis", System.currentTimeMillis() + 20 * 60 * 1000);
                removeActivityUpdates();
                this.scheduleSnoozeAlarm(1200000L);
            } else {
                this.scheduleSnoozeAlarm(delayInMillis);
            }
        }
        // Cleared so a later type-12 stop broadcast does not carry this trip's id.
        tripValid = false;
    }

    /**
     * Sent through the system with setPackage limiting it to this app, for each stop that went
     * through the save path and was not discarded, valid or not.
     */
    private void sendTripFinishedBroadcast() {
        Intent i = new Intent("com.syvadex.drivewise.ACTION_TRIP_STOPPED");
        i.putExtra("lastTripID", tripBean.getTripId());
        i.setPackage(DrivewiseApplication.getAppContext().getPackageName());
        this.sendBroadcast(i);
    }

    /**
     * Only type 12 adds extras: the trip id when it was saved as valid, and the removal flag when
     * discarded. Also stops the black box and its simulated session.
     */
    private void sendTripStoppedBroadcast(int terminationType, boolean discardTrip) {
        Intent tripBroadCast = new Intent("com.syvadex.drivewise.TRIP_STOPPED");
        tripBroadCast.putExtra("terminationType", terminationType);
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "Is Trip To be removed:" + discardTrip);

        if (terminationType == 12) {
            if (tripValid) {
                tripBroadCast.putExtra("lastTripID", tripBean.getTripId());
            }
            if (discardTrip) {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "Trip To be removed info added to the broadcast send on trip stop");
                tripBroadCast.putExtra("isTripToBeRemoved", discardTrip);
            }
        }

        LocalBroadcastHelper.sendLocalBroadcast(tripBroadCast, this);
        stopTripRecognition();
    }

    /**
     * The second notification argument is 2 on the valid path and 3 on the invalid one; the first
     * is 1 for termination 0 and 3 otherwise. The trip is submitted only when at least one row was
     * written (not -1 from skipped storage) and the stop was not type 12.
     */
    private void saveTripOnStop(int tripTerminationId) {
        long Result;

        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "Distance: " + tripBean.getDistance() + " Duration: " + tripBean.getDuration());
        if (tripBean.getDistance() > ConfigHelper.minTripDistance && tripBean.getDuration() >= ConfigHelper.minTripTime) {
            tripValid = true;
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "Valid Trip");
            if (ConfigHelper.logCollect)
                DriveLogger.getTripInstance(tripId).log(49);
            tripBean.calcualteScore(DrivewiseApplication.getAppContext());
            Result = saveValidTrip();
            if (tripTerminationId == 0) {
                sendTripNotification(1, 2);
            } else {
                sendTripNotification(3, 2);
            }
        } else {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "MINIMUM_TRIP_DISTANCE: " + ConfigHelper.minTripDistance + " MINIMUM_TRIP_TIME: " + ConfigHelper.minTripTime);
            tripValid = false;
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "InValid Trip");
            if (ConfigHelper.logCollect)
                DriveLogger.getTripInstance(tripId).log(48);
            reportTripMetrics();

            Result = deleteInvalidTripData();
            if (tripTerminationId == 0) {
                sendTripNotification(1, 3);
            } else {
                sendTripNotification(3, 3);
            }
            FileUtil.deleteLogFile(tripBean.getGpsCoordFileName());
        }

        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "Inserted record count: " + Result);
        if (Result >= 1 && tripTerminationId != 12) {
            TripController.submitTripToServer(DrivewiseApplication.getAppContext());
        }
    }

    /**
     * Deletes the trip's TRIP rows matched on the encrypted id and drops pending events; returns
     * the delete count.
     */
    private long deleteInvalidTripData() {
        long Result;
        String[] selectionArgs = {DbValues.encrypt(tripBean.getTripId())};
        Result = TripDatabaseGateway.deleteRows(DrivewiseApplication.getAppContext(), "TRIP", "TRIPID", selectionArgs);
        tripEvents.clear();
        return Result;
    }

    /**
     * Returns -1 without writing when storage is skipped. Otherwise upserts the trip, tracks the
     * first trip ever when the stored count is exactly 1, inserts and clears pending events and
     * refreshes the trip counts.
     */
    private long saveValidTrip() {

        reportTripMetrics();

        long Result = -1;
        if (ConfigHelper.SKIP_TRIP_STORAGE) {
            return Result;
        }

        DwDatabaseHandler dbHandler = DwDatabaseHandler.getInstance(this);
        Result = dbHandler.insertOrUpdateTrip(tripBean, false);
        if (BuildConstants.AppKeys.isTokenRefreshEnabled && dbHandler.getTripCount() == 1) {
            TrackingHelper.trackStatusChange("eVar41_My_First_Trip_Ever");
        }
        // insert event
        if (tripEvents.size() > 0) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "Total events to be inserted into Event table is " + tripEvents.size());
            for (DwEventBean event : tripEvents) {
                dbHandler.insertEvent(event);
            }
            tripEvents.clear();
        }
        TripCountManager.loadTripCounts();
        return Result;
    }

    /**
     * Diagnostic dump of bean fields and of each pending event, only with log collection on; it
     * runs before events are inserted and cleared.
     */
    private void reportTripMetrics() {
        if (ConfigHelper.logCollect) {
            DriveLogger.getTripInstance(tripBean.getTripId()).log(50);
            DriveLogger.getTripInstance(tripBean.getTripId()).log(51, tripBean.getStartTime());
            DriveLogger.getTripInstance(tripBean.getTripId()).log(52, tripBean.getEndTime());
            DriveLogger.getTripInstance(tripBean.getTripId()).log(53, tripBean.getStartLocation());
            DriveLogger.getTripInstance(tripBean.getTripId()).log(54, tripBean.getEndLocation());
            DriveLogger.getTripInstance(tripBean.getTripId()).log(55, tripBean.getDuration());
            DriveLogger.getTripInstance(tripBean.getTripId()).log(57, tripBean.getAvgSpeed());
            DriveLogger.getTripInstance(tripBean.getTripId()).log(58, tripBean.getTripMilesTime()[0]);
            DriveLogger.getTripInstance(tripBean.getTripId()).log(59, tripBean.getTripMilesTime()[1]);
            DriveLogger.getTripInstance(tripBean.getTripId()).log(60, tripBean.getTripMilesTime()[2]);
            DriveLogger.getTripInstance(tripBean.getTripId()).log(61, tripBean.getTripMilesTime()[3]);
            DriveLogger.getTripInstance(tripBean.getTripId()).log(62, tripBean.getTripMilesTime()[4]);
            DriveLogger.getTripInstance(tripBean.getTripId()).log(63, tripBean.getIdleTime());
            DriveLogger.getTripInstance(tripBean.getTripId()).log(64, tripBean.getEventCount());
            DriveLogger.getTripInstance(tripBean.getTripId()).log(65, tripBean.getAccelerationCount());
            DriveLogger.getTripInstance(tripBean.getTripId()).log(66, tripBean.getBrakingCount());
            DriveLogger.getTripInstance(tripBean.getTripId()).log(86, tripBean.getUserBrakingCount());
            DriveLogger.getTripInstance(tripBean.getTripId()).log(67, tripBean.getSpeedViolationCount());
            DriveLogger.getTripInstance(tripBean.getTripId()).log(73, tripBean.getAccelerationCountList()[0]);
            DriveLogger.getTripInstance(tripBean.getTripId()).log(74, tripBean.getAccelerationCountList()[1]);
            DriveLogger.getTripInstance(tripBean.getTripId()).log(75, tripBean.getAccelerationCountList()[2]);
            DriveLogger.getTripInstance(tripBean.getTripId()).log(76, tripBean.getAccelerationCountList()[3]);
            DriveLogger.getTripInstance(tripBean.getTripId()).log(77, tripBean.getAccelerationCountList()[4]);
            DriveLogger.getTripInstance(tripBean.getTripId()).log(68, tripBean.getBreakingCountList()[0]);
            DriveLogger.getTripInstance(tripBean.getTripId()).log(69, tripBean.getBreakingCountList()[1]);
            DriveLogger.getTripInstance(tripBean.getTripId()).log(70, tripBean.getBreakingCountList()[2]);
            DriveLogger.getTripInstance(tripBean.getTripId()).log(71, tripBean.getBreakingCountList()[3]);
            DriveLogger.getTripInstance(tripBean.getTripId()).log(72, tripBean.getBreakingCountList()[4]);
            DriveLogger.getTripInstance(tripBean.getTripId()).log(72, tripBean.getBreakingCountList()[4]);


            for (DwEventBean event : tripEvents) {
                DriveLogger.getTripInstance(tripBean.getTripId()).log(23, event.getEventOccuranceLocation());
                DriveLogger.getTripInstance(tripBean.getTripId()).log(26, event.getEventEndLocation());
                DriveLogger.getTripInstance(tripBean.getTripId()).log(21, event.getStartTime());
                DriveLogger.getTripInstance(tripBean.getTripId()).log(22, event.getEndTime());
                DriveLogger.getTripInstance(tripBean.getTripId()).log(30, event.getType());
                DriveLogger.getTripInstance(tripBean.getTripId()).log(81, event.getDuration());
                DriveLogger.getTripInstance(tripBean.getTripId()).log(82, event.getSpeedChange());
                DriveLogger.getTripInstance(tripBean.getTripId()).log(83, event.getSpeedChange());
                DriveLogger.getTripInstance(tripBean.getTripId()).log(84, event.getSpeedChange());
            }
        }
    }

    /**
     * Closes an open idle interval at the stop, except for types 3 and 7, which the
     * minimum-moving-speed and time-gap handlers use; for those the trailing idle time is not
     * counted.
     */
    private void updateIdleOnStop(int tripTerminationId) {
        if (idleStartTime > 0 && tripTerminationId != 3 && tripTerminationId != 7) {
            totalUserIdleTime += System.currentTimeMillis() - idleStartTime;
            tripBean.setIdleTime(totalUserIdleTime);
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "Idle Time End @:" + System.currentTimeMillis() + " & totalUserIdleTime is : " + totalUserIdleTime);
        }
    }

    /**
     * Closes a speeding event still open at the stop, using the last location's GPS speed in mph.
     */
    private void updateAccelerationMonitor() {
        if (breakingMonitor.isSpeeding()) {
            breakingMonitor.endSpeedingEvent(lastLocation, DistanceUtils.metersPerSecondToMph(lastLocation.getSpeed()), this, tripBean, tripEvents);
        }
    }

    /**
     * Flushes queued analytics on Wi-Fi, logs event23 with battery state, a sleep end event for
     * type 12 in the foreground, and the trip's miles and minutes.
     */
    private void notifyTripEnd(int tripTerminationId) {

        if (CommonUtils.isWifiConnected(this))
            EventLogger.flushEvents();

        String batteryLevel = Integer.toString(DeviceUtils.getBatteryPercent(this));
        String batteryStatus = DeviceUtils.isCharging(this) ? "Plugged | " + batteryLevel + "%" : "Unplugged | " + batteryLevel + "%";
        if (ViewUtils.isAppInBackground(this)) {
            EventLogger.logEventFull("/mobile_app/drivewise/trip in progress_bkgnd", "event23", "evar215", "Background", "eVar212", batteryStatus);
        } else {
            EventLogger.logEventFull("/mobile_app/drivewise/trip in progress", "event23", "evar215", "Foreground", "eVar212", batteryStatus);

            //track end trip for sleep..
            if (tripTerminationId == 12) {
                EventLogger.logEventWithPage("/mobile_app/drivewise/trip in progress", "event204");
            }
        }

        if (tripBean != null) {
            String tripDistance = Double.toString(tripBean.getDistanceInMile());
            String tripDuartion = Long.toString(tripBean.getDurationInMinutes());

            Hashtable<String, Object> tripProps = new Hashtable<>();
            tripProps.put("DWActionName", "Total Mileage");
            tripProps.put("event30", tripDistance);
            EventLogger.logEventWithData("DWActionName", tripProps);

            tripProps.clear();
            tripProps.put("DWActionName", "Total Time");
            tripProps.put("event29", tripDuartion);
            EventLogger.logEventWithData("DWTimeAdded", tripProps);
        }
    }

    /**
     * Cancels the slow-speed (1004) and time-gap (1001) alarms; the trip-check alarm 1007 is
     * cancelled by scheduleSnoozeAlarm instead.
     */
    private void cancelAlarms() {
        AlarmScheduler.getInstance().cancelAlarm(this, 1004);
        AlarmScheduler.getInstance().cancelAlarm(this, 1001);
    }


    /**
     * Passes total meters and the current slots to the calculator and stores the result; the miles
     * view is read only for logging.
     */
    private void updateTripMileTimes() {
        float[] tempMilesTime = tripMileTimeCalculator.addDistance(tripBean.getDistance(), tripBean.getTripMilesTime());
        tripBean.setTripMilesTime(tempMilesTime);
        tempMilesTime = tripBean.getTripMilesTimeinMiles();
        if (BuildConstants.LOGGING_ENABLED) {
            FileLogger.logInfo("DwBackgroundService", "Total Dist from Bean: " + DistanceUtils.metersToMiles(tripBean.getDistance()));
            FileLogger.logInfo("DwBackgroundService", "Total TripMileTime calculated: \n Slot 1: " + tempMilesTime[0] + " \n Slot 2: " + tempMilesTime[1] + " \n Slot 3: " + tempMilesTime[2] + " \n Slot 4: " + tempMilesTime[3] + " \n Slot 5: " + tempMilesTime[4] + " \n");
        }
    }

    /**
     * Replaces the trip-check alarm 1007 with the snooze alarm 1009 after snoozeTime ms.
     */
    private void scheduleSnoozeAlarm(long snoozeTime) {
        AlarmScheduler.getInstance().cancelAlarm(this, 1007);
        AlarmScheduler.getInstance().scheduleAlarm(this, 1009, snoozeTime);
    }

    /**
     * With raw logging on, appends one CSV line: trip id, UTC time, epoch ms, altitude, bearing,
     * accuracy, latitude, longitude, m/s, mph, an empty column, braking and flag text, slow-speed
     * alarm time, trip end time, charging, battery percent and removed status. The GPS coordinate
     * file always gets the point with the previous logged point.
     */
    private void logBreakingLocation(BrakingLocation breakingLocation, boolean isEndOfEvent) {

        if (rawGpsLogger != null) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("doFtpLoggingForGps", "Breaking :" + breakingLocation.getBrakingText());
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("doFtpLoggingForGps", "speedviolation :" + breakingLocation.getFlaggedText());


            rawGpsLogger.logLine(tripBean.getTripId() + "," + DateTimeUtils.formatMillisUtc(breakingLocation.getLocation().getTime(), "yyyy-MM-dd HH:mm:ss Z") + "," + breakingLocation.getLocation().getTime() +
                    "," + breakingLocation.getLocation().getAltitude() + "," + breakingLocation.getLocation().getBearing() + "," + breakingLocation.getLocation().getAccuracy() +
                    "," + breakingLocation.getLocation().getLatitude() + "," + breakingLocation.getLocation().getLongitude() + "," + breakingLocation.getLocation().getSpeed() +
                    "," + DistanceUtils.metersPerSecondToMph(breakingLocation.getLocation().getSpeed()) + ",," + breakingLocation.getBrakingText() + "," + breakingLocation.getFlaggedText() + "," + lastAlarmTime
                    + "," + tripBean.getEndTime() + "," + DeviceUtils.isCharging(this) + "," + DeviceUtils.getBatteryPercent(this) + "," + tripBean.isRemovedStatus());
        }

        if (gpsCoordinateFile != null)
            gpsCoordinateFile.logLocation(breakingLocation, lastBreakingLocation, true, isEndOfEvent);
    }

    /**
     * One receiver handles all service actions; it is registered in onCreate and removed in
     * onDestroy.
     */
    private void registerAlarmCallbackReceiver() {

        IntentFilter intentFilter = new IntentFilter("com.syvadex.drivewise.startlocationtimegap");
        intentFilter.addAction("com.syvadex.drivewise.startminmovingspeed");
        intentFilter.addAction("com.syvadex.drivewise.checktripmodeandswitch");
        intentFilter.addAction("com.syvadex.drivewise.restartalarm");
        intentFilter.addAction("com.syvadex.drivewise.snoozealarm");
        intentFilter.addAction("com.syvadex.drivewise.document_accept_ackowledge_from_server");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, intentFilter);

        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "AlarmCallbackReceiver registered.");
    }

    private void unregisterAlarmCallbackReceiver() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        } catch (IllegalArgumentException e) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logException("DwBackgroundService", e);
        }
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "AlarmCallbackReceiver registered.");
    }

    /**
     * Clears sleep only when it is enabled, so prefs of an already-cleared state are left
     * untouched.
     */
    private void clearSleepMode() {
        if (PrefsStore.getPref(DrivewiseApplication.getAppContext(), "sleepModeEnabled", false)) {
            PrefsStore.putPref(DrivewiseApplication.getAppContext(), "sleepWakeupTimeinMillis", -1L);
            PrefsStore.putPref(DrivewiseApplication.getAppContext(), "sleepModeEnabled", false);
            PrefsStore.putPref(DrivewiseApplication.getAppContext(), "sleepWakeupTimeID", -1);
        }
    }

    private void registerProvidersReceiver() {
        registerReceiver(providerReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }

    /**
     * A stop without a started trip reaches this with nothing registered;
     * Context.unregisterReceiver then throws IllegalArgumentException, which is logged.
     */
    private void unregisterProvidersReceiver() {
        try {
            unregisterReceiver(providerReceiver);
        } catch (IllegalArgumentException e) {
            if (BuildConstants.LOGGING_ENABLED) {
                FileLogger.logInfo("DwBackgroundService", e.getMessage());
            }
        }
    }

    /**
     * The field is nulled in finally, so registerBatteryReceiver can create a new receiver even
     * after a failed unregister.
     */
    private void unregisterBatteryReceiver() {
        if (batteryLevelReceiver != null) {
            try {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "BatteryLevel Receiver Unregistered");
                unregisterReceiver(batteryLevelReceiver);
            } catch (IllegalArgumentException e) {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "Error while unregistering.");
            } finally {
                batteryLevelReceiver = null;
            }
        }
    }

    /**
     * Registered with location updates; ACTION_BATTERY_CHANGED is sticky, so the receiver gets the
     * current level as soon as it is registered.
     */
    private void registerBatteryReceiver() {
        if (batteryLevelReceiver == null) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "Test:registered For Battery Monitoring");
            IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            createBatteryReceiver();
            registerReceiver(batteryLevelReceiver, batteryLevelFilter);
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "MonitorBatteryLevelReceiver registered.");
        } else {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "Battery receiver already registered.Not registering it again");
        }
    }

    /**
     * Percent is 100 × level / scale, e.g. 12 of 100 gives 12%. A drive stops when it is under 4%
     * while charging or full, or under safeBatteryLevel otherwise.
     */
    private void createBatteryReceiver() {
        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent batteryStatus) {
                int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                float percentage = 100 * ((float) batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / scale);
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("BatteryPercent", "Current Battery Percentage:" + percentage + ",Battery Charging Status :" + isCharging);
                float thresh = ConfigHelper.safeBatteryLevel;
                if (percentage < (isCharging ? 4 : thresh)) {
                    stopTripForLowBattery();
                }
            }
        };
    }

    /**
     * Only DRIVING stops, with termination 0; STARTING and AIRPLANE keep running.
     */
    private void stopTripForLowBattery() {
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("BatteryPercent", "Low Battery Detected");
        if (tripState == TripState.DRIVING) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("BatteryPercent", "Stopping Ongoing Trip - Reason :Low Battery Detected");
            stopTrip(0, 0, 1L);
        }
    }

    private void unregisterLowBatteryReceiver() {
        if (lowBatteryReceiver != null) {
            try {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "Device LowBatteryLevel Receiver Unregistered");
                unregisterReceiver(lowBatteryReceiver);
            } catch (IllegalArgumentException e) {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "Error while unregistering.");
            } finally {
                lowBatteryReceiver = null;
            }
        }
    }

    /**
     * The system low-battery broadcast only logs an analytics value; stopping on low battery is
     * done by the level receiver.
     */
    private void registerLowBatteryReceiver() {
        if (lowBatteryReceiver == null) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "Test:registered For Device Low Battery Monitoring");
            IntentFilter lowBatteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_LOW);
            createLowBatteryReceiver();
            registerReceiver(lowBatteryReceiver, lowBatteryLevelFilter);
        } else {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "Device Low Battery receiver already registered.Not registering it again");
        }
    }

    private void createLowBatteryReceiver() {
        lowBatteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent batteryStatus) {
                EventLogger.logEventWithValues("/mobile_app/drivewise/dashboard", "prop73", "Android:Low Battery");
            }
        };
    }

    /**
     * On a clock or date change, clears a sleep wake-up still ahead. During a drive, a clock now
     * reading before the trip start stops with type 5, unless it comes within 300 ms of a 24-hour
     * setting switch. Example: trip started at 14:00 and clock set back to 13:50 stops the trip.
     */
    private void createTimeChangeReceiver() {

        timeChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (BuildConstants.LOGGING_ENABLED)
                    ToastUtil.showToast(DwBackgroundService.this, ":System Time change detected");
                if (ConfigHelper.logCollect)
                    DriveLogger.getInstance().log(59);

                long currentTime = System.currentTimeMillis();
                if (PrefsStore.getPref(context, "sleepWakeupTimeinMillis", -1L) >= currentTime) {
                    PrefsStore.putPref(context, "sleepWakeupTimeinMillis", -1L);
                    PrefsStore.putPref(context, "sleepModeEnabled", false);
                }

                if (tripState == TripState.DRIVING) {
                    boolean is24hourFormatChanged = DateFormat.is24HourFormat(DwBackgroundService.this);
                    if (is24hourFormatChanged != is24HourFormat) {
                        is24HourFormat = is24hourFormatChanged;
                        timeChangeTimestamp = System.currentTimeMillis();
                    } else {
                        if ((currentTime - tripStartTime) < 0) {
                            if ((Math.abs(System.currentTimeMillis() - timeChangeTimestamp) < 300L)) {
                                timeChangeTimestamp = 0;
                            } else {
                                if (BuildConstants.LOGGING_ENABLED)
                                    FileLogger.logInfo("DwBackgroundService", "Stopping Ongoing Trip - Reason :System Time change detected");
                                stopTrip(1, 5, 1L);
                                timeChangeTimestamp = 0;
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Created once per trip; is24HourFormat is captured here as the baseline for the receiver.
     */
    private void registerTimeChangeReceiver() {
        if (timeChangeReceiver == null) {
            IntentFilter timeChangingFilter = new IntentFilter();
            timeChangingFilter.addAction(Intent.ACTION_TIME_CHANGED);
            timeChangingFilter.addAction(Intent.ACTION_DATE_CHANGED);
            createTimeChangeReceiver();
            registerReceiver(timeChangeReceiver, timeChangingFilter);
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "TimeChangingBroadcast Registered");
            is24HourFormat = DateFormat.is24HourFormat(this);
        }
    }

    /**
     * Skipped when never registered, so unlike the provider receiver no exception is raised.
     */
    private void unregisterTimeChangeReceiver() {

        if (timeChangeReceiver != null) {
            unregisterReceiver(timeChangeReceiver);
            timeChangeReceiver = null;
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "TimeChangingBroadcast UnRegistered");
        }

    }

    /**
     * Raw sensor and GPS files open only when both the raw-data pref and the config flag are set.
     * The GPS coordinate file is always created and its path returned for the bean; the rolling
     * index advances on every trip either way.
     */
    private String startRowDataLogging(String tripId) {
        boolean isRowDataEnabled = PrefsStore.getPref(this, "rowdataenabled", false);
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("ACTIVITY_REC", "APP_RAW_DATA_ENABLED:" + isRowDataEnabled);
        String rowDataTripId = nextRowDataTripIndex();
        if (isRowDataEnabled && ConfigHelper.rawDataCollect) {
            if (ConfigHelper.logCollect)
                DriveLogger.getTripInstance(tripId).log(16);
            registerAccelerometer();
            registerGravity();
            accelerometerLogger = new TripFileManager(tripId, "ACC");
            gravityLogger = new TripFileManager(tripId, "GVT");
            rawGpsLogger = new TripFileManager(tripId, "GPS");
        } else {
            if (ConfigHelper.logCollect)
                DriveLogger.getTripInstance(tripId).log(15);
        }


        gpsCoordinateFile = new FileUtil(DrivewiseApplication.getAppContext(), getMemberId(), rowDataTripId);

        return gpsCoordinateFile.getFilePath();
    }

    /**
     * Flushes braking locations first so they land in the files. With raw logging active it stops
     * sensors, deletes lock files and zips the trip folder; only on success are sources deleted,
     * writers closed, an optional upload started and the loggers nulled. The coordinate log is
     * finished in every case.
     */
    private void closeRowDataFiles() {
        processBreakingEvents();// Close out any remaining braking events to be zipped up
        if (PrefsStore.getPref(this, "rowdataenabled", false) && accelerometerLogger != null && rawGpsLogger != null && gravityLogger != null) {
            unregisterAccelerometer();
            unregisterGravity();

            File rawdataDirectory = new File(TripFileManager.tripFolderPath);
            TripFileManager.deleteFiles(rawdataDirectory, ".lck");
            if (TripFileManager.compressFile(TripFileManager.tripFolderPath, TripFileManager.rootPath)) {
                TripFileManager.deleteFiles(rawdataDirectory, "");
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", rawdataDirectory.getAbsolutePath());
                accelerometerLogger.closeLogger();
                gravityLogger.closeLogger();
                rawGpsLogger.closeLogger();
                if (PrefsStore.getPref(this, "rowdataAutoSubmit", false)) {
                    uploadRawData();
                }
                accelerometerLogger = null;
                gravityLogger = null;
                rawGpsLogger = null;
            }
        }
        if (gpsCoordinateFile != null) {
            gpsCoordinateFile.finishLog();
        }
    }

    private void saveTripMode(String driveModeParking) {
        PrefsStore.putPref(this, "drivewiseTripMode", driveModeParking);
    }


    /**
     * With update interval I, a gap within 3000 ms of I (diff + 3000 ≥ I) stops a drive with type
     * 7; otherwise alarm 1001 is re-armed for I − diff. Example: a location I − 20000 ms ago
     * re-arms in 20000 ms.
     */
    private void onTimeGapAlarm(String message) {
        long diff = (System.currentTimeMillis() - lastLocationTime);
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo(message, "Timer Wakeup. Time diff:" + diff);

        if ((diff + 3000) >= TimingConstants.locationUpdateIntervalMillis) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo(message, "TimeGap is :" + (diff + 3000) + " Stopping Trips.");
            if (tripState == TripState.DRIVING) {
                stopTrip(0, 7, 1L);

                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "Location Time gap alarm wakeup.");

            } else {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "Location Time gap alarm wakeup. But trip alredy stoped");
            }
        } else {
            locationTimeGapInterval = TimingConstants.locationUpdateIntervalMillis - Math.abs(diff);
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("ACTION_START_LOCATION_TIME_GAP_INTENT :: locationTimeGapAlarmInterval ", "" + locationTimeGapInterval);
            AlarmScheduler.getInstance().scheduleAlarm(this, 1001, locationTimeGapInterval);
        }
    }

    /**
     * Always stops with type 3: in AIRPLANE this becomes a resume, and in other non-driving states
     * endTrip saves nothing.
     */
    private void onMinMovingSpeedAlarm() {

        stopTrip(0, 3, 1L);
    }

    /**
     * While STARTING, a raised gpsSpeedExceeded re-arms another five minutes; otherwise detection
     * falls back to activity recognition and state returns to PARKING. In any other state the
     * check does nothing.
     */
    private void onTripCheckAlarm() {
        if (tripState == TripState.STARTING) {
            if (gpsSpeedExceeded) {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "Gps speed greater than 10mph detected in the last 3 minutes. Register alarm for next 300000");
                AlarmScheduler.getInstance().scheduleAlarm(this, 1007, 300000L);
                gpsSpeedExceeded = false;
            } else {
                if (BuildConstants.LOGGING_ENABLED)
                    ToastUtil.showToast(DwBackgroundService.this, "Drive mode not detected .Switching to Activity Recognition Mode");
                unregisterLocationListener();
                requestActivityUpdates();
                tripState = TripState.PARKING;
            }
        } else {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "Drive mode detected in the last 3 minutes.");
        }

    }


    private void onRestartAlarm() {
        requestActivityUpdates();
    }

    /**
     * Registration is posted to the handler so it runs on its looper; unregisterAccelerometer
     * removes a still-pending post.
     */
    private void registerAccelerometer() {
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("Accelerometer", "Register Accelerometer Detection Listener");
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("Accelerometer", "mSensorManager initialised");
        }
        handler.post(registerAccelerometerTask);
    }

    private void registerGravity() {
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("Gravity", "Register gravity Detection Listener");
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("Gravity", "mSensorManager initialised");
        }
        handler.post(registerGravityTask);
    }

    /**
     * unregisterListener(listener) removes the listener from every sensor, so the gravity sensor
     * is also released; mSensorManager is nulled and fetched again on the next registration.
     */
    private void unregisterAccelerometer() {
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("Accelerometer", "Unregister Accelerometer Detection Listener");

        if (mSensorManager != null) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("Accelerometer", "mSensorManager initialised");
            mSensorManager.unregisterListener(sensorListener);
        }
        handler.removeCallbacks(registerAccelerometerTask);
        mSensorManager = null;
    }

    private void unregisterGravity() {
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("Gravity", "Unregister Gravity Detection Listener");

        if (mSensorManager != null) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("Gravity", "mSensorManager initialised");
            mSensorManager.unregisterListener(sensorListener);
        }
        handler.removeCallbacks(registerGravityTask);
        mSensorManager = null;
    }


    /**
     * CSV line per sample: trip id, UTC wall-clock time when handled (not the sensor timestamp)
     * and the three axis values.
     */
    private void logAccelerometerData(SensorEvent resultdata) {
        if (accelerometerLogger != null && resultdata != null && tripBean != null && tripBean.getTripId() != null) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("Accelerometer", "Logging Accelerometer Values");
            accelerometerLogger.logLine(tripBean.getTripId() + "," + DateTimeUtils.formatMillisUtc(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss Z") + "," + resultdata.values[0] +
                    "," + resultdata.values[1] + "," + resultdata.values[2]);
        } else {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("Accelerometer", "Unable to do FTP Logging.FTP Manager/Event Null");
        }
    }

    private void logGravityData(SensorEvent resultdata) {
        if (gravityLogger != null && resultdata != null && tripBean != null && tripBean.getTripId() != null) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("Gravity", "Logging Gravity Values");
            gravityLogger.logLine(tripBean.getTripId() + "," + DateTimeUtils.formatMillisUtc(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss Z") + "," + resultdata.values[0] +
                    "," + resultdata.values[1] + "," + resultdata.values[2]);
        } else {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("Gravity", "Unable to do FTP Logging.FTP Manager/Event Null");
        }
    }

    /**
     * With Y = −x and X = −y, the angle 90 − atan2(−X, Y) in degrees is used only when the XY
     * projection is at least half of |Z|. Classes: 2 portrait (within 45° of 0), 1 face up (flat
     * with z above 0.5), 0 otherwise. Returns the last class and logs changes.
     */
    private int computeOrientation(SensorEvent event) {
        StringBuilder builder = new StringBuilder();
        float[] values = event.values;
        float Y = -values[0];
        float X = -values[1];
        float Z = -values[2];
        int orientation;
        // Only trust the angle when the projection onto the XY plane is large compared to Z
        if ((Y * Y + X * X) * 4 >= Z * Z) {
            // 57.29578 converts radians to degrees. Example: upright portrait gives x ≈ 0 and y ≈
            // 9.8, so X ≈ −9.8, Y ≈ 0, atan2(9.8, 0) = 90°, angle 0 and class 2.
            orientation = 90 - Math.round(57.29578F * (float) Math.atan2(-X, Y));
            // normalize to 0 - 359 range
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
        } else {
            orientation = -1;
        }
        builder.append("ORIENTATION :" + orientation).append("\n");
        int _observation;
        // An unchanged angle yields -1, which leaves lastOrientation as it is.
        if (orientation != lastOrientationDegrees) {
            lastOrientationDegrees = orientation;
            if (orientation == -1) {
                // Flat case: any z above 0.5 counts as face up, including 9 to 10; face down gives
                // negative z and class 0.
                if (event.values[2] > 9 && event.values[2] < 10) {
                    _observation = 1;
                } else if (event.values[2] > 0.5) {
                    _observation = 1;
                } else {
                    _observation = 0;
                }
            } else if (orientation <= 45 || orientation > 315) {
                _observation = 2;
            } else if (orientation > 45 && orientation <= 135) {
                _observation = 0;
            } else if (orientation > 135 && orientation <= 225) {
                _observation = 0;
            } else if (orientation > 225 && orientation <= 315) {
                _observation = 0;
            } else {
                _observation = -1;
            }
        } else {
            _observation = -1;
        }
        if (lastOrientation != _observation && _observation != -1) {
            lastOrientation = _observation;
            logOrientation(builder.append("PrevOrientation :" + orientationName(lastOrientation)).toString());
        }

        return lastOrientation;
    }

    // 0 = wrong orientation, 1 = face up, 2 = portrait
    private String orientationName(int orientation) {
        String name;
        switch (orientation) {
            case 0:
                name = "WRONG_ORIENTATION";
                break;
            case 1:
                name = "FACEUP";
                break;
            case 2:
                name = "POTRAIT";
                break;
            default:
                name = "UNKNOWN";
                break;
        }
        return name;
    }

    private void logOrientation(String debugmsg) {
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("AccelerometerReading", debugmsg);
    }

    /**
     * A drive is stopped with the given termination and the delay feeds the snooze alarm (user
     * type 0 when device speed is ignored, 2 otherwise). PARKING or STOPPING removes activity
     * updates and arms the snooze; STARTING or AIRPLANE stops location updates, arms the snooze
     * and returns to PARKING.
     */
    public void snooze(long snoozeTime, int terminationType) {
        if (ConfigHelper.logCollect)
            DriveLogger.getInstance().log(89, snoozeTime);
        if (tripState == TripState.DRIVING) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("SLEEP", "snooze(long snoozeTime)  ---: TripState.DRIVING");
            if (BuildConstants.IGNORE_DEVICE_SPEED) {
                stopTrip(0, terminationType, snoozeTime);
            } else {
                stopTrip(2, terminationType, snoozeTime);
            }
        } else if (tripState != TripState.STARTING && tripState != TripState.AIRPLANE) {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("SLEEP", "snooze(long snoozeTime)  ---: TripState.___NOT___DRIVING");
            removeActivityUpdates();
            scheduleSnoozeAlarm(snoozeTime);
        } else {
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("SLEEP", "snooze(long snoozeTime)  ---: TripState.___STARTING");
            unregisterLocationListener();
            scheduleSnoozeAlarm(snoozeTime);
            tripState = TripState.PARKING;
        }
    }

    /**
     * A drive stops with type 11 and delay -1, which is passed to the snooze alarm; otherwise
     * activity updates are removed and no alarm is armed here.
     */
    public void sleepWithoutWake() {
        if (tripState == TripState.DRIVING) {
            sendTripNotification(4, 2);
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("SLEEP", "sleepWithoutWake  ---: TripState.DRIVING");
            stopTrip(2, 11, -1L);
        } else {
            sendTripNotification(4, 4);
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("SLEEP", "sleepWithoutWake  ---: TripState.___NOT___DRIVING");
            removeActivityUpdates();
        }
    }

    public void restartActivityRecognition() {
        requestActivityUpdates();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (ConfigHelper.logCollect)
            DriveLogger.getInstance().log(74);
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "onLowMemory");

        handleTripOnLowMemory();
    }

    private void uploadRawData() {
        RawDataController.triggerUploadeRawData(this);
    }

    /**
     * Type 12 from DRIVING only; the trip is saved if valid, but saveTripOnStop does not submit
     * type 12 to the server.
     */
    public void endTripByUser() {
        if (tripState == TripState.DRIVING) {
            stopTrip(2, 12, 1L);
        }
    }

    /**
     * Marks the bean removed before a discarding stop, so the stop broadcast carries
     * isTripToBeRemoved, no finished broadcast is sent, and sleep is set for 20 minutes.
     */
    public void stopTripAndRemove() {
        if (tripState == TripState.DRIVING) {
            tripBean.setRemovedStatus(true);
            stopTripAsync(2, 12, 1L, true);
        }
    }

    /**
     * Finishes every GPS coordinate log named in the database, then, for each trip returned as
     * terminated, keeps valid ones (same distance and time rule) by marking them terminated and
     * deletes the rest.
     */
    private void processUnhandledTrips() {
        ArrayList<DwTripBean> terminatedTrips = TripDatabaseGateway.getTerminatedTrips(this);

        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "processUnhandledTrips() the number of invalid trips are " + terminatedTrips.size());

        String[] dockedRawDataTripIds = DwDatabaseHandler.getInstance(this).getGpsCoordFileNames();

        if (dockedRawDataTripIds != null) {
            for (String tripRawDataFileName : dockedRawDataTripIds) {
                FileUtil writer = new FileUtil(DrivewiseApplication.getAppContext(), tripRawDataFileName);
                writer.finishLog();
            }
        }

        for (DwTripBean trip : terminatedTrips) {
            if (trip.getDistance() > ConfigHelper.minTripDistance && trip.getDuration() >= ConfigHelper.minTripTime) {
                DwDatabaseHandler.getInstance(this).updateTripInProgressAsTerminated(trip.getTripId());
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "processUnhandledTrips() Valid Trip update Trip in progress as Terminated");
                if (ConfigHelper.logCollect)
                    DriveLogger.getInstance().log(60);
            } else {
                DwDatabaseHandler.getInstance(this).deleteTrip(trip.getTripId());
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwBackgroundService", "processUnhandledTrips() Invalid Trip delete trips");
            }
        }
    }


    /**
     * Listens for the app's own airplane-mode local broadcast, not the system action.
     */
    private void registerAirplaneModeReceiver() {

        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("ACTIVITY_REC", "Register ForAirPlaneModeChange");
        createAirplaneModeReceiver();

        IntentFilter airplaneModeFilter = new IntentFilter();
        airplaneModeFilter.addAction("com.syvadex.drivewise.AIRPLANE_MODE_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(airplaneModeReceiver, airplaneModeFilter);
    }

    private void createAirplaneModeReceiver() {

        if (airplaneModeReceiver == null) {
            airplaneModeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (BuildConstants.LOGGING_ENABLED)
                        FileLogger.logInfo("DwBackgroundService", "Airplane Mode changed");
                    // Airplane on removes recognition; a STARTING cycle is cancelled without a
                    // stop (trip-check alarm, listener), while any other state, PARKING included,
                    // goes through stopTrip with type 23. Airplane off restarts recognition unless
                    // sleep is enabled.
                    if (intent.getBooleanExtra("airplanemode", false)) {
                        FileLogger.logInfo("DwBackgroundService", "Airplane Mode on");
                        removeActivityUpdates();
                        if (BuildConstants.LOGGING_ENABLED)
                            FileLogger.logInfo("DwBackgroundService", "Un register ActivityRecognition :AirPlane Mode changed Detected");
                        if (tripState == TripState.STARTING) {
                            if (BuildConstants.LOGGING_ENABLED)
                                FileLogger.logInfo("DwBackgroundService", "Un register location manager :AirPlane Mode changed Detected");
                            AlarmScheduler.getInstance().cancelAlarm(DwBackgroundService.this, 1007);
                            tripState = TripState.PARKING;
                            unregisterLocationListener();
                        } else {
                            if (BuildConstants.LOGGING_ENABLED)
                                FileLogger.logInfo("DwBackgroundService", "Stopping Ongoing Trip - Reason :AirPlane Mode changed Detected");
                            stopTrip(0, 23, 1L);
                        }
                    } else {
                        if (BuildConstants.LOGGING_ENABLED)
                            FileLogger.logInfo("DwBackgroundService", "Airplane Mode off");
                        if (!isSleepEnabled()) {
                            requestActivityUpdates();
                        }
                    }
                }
            };
        }
    }

    private boolean isBatterySafe() {
        boolean batterySafe = DeviceUtils.isBatterySufficient(this);
        if (BuildConstants.LOGGING_ENABLED)
            FileLogger.logInfo("DwBackgroundService", "isBatterySafe-" + batterySafe);
        return batterySafe;
    }

    private void unregisterAirplaneModeReceiver() {

        if (airplaneModeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(airplaneModeReceiver);
            airplaneModeReceiver = null;
            if (BuildConstants.LOGGING_ENABLED)
                FileLogger.logInfo("DwBackgroundService", "airPlaneModeReceiver UnRegistered");
        }
    }

    /**
     * Creates the notifier when onCreate has not yet done so; notifier errors are logged and not
     * rethrown.
     */
    private void sendTripNotification(int tripNotificationType, int message) {
        try {
            if (activityNotifier == null)
                initActivityNotifier();
            activityNotifier.onNotificationTriggered(tripNotificationType, message, this);
        } catch (ActivityNotifyException e) {
            if (BuildConstants.LOGGING_ENABLED) {
                FileLogger.logException("DwBackgroundService", e);
            }
        }
    }

    public void checkStandbyAndStorageNotifiers() {

        if (logCallback == null)
            initActivityNotifier();
        try {
            activityNotifier.triggerNotifiers(this, 4, 3);
        } catch (ActivityNotifyException e) {
            if (BuildConstants.LOGGING_ENABLED) {
                FileLogger.logException("DwBackgroundService", e);
            }
        }
    }

    private void initErrorLogManager() {
        errorLogManager = ErrorLogManager.getInstance();
        errorLogManager.setErrorListener(errorCallback);
    }

    /**
     * Thresholds are the speed threshold constant (max) and 5.0 (min). Notifier ids 1 to 4 share
     * the dashboard intent and an icon chosen by API level; status 1 is the same idle status
     * endTrip restores.
     */
    private void initActivityNotifier() {
        activityNotifier = NotifierManager.getInstance();
        ThresholdConfig config = new ThresholdConfig();
        config.maxThreshold = TripLogUtils.ThresholdConstants.speedThreshold;
        config.minThreshold = 5.0F;

        activityNotifier.setConfig(config);

        Intent activityIntent = new Intent(this, DwDashboardTabActivity.class);
        activityIntent.putExtra("NOTIFIER_CALL_BACK_ACTIVITY", "DwGenericActivity");

        int icon;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            icon = com.syvadex.drivewisemobile.R.drawable.notification_icon;
        else
            icon = com.syvadex.drivewisemobile.R.drawable.ic_launcher;
        activityNotifier.registerNotifier(this, 2, activityIntent, icon);
        activityNotifier.registerNotifier(this, 3, activityIntent, icon);
        activityNotifier.registerNotifier(this, 4, activityIntent, icon);
        activityNotifier.registerNotifier(this, 1, activityIntent, icon);
        activityNotifier.setListener(logCallback);
        activityNotifier.setNotifierStatus(this, 1);


    }

    /**
     * Resets for a new cycle and marks STARTING without registering location updates or alarms, so
     * locations must then come through onLocationReceived or a listener already running.
     */
    public void restartTripDetection() {

        tripEnding = false;
        initTripState();
        tripState = TripState.STARTING;
    }

    public void stopTrip(int userTerminationId, int tripTerminationId) {
        stopTrip(userTerminationId, tripTerminationId, 1L);
    }

    /**
     * Accepted only with simulation enabled and in STARTING, DRIVING or AIRPLANE. It runs on the
     * caller's thread, feeds the black-box session during a drive, and unlike handleLocation does
     * not check tripEnding.
     */
    public void onLocationReceived(Location location) {

        if ((tripState == TripState.STARTING || tripState == TripState.DRIVING || tripState == TripState.AIRPLANE)
                && location != null && SimulationPrefs.isSimulationEnabled(this)) {
            if (tripSession != null && tripState == TripState.DRIVING)
                tripSession.onLocation(location);

            processLocation(location, -1);
        }

    }

    /**
     * A missing key defaults to 0 and -1 means no wake-up, so both read as inactive.
     */
    private boolean isSleepActive() {
        long sleepWakeupTime = PrefsStore.getPref(this, "sleepWakeupTimeinMillis", 0L);
        return System.currentTimeMillis() < sleepWakeupTime;
    }

    /**
     * Location callback handed to LocationUpdater. Its own previousLocation serves only the speed
     * override and is separate from the service's previousLocation.
     */
    public class LocationUpdateListener implements GpsStatus.Listener, LocationListener {
        private Location previousLocation;
        private final String tag;

        public LocationUpdateListener() {
            tag = "DwLocationListener";
        }

        @Override
        public void onGpsStatusChanged(int i) {

        }

        /**
         * Hands each location to the trip executor so processing is serialized off the callback
         * thread; locations are dropped when no trip executor exists or it has been shut down.
         */
        @Override
        public void onLocationChanged(final Location location) {

            if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("DwLocationListener", "Executer Service is null. Ignoring the location");
                return;
            }
            if (location != null) {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {

                        if (BuildConstants.LOGGING_ENABLED)
                            FileLogger.logInfo("DwLocationListener", "GPS Lat, Long:" + location.getLatitude() + "," + location.getLongitude());
                        if (BuildConstants.LOGGING_ENABLED)
                            FileLogger.logInfo("DwLocationListener", "Speed:" + location.getSpeed() + ", Accuracy: " + location.getAccuracy());

                        // When device speed is ignored, the reported speed is replaced by 3D
                        // distance over time from the previous callback location; the first
                        // location gets 0.
                        if (BuildConstants.IGNORE_DEVICE_SPEED) {
                            location.setSpeed(computeSpeed(previousLocation, location));
                        }
                        // Assign current location as previous
                        previousLocation = location;

                        // State is read when the task runs, so a location queued before a stop is
                        // dropped if the state has changed.
                        if (tripState == TripState.STARTING || tripState == TripState.DRIVING || tripState == TripState.AIRPLANE) {
                            if (location != null) {
                                handleLocation(location);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Computes 3D distance including altitude in meters.
         */
        private float computeDistance3d(Location previousLocation, Location currentLocation) {
            if (previousLocation == null || currentLocation == null) {
                return 0f;
            }
            float distance2d = Math.abs(currentLocation.distanceTo(previousLocation));
            float altitudeDiff = Math.abs((float) (currentLocation.getAltitude() - previousLocation
                    .getAltitude()));
            return Math.abs((float) Math.sqrt(distance2d * distance2d + altitudeDiff * altitudeDiff));
        }

        /**
         * Example: 50 m over 5000 ms gives 10 m/s; equal timestamps or no previous location give
         * 0.
         */
        private float computeSpeed(Location previousLocation,
                                   Location currentLocation) {
            float speed = 0.0f;
            if (previousLocation == null) {
                return speed;
            }
            long timeDiffInMillis = currentLocation.getTime() - previousLocation.getTime();
            if (timeDiffInMillis != 0) {
                float distance = computeDistance3d(previousLocation, currentLocation);
                speed = distance / (timeDiffInMillis / 1000f);
                if (BuildConstants.LOGGING_ENABLED)
                    FileLogger.logInfo("Notification", "Notification >> Speed:" + speed);

                return speed;
            } else {
                return speed;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }
}
