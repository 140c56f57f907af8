/*
 * Shared test helpers that put the app into known states and run it forward. freshProcess clears
 * the app's static singletons and counters, and startServer brings up the stub server where
 * DebugConfig.SERVER_URL points. signIn, enrollPolicy, storeRecordedTrip and startDriving drive
 * the real controllers, database and recorder the way the app's screens and the system would.
 * Nearly all waiting goes through waitFor, which advances the Robolectric main looper in 100 ms
 * steps so that callbacks and delayed posts run while background threads finish. The screen
 * helpers read back the visible text of an activity or a dialog.
 */
package com.syvadex.drivewise.testing;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvadex.drivewise.activityrecognition.ActivityRecognitionIntentService;
import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.ActivationController;
import com.syvadex.drivewise.controllers.EnrollmentController;
import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewise.receivers.DwAlarmReceiver;
import com.syvadex.drivewise.service.DwBackgroundService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.concurrent.ThreadPoolExecutor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.StubServer;
import unnamed.AuthTokenStore;
import unnamed.BrakingLocation;
import unnamed.DebugConfig;
import unnamed.DwDatabaseHandler;
import unnamed.FileUtil;
import unnamed.LocationUpdater;
import unnamed.PerformanceCache;
import unnamed.TabFilter;
import unnamed.VisitStateFlags;
import unnamed.TripDatabaseGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stub server on the app's configured address, main-looper pumping while the
 * app's background work runs, and the visible texts of a screen.
 */
public final class TestEnv {

    private TestEnv() {
    }

