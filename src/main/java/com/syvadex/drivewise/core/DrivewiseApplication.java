/*
 * Bootstraps the process when the app starts: it stores the application context in a static field,
 * configures error reporting for the build type, starts background threads, runs startup checks,
 * and schedules the enrollment check and a nightly alarm. The static context is assigned first in
 * onCreate, because getAppContext returns null until then and the threads and checks below read it
 * through that method. Non-production builds also enable StrictMode logging and copy bundled
 * simulation assets to storage. Two nested threads handle work off the main thread: one copies the
 * simulation files, the other moves legacy external-storage folders once.
 */
package com.syvadex.drivewise.core;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;

import com.apptentive.android.sdk.Apptentive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import unnamed.AlarmScheduler;
import unnamed.ActivityVisibilityTracker;
import unnamed.StorageMigrationThread;
import unnamed.ContextHelper;
import unnamed.SqlQueries;
import unnamed.DbValues;
import unnamed.DebugConfig;
import unnamed.DriveLogger;
import unnamed.DrivingEngine;
import unnamed.DwDatabaseHandler;
import unnamed.ErrorReporter;
import unnamed.EnrollmentUtil;
import unnamed.EventLogger;
import unnamed.ExceptionLogger;
import unnamed.FileLogger;
import unnamed.FileMover;
import unnamed.ConfigHelper;
import unnamed.RequestManager;
import unnamed.PrefsStore;
import unnamed.SimulationPrefs;
import unnamed.TripDatabaseGateway;

public class DrivewiseApplication extends Application {
    /**
     * Set once in onCreate and never cleared; every static caller in this file goes through
     * getAppContext.
     */
    private static Context appContext;
    private static final String TAG = DrivewiseApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        registerActivityLifecycleCallbacks(new ActivityVisibilityTracker());
        if (DebugConfig.isProdVersion) {
            ErrorReporter.setEnvironment("Release");
        } else {
            ErrorReporter.setEnvironment("Testing");
            ErrorReporter.enableDebugLogging();
        }
        // This is the nested StorageMigrationThread declared below, distinct from the one-argument
        // class of the same simple name constructed on the next lines.
        Thread storageMigrationThread = new DrivewiseApplication.StorageMigrationThread();
        storageMigrationThread.start();

        Thread startupThread = new unnamed.StorageMigrationThread(DrivewiseApplication.appContext);
        startupThread.start();
        ErrorReporter.init(this, DebugConfig.BuildConstants.analyticsId);

        Locale.setDefault(Locale.US);

        Apptentive.register(this, "YOUR_APPTENTIVE_API_KEY");

        performStartupChecks();

        // Any status other than 0 counts as enrolled.
        boolean isEnrolled = EnrollmentUtil.getCurrentEnrollmentStatus(getAppContext()) != 0;
        EnrollmentUtil.scheduleStatusCheck(getAppContext(), isEnrolled);

        scheduleNightlyAlarm();
        if (!DebugConfig.isProdVersion) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .penaltyLog()
                    .build());
            Thread simulation = new SimulationCopyThread();
            simulation.start();
        }

        FileLogger.logDisabled = DebugConfig.isProdVersion;
        RequestManager.getInstance(getAppContext()).setLoggingDisabled(DebugConfig.isOfflineMode);
    }

    /**
     * @return the appContext
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Sets the first trigger to a random minute and second within hour 0 of tomorrow. For example,
     * run at 14:20 on day N, the calendar becomes day N+1 14:20, then 00:mm:ss with random mm and
     * ss in 0–59, such as 00:37:12. Milliseconds are left at their current value. The alarm then
     * repeats every AlarmManager.INTERVAL_DAY.
     */
    private void scheduleNightlyAlarm() {

        Calendar alarmTime = Calendar.getInstance();
        alarmTime.add(Calendar.DAY_OF_YEAR, 1);
        alarmTime.set(Calendar.HOUR_OF_DAY, 0);
        Random random = new Random();
        alarmTime.set(Calendar.MINUTE, random.nextInt(60));
        alarmTime.set(Calendar.SECOND, random.nextInt(60));

        AlarmScheduler.getInstance().scheduleRepeatingAlarm(this, "com.syvadex.drivewise.alarm.nightly.service",
                2000, alarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so appContext is still null here; ContextHelper receives the
        // application instance directly.
        ContextHelper.attach(this);
    }

    @Override
    public void onLowMemory() {
        if(ConfigHelper.logCollect)
            DriveLogger.getInstance().log(74);
        // System.gc only asks the runtime to collect; it does not guarantee memory is freed before
        // super.onLowMemory runs.
        releaseMemory();
        super.onLowMemory();
        ErrorReporter.leaveBreadcrumb(DrivewiseApplication.class.getName() + " - onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ErrorReporter.leaveBreadcrumb(DrivewiseApplication.class.getName() + " - onTrimMemory");
    }

    /**
     * Try to release some memory if it is needed.
     */
    private void releaseMemory() {
        if (DebugConfig.isLogEnabled) {
            FileLogger.logInfo("GoLiveApplication", "App Running on Low Memory");
        }
        System.gc();
    }

    /**
     * Resets the default locale to US whenever the configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(ConfigHelper.logCollect)
            DriveLogger.getInstance().log(75);
        // The configuration change may carry the device locale, so the US default set in onCreate
        // is applied again.
        Locale.setDefault(Locale.US);
    }

    private void performStartupChecks() {

        if (DebugConfig.getConfig() == null) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logInfo("GoLiveApplication", "sBaseBuildConstant is null");
            }
        }

        if (DebugConfig.isAppThreadExceptionSet) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionLogger());
        }

        // Encryption is initialised before the trip recovery and row deletion below touch stored
        // data.
        DbValues.initEncryption(DrivewiseApplication.getAppContext());
        ConfigHelper.applyConfiguration();

        // A non-empty TRIPID means a trip was still marked in progress when the process last
        // stopped.
        String tripId = PrefsStore.getPref(this, "TRIPID", "");
        if (!TextUtils.isEmpty(tripId)) {
            ErrorReporter.logEvent("TripRecovery");
            if (!DebugConfig.isProdVersion) {
                ErrorReporter.flushEvents();
            }
            // A trip id left behind means that trip was interrupted; mark it as such.
            DwDatabaseHandler.getInstance(this).updateTripAsInterrupted(tripId);

            EventLogger.logEventWithPage("/mobile_app/drivewise/trip in progress", "event23");
            // Clearing the id makes the recovery run only once for each leftover trip.
            PrefsStore.putPref(this, "TRIPID", "");
        }

        TripDatabaseGateway.deleteRows(DrivewiseApplication.getAppContext(), "GPSTRAIL", SqlQueries.orphanedTripsClause());
        DrivingEngine.startEngine(DrivewiseApplication.getAppContext());

        // Production builds switch simulation modes off on every launch, whatever was stored
        // before.
        if (DebugConfig.isProdVersion) {
            SimulationPrefs.setSimulationEnabled(getAppContext(), false);
            SimulationPrefs.setFastSimulationEnabled(getAppContext(), false);
            PrefsStore.putPref(getAppContext(), "DISPLAY_SECRET_STUFF", false);
        }

        if (DebugConfig.isLogEnabled) {
            FileLogger.logInfo("SIM_MODE", "Sim mode: " + SimulationPrefs.isSimulationEnabled(getAppContext()));
        }
        if (DebugConfig.isLogEnabled) {
            FileLogger.logInfo("SIM_MODE", "Fast Sim mode: " + SimulationPrefs.isFastSimulationEnabled(getAppContext()));
        }
    }

    class SimulationCopyThread extends Thread {
        private SimulationCopyThread() {}

        @Override
        public void run() {
            copySimulationAssets(DrivewiseApplication.getAppContext());
        }

        /**
         * Copies each entry of the assets "simulation" folder into SimulationPrefs.SIMULATION_DIR,
         * replacing any existing file by deleting and recreating it. The first IOException ends
         * the loop, so the remaining files are skipped.
         */
        private void copySimulationAssets(Context context) {
            AssetManager assetManager = context.getAssets();
            OutputStream out = null;
            InputStream in = null;
            try {
                String[] files = assetManager.list("simulation");


                for (String filename : files) {
                    in = assetManager.open("simulation" + File.separator + filename);
                    File simulationDir = new File(SimulationPrefs.SIMULATION_DIR);
                    if (!simulationDir.exists()) {
                        simulationDir.mkdirs();
                    }
                    File outFile = new File(SimulationPrefs.SIMULATION_DIR + File.separator + filename);
                    if (!outFile.exists()) {
                        outFile.createNewFile();
                    } else {
                        outFile.delete();
                        outFile.createNewFile();
                    }
                    out = new FileOutputStream(SimulationPrefs.SIMULATION_DIR + File.separator + filename);
                    copyStream(in, out);
                    in.close();
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logInfo("Simulation", "Exception While copying asset files to SD Card");
                }
            }
        }

        /**
         * Copies in 1024-byte chunks and writes only the bytes actually read. For example, a
         * 2500-byte asset is read as 1024, 1024 and 452 bytes, then read returns -1 and the loop
         * ends.
         */
        private void copyStream(InputStream input, OutputStream out)
                throws IOException {

            byte[] buffer = new byte[1024];
            int read;

            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }


        }
    }

    class StorageMigrationThread extends Thread {
        private StorageMigrationThread() {}

        @Override
        public void run() {
            boolean success;
            // Once the flag is true the whole migration is skipped. Until then it is retried on
            // every launch.
            boolean storageTransitionDidSucceed = PrefsStore.getPref(DrivewiseApplication.getAppContext(), "STORAGE_TRANSITION_COMPLETE", false);
            if (!storageTransitionDidSucceed) {
                success = moveFiles(Environment.getExternalStorageDirectory() + File.separator + "Logger", DrivewiseApplication.this.getExternalFilesDir(null) + File.separator + "Logger");
                // The right side of &= is always evaluated, so the Drivewise folder is still moved
                // when the Logger move failed.
                success &= moveFiles(Environment.getExternalStorageDirectory() + File.separator + "Drivewise", DrivewiseApplication.this.getExternalFilesDir(null) + "");

                // The flag is set only when both moves succeed, so a partial failure repeats the
                // migration on the next start.
                if (success) {
                    PrefsStore.putPref(DrivewiseApplication.getAppContext(), "STORAGE_TRANSITION_COMPLETE", true);
                } else {
                    FileLogger.logErrorMessage(TAG, "Error in transitioning storage files");
                    ErrorReporter.logEvent("StorageTransitionError");
                }
                if (!DebugConfig.isProdVersion) {
                    boolean wasDeleted = clearRawFiles();
                    if (!wasDeleted) {
                        FileLogger.logInfo(TAG, "Unable to delete old simulation files (they may not have been there)");
                    }
                }
            }
        }

        /**
         * Moves every file out of CoreEngine/Raw with the two-argument FileMover.moveFile, then
         * deletes Raw and its parent CoreEngine. A directory that no longer exists counts as
         * deleted. File.delete fails on a non-empty directory, so the parent stays if it holds
         * anything besides Raw. Returns true only when every move and both deletions succeed.
         */
        private boolean clearRawFiles() {
            String path = Environment.getExternalStorageDirectory() + File.separator + "CoreEngine" + File.separator + "Raw";
            boolean wasDeleted;
            File file = new File(path);
            File[] files = file.listFiles();
            boolean success = true;
            // listFiles returns null when the path is missing or is not a directory, so no files
            // are moved in that case.
            if (files != null) {
                for (File f : files) {
                    boolean moved = FileMover.moveFile(f.getParent(), f.getName());
                    if (!moved) {
                        success = false;
                    }
                }

            }
            wasDeleted = !file.exists() || file.delete();
            success = success && wasDeleted;
            wasDeleted = !file.getParentFile().exists() || file.getParentFile().delete();
            return success && wasDeleted;
        }

        /**
         * Moves every file of the source directory to the destination and deletes the source directory.
         *
         * @param source      directory to move the files from
         * @param destination directory to move the files to
         * @return true if every file was moved and the source directory is gone
         */
        private boolean moveFiles(String source, String destination) {
            File file = new File(source);
            File[] files = file.listFiles();
            boolean success = true;
            if (files != null) {
                for (File f : files) {
                    boolean moved = FileMover.moveFile(f.getParent(), f.getName(), destination);
                    if (!moved) {
                        success = false;
                    }
                }

            }
            // Returns true when every file moved and the source is either absent or was deleted.
            // For example, a device without the old folder gets null from listFiles, keeps success
            // true, and exists() is false, so the result is true and the migration is marked
            // complete.
            return !(file.exists() && !file.delete()) && success;
        }

    }
}