    /**
     * Gives the test the app's process-wide state of a freshly started process. Robolectric keeps
     * one class loader for many tests, so the app's singletons would otherwise still hold the
     * previous test's application, databases, caches, flags and local broadcast receivers.
     */
    public static void freshProcess() {
        // Work that an earlier test left on the controllers' pool ends first, so that it does not
        // open this test's databases under the earlier application.
        ThreadPoolExecutor controllers = ReflectionHelpers.getStaticField(Controller.class, "mExecutorService");
        // Polls every 20 ms while the pool has an active thread or a queued task, for at most 5 s
        // of wall time; after that it carries on whether or not the pool is idle.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && (controllers.getActiveCount() > 0 || !controllers.getQueue().isEmpty()); ) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than swallowing it.
                Thread.currentThread().interrupt();
            }
        }
        // Each pair names a class and a static field that is set to null, so the app builds that
        // object again on first use with this test's application; LocalBroadcastManager's instance
        // is among them, so receivers registered by earlier tests drop away with it.
        for (String[] field : new String[][] {{"unnamed.DwDatabaseHandler", "instance"}, {"unnamed.DwDatabaseAdapter", "dbHelper"},
                {"unnamed.DwDatabaseAdapter", "database"}, {"unnamed.DriveWiseDatabaseHelper", "instance"},
                {"unnamed.DatabaseHelper", "instance"}, {"unnamed.ChallengeDatabase", "challengeDb"},
                {"unnamed.ChallengeDatabase", "challengeDbHelper"}, {"unnamed.ChallengeDbHelper", "sChallengeDbHelper"},
                {"unnamed.ChallengeManager", "manager"}, {"unnamed.ChallengeDao", "instance"},
                {"unnamed.MapLoaderImpl", "instance"}, {"unnamed.RequestManager", "instance"}, {"unnamed.RequestQueueManager", "instance"},
                {"unnamed.OAuthTokenManager", "instance"}, {"unnamed.SnsManager", "instance"}, {"unnamed.SnsDialog", "instance"},
                {"unnamed.TripCountManager", "instance"}, {"unnamed.PerformanceCache", "cachedPoints"}, {"unnamed.LocationUpdater", "instance"},
                {"com.google.android.gms.gcm.GcmNetworkManager", "instance"}, {"com.google.android.gms.iid.InstanceID", "instance"},
                {"unnamed.AnalyticsUtils", "context"},
                {"unnamed.EnrollmentUtil", "userType"}, {"unnamed.EnrollmentUtil", "securityQuestionsJson"},
                {"android.support.v4.content.LocalBroadcastManager", "mInstance"}}) {
            // A class that cannot be found makes classNamed throw and fails the setup; a field
            // that does not exist fails inside ReflectionHelpers.
            ReflectionHelpers.setStaticField(classNamed(field[0]), field[1], null);
        }
        // Trip counters and enrollment states go back to 0.
        for (String[] field : new String[][] {{"unnamed.TripCountManager", "tripCount"}, {"unnamed.TripCountManager", "lastTripCount"},
                {"unnamed.EnrollmentUtil", "enrolledState"}, {"unnamed.EnrollmentUtil", "eligibleState"}}) {
            ReflectionHelpers.setStaticField(classNamed(field[0]), field[1], 0);
        }
        // The EULA flag goes back to false, and the security questions time to 0 as a long, to
        // match that field's type.
        ReflectionHelpers.setStaticField(classNamed("unnamed.EnrollmentUtil"), "eulaAccepted", false);
        ReflectionHelpers.setStaticField(classNamed("unnamed.EnrollmentUtil"), "securityQuestionsTime", 0L);
        TabFilter.clearExcludedTabs();
        VisitStateFlags.clearFlags();
        // Builds the database handler again under the current application and runs one trip count
        // query through it before the test's own code does.
        DwDatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).getTripCount();
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked one, so the reset lists can name
     * classes inline as strings.
     */
    private static Class<?> classNamed(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the stub server, with the seed data, on the port of DebugConfig.SERVER_URL. */
    public static StubServer startServer() throws IOException {
        // URI.getPort gives -1 when the URL has no explicit port, so DebugConfig.SERVER_URL has to
        // name one for the app's requests to reach this server.
        return StubServer.start(URI.create(DebugConfig.SERVER_URL).getPort(), new File("stubs/seed.json"));
    }

    /** Starts the stub server as startServer does, with the seed data as the given change leaves it. */
    public static StubServer startServer(Consumer<JsonObject> seedChange) throws IOException {
        // The seed is read as UTF-8, handed to seedChange to edit in place, and written to a
        // temporary file, so stubs/seed.json itself stays the same for every test.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        seedChange.accept(seed);
        File seedFile = File.createTempFile("seed", ".json");
        // The temporary copy is removed only when the JVM exits, so each call leaves one more file
        // until then.
        seedFile.deleteOnExit();
        Files.write(seedFile.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        return StubServer.start(URI.create(DebugConfig.SERVER_URL).getPort(), seedFile);
    }

    /**
     * Runs the main looper, moving its clock on 100 ms a round so that delayed posts come due,
     * until the condition holds; fails after 20 seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each round moves the looper clock 100 ms, so a post delayed by 5 s comes due after
            // about 50 rounds, however long they take in wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked before the deadline, so one that comes true in the last
            // round still passes.
            if (condition.getAsBoolean()) {
                return;
            }
            // The 20 s limit is wall time, while the looper clock moves 100 ms a round however
            // fast the rounds run.
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                // The short sleep gives background threads, such as the controllers' pool, time to
                // finish and post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("Interrupted waiting for " + what);
            }
        }
    }

    /**
     * Signs a member in as the sign-in screen does (ActivationController's eligibility check with
     * the user id and password) and waits for the performance and points it then fetches, then
     * applies the enrollment status it stored, as the app's EnrollmentChanged alarm does through
     * DwAlarmReceiver.
     */
    public static void signIn(String userId, String password) {
        Context app = RuntimeEnvironment.getApplication();
        // Either callback sets outcome, so the wait ends on a failed sign-in too, and the
        // assertion then shows the error result.
        AtomicReference<String> outcome = new AtomicReference<>();
        Controller.executeAsync(new ControllerRequest(app, "checkEnrollmentEligibility", new Object[] {userId, password},
                new CallBackListener() {
                    @Override
                    public void onSuccess(ControllerResponse response) {
                        outcome.set("signed in");
                    }

                    @Override
                    public void onError(ControllerResponse response) {
                        outcome.set("sign-in failed: " + response.getResult());
                    }
                }), ActivationController.class);
        waitFor("the sign-in", () -> outcome.get() != null);
        assertEquals("signed in", outcome.get());
        // Once the sign-in succeeds it goes on to fetch performance and points; the wait lasts
        // until PerformanceCache is no longer stale, and only then is the enrollment change
        // applied.
        waitFor("the member's performance and points", () -> !PerformanceCache.isStale(app));
        // Calls the receiver directly with the EnrollmentChanged action, as the alarm would
        // deliver it, so the stored status takes effect without waiting for an alarm.
        new DwAlarmReceiver().onReceive(app, new Intent("com.syvadex.drivewise.EnrollmentChanged"));
    }

    /**
     * Enrolls the signed-in member's policy (the one the sign-in stored) as the documents screen
     * does once the terms are accepted (EnrollmentController's enrollPolicy), and waits for it.
     */
    public static void enrollPolicy() {
        Context app = RuntimeEnvironment.getApplication();
        AtomicReference<Integer> status = new AtomicReference<>();
        // The policy number is the one the sign-in stored, so signIn has to run first.
        Controller.executeAsync(new ControllerRequest(app, "enrollPolicy", new Object[] {AuthTokenStore.getPolicyNumber(app)},
                new CallBackListener() {
                    @Override
                    public void onSuccess(ControllerResponse response) {
                        // Both callbacks store the status, so an error also ends the wait, and the
                        // check for 7 then reports the status that came back.
                        status.set(response.getStatus());
                    }

                    @Override
                    public void onError(ControllerResponse response) {
                        status.set(response.getStatus());
                    }
                }), EnrollmentController.class);
        waitFor("the policy enrollment", () -> status.get() != null);
        assertEquals(7, (int) status.get());
    }

    /**
     * Stores a finished 20-minute, 7.5-mile trip as the trip recorder leaves it: its GPX trail,
     * eight points heading north-west from 41.88,-87.63, written through FileUtil, and its row,
     * not yet submitted, through DwDatabaseHandler. The device's storage is mounted with room.
     */
    public static DwTripBean storeRecordedTrip(String tripId, long start) {
        Context app = RuntimeEnvironment.getApplication();
        // Mounts external storage and registers free space for the app's external files directory
        // before FileUtil writes the trail.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1_000_000, 500_000, 500_000);
        FileUtil gpx = new FileUtil(app, AuthTokenStore.getMemberId(app), tripId);
        // Point i lies i * 0.002 degrees north and west of the start and i * 15 s after it, so the
        // eighth point, i = 7, is at 41.894,-87.644, the end location set below, and at start +
        // 105 s.
        for (int i = 0; i < 8; i++) {
            Location location = new Location("gps");
            location.setLatitude(41.88 + i * 0.002);
            location.setLongitude(-87.63 - i * 0.002);
            location.setSpeed(12f);
            location.setTime(start + i * 15000L);
            gpx.logLocation(new BrakingLocation(location), null, true, false);
        }
        gpx.finishLog();
        DwTripBean trip = new DwTripBean();
        trip.setTripId(tripId);
        trip.setMembershipId(AuthTokenStore.getMemberId(app));
        trip.setStartTime(start);
        // The row states 20 minutes and 12,070 m (about 7.5 miles); these values are set directly
        // and are not derived from the eight trail points.
        trip.setEndTime(start + 20 * 60000L);
        trip.setDuration(20 * 60000L);
        trip.setDistance(12070f);
        trip.setMaxSpeed(40f);
        trip.setAvgSpeed(22f);
        trip.setTerminationType("3");
        trip.setStartLocation("41.88,-87.63");
        trip.setEndLocation("41.894,-87.644");
        // The row refers to the trail by its file path and is stored as not submitted.
        trip.setGpsCoordFileName(gpx.getFilePath());
        trip.setSubmitted(false);
        // Scoring runs after every field is set and before the row is stored.
        trip.calcualteScore(app);
        DwDatabaseHandler.getInstance(app).insertOrUpdateTrip(trip, false);
        return trip;
    }

    /**
     * Starts the trip recorder (DwBackgroundService, as the system runs it) and drives it into a
     * trip: activity recognition reports IN_VEHICLE through the app's recognition service, then GPS
     * fixes at 22 m/s head north from 41.88,-87.63 until the recorder reports driving.
     */
    public static ServiceController<DwBackgroundService> startDriving() {
        Application app = RuntimeEnvironment.getApplication();
        // A new process builds its location singleton from its own application.
        ReflectionHelpers.setStaticField(LocationUpdater.class, "instance", null);
        // registerReceiver with a null receiver returns the current sticky battery broadcast, or
        // null when none was sent; only then is a default of 80 percent on battery supplied, so a
        // level a test set earlier is kept.
        if (app.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)) == null) {
            setBattery(80, 0);
        }
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1, as for a first
        // start by the system.
        ServiceController<DwBackgroundService> engine = Robolectric.buildService(DwBackgroundService.class,
                new Intent(app, DwBackgroundService.class)).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, DwBackgroundService.class);
        // Lists the recorder as a running service, for code that looks it up among
        // ActivityManager's running services.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        // A 95 percent IN_VEHICLE result; Play services hands it to the app by starting
        // ActivityRecognitionIntentService, and Robolectric only queues that start.
        ActivityRecognition.ActivityRecognitionApi.deliverResult(app, new ActivityRecognitionResult(Collections.singletonList(
                new DetectedActivity(DetectedActivity.IN_VEHICLE, 95)), System.currentTimeMillis(), SystemClock.elapsedRealtime()));
        Intent recognized;
        // Skips other services the app started until it reaches the recognition service's intent;
        // the assertion fails if the queue runs out first.
        do {
            recognized = shadowOf(app).getNextStartedService();
            assertNotNull("the recognition service was not started", recognized);
        } while (!recognized.getComponent().getClassName().equals(ActivityRecognitionIntentService.class.getName()));
        Robolectric.buildIntentService(ActivityRecognitionIntentService.class, recognized).handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        // Three fixes about 22 m apart (0.0002 degrees of latitude each), one looper second apart,
        // at 22 m/s.
        for (int i = 0; i < 3; i++) {
            gpsFix(41.88 + i * 0.0002, -87.63, 22f);
        }
        // Driving alone is not enough: a row in GPSTRAIL shows that the recorder has also written
        // a point.
        waitFor("the trip to start with its first trail point", () -> engine.get().isDriving() && rowCount("GPSTRAIL") > 0);
        return engine;
    }

    /** The number of rows in a table of the app's database. */
    public static int rowCount(String table) {
        // The table name is pasted into the SQL, so only fixed table names from the tests belong
        // here.
        try (Cursor rows = TripDatabaseGateway.queryRows(RuntimeEnvironment.getApplication(), "SELECT COUNT(*) FROM " + table)) {
            // COUNT(*) gives one row; 0 is the fallback if the cursor comes back empty.
            return rows.moveToFirst() ? rows.getInt(0) : 0;
        }
    }

    /** GPS fixes carry the wall-clock time of the run's start plus the looper clock's advance. */
    private static final long GPS_CLOCK_BASE = System.currentTimeMillis();

    /** Delivers a GPS fix at the given place and speed (m/s), then moves the clock on one second. */
    public static void gpsFix(double latitude, double longitude, float speed) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setSpeed(speed);
        fix.setAccuracy(5f);
        // elapsedRealtime is advanced by the looper's idleFor, so fix times move forward with the
        // simulated seconds while staying near the real date.
        fix.setTime(GPS_CLOCK_BASE + SystemClock.elapsedRealtime());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        // The recorder handles fixes on its own thread; like a device at one fix a second, it is
        // done with this one before the next comes.
        DwBackgroundService engine = DwBackgroundService.getInstance();
        // The executor is read by reflection from the running recorder; with no recorder, or an
        // executor that is missing or shut down, the fix is not waited for.
        ExecutorService fixes = engine == null ? null : ReflectionHelpers.getField(engine, "executor");
        if (fixes != null && !fixes.isShutdown()) {
            try {
                // An empty task submitted after the fix is waited on for up to 20 s; a timeout or
                // any other failure becomes an AssertionError.
                fixes.submit(() -> { }).get(20, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new AssertionError("The recorder did not handle a GPS fix", e);
            }
        }
        // One looper second passes after every fix, so alarms and delayed posts see one fix a
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Takes every network of the device down, as when it loses its connection. */
    public static void disconnectNetwork() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Only networks the shadow already knows are replaced, each with a disconnected and
        // unavailable NetworkInfo; the active network is left as it was, and no connectivity
        // broadcast is sent.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(connectivity).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, network.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }

    /**
     * The device's battery state, as the system's sticky ACTION_BATTERY_CHANGED broadcast gives it:
     * the level in percent and where it is plugged in (a BatteryManager.BATTERY_PLUGGED_ value, or
     * 0 on battery).
     */
    public static void setBattery(int percent, int plugged) {
        // EXTRA_SCALE 100 makes the level a percentage, and the status is charging whenever
        // plugged is non-zero; being sticky, this intent is what registerReceiver(null, ...)
        // returns afterwards, as in startDriving.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, plugged != 0 ? BatteryManager.BATTERY_STATUS_CHARGING
                        : BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /** Gives the device the SMS service that a phone has, so that SmsManager can send. */
    public static void enableSms() {
        // Registers a proxy ISms under the "isms" service name; every call answers by its return
        // type: a new Binder for IBinder, 1 for int, false for boolean, 0L for long and null for
        // anything else.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
                new Class<?>[] {ISms.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return type == IBinder.class ? new Binder() : type == int.class ? 1 : type == boolean.class ? false
                            : type == long.class ? 0L : null;
                }));
    }

    /** The texts of the visible text views on the activity's screen, one per line. */
    public static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    /** The texts of the visible text views of the dialog, one per line. */
    public static String dialogText(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * Walks the tree depth first in child order: an invisible or gone view is skipped together
     * with all its children, and text views with empty text add nothing.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
