/*
 * Plays a comma-separated list of simulation files one after another, forwarding each simulated
 * location to DwBackgroundService when that service's instance exists. onStartCommand parses the
 * list and starts the first SimulationLocationProvider, and the listener's onEnd reports the
 * file's status and starts the next file until the list is exhausted or running is cleared. A
 * static instance exposes progress and lets stopSimulation halt playback from elsewhere. The
 * service stays in the foreground with an ongoing notification until the last file ends.
 */
package com.syvadex.simulation;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.syvadex.drivewise.service.DwBackgroundService;

import java.util.ArrayList;
import java.util.List;

import unnamed.DebugConfig;
import unnamed.DrivingEngine;
import unnamed.FileLogger;
import unnamed.SimulationLocationProvider;
import unnamed.SimulationPrefs;

public class SimulationService extends Service {
    /**
     * Set in onCreate and cleared by stopSimulation, so the static getters report defaults once a
     * stop has been requested.
     */
    private static SimulationService instance;
    private SimulationLocationProvider runner;
    private List<String> simulationFiles = new ArrayList<String>();
    private int currentIndex;
    private boolean checkEnabled;
    private Class<? extends Activity> activityClass;
    /**
     * Passed to reportStatus when a file ends; reset to 3 at each file start, so it differs only
     * after stopSimulation supplies another code.
     */
    private int statusCode = 3;
    private boolean running;
    private boolean allFileSimulation;

    public static SimulationService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static void stopSimulation(int statusCode) {
        final SimulationService service = instance;
        if (service != null) {
            service.statusCode = statusCode;
            // Cleared before stopping the runner so that a later onEnd does not start another
            // file.
            service.running = false;
            service.stopRunner();
            service.stopSelf();
            instance = null;
        }
    }

    private void stopRunner() {
        final SimulationLocationProvider runner = this.runner;
        if (runner != null) {
            runner.stop();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("SimulationFiles")) {
            final String files = intent.getStringExtra("SimulationFiles");
            allFileSimulation = intent.getBooleanExtra("IsAllFileSimulation", false);
            // Empty pieces are skipped, so "a.csv,,b.csv" yields two files.
            final String[] fileNames = files.split(",");
            simulationFiles.clear();
            for (String fileName : fileNames) {
                if (!TextUtils.isEmpty(fileName)) {
                    simulationFiles.add(fileName);
                }
            }
            try {
                activityClass = (Class<? extends Activity>) Class.forName(intent.getStringExtra("SimulationActivityClass"));
            } catch (ClassNotFoundException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable(getClass().getSimpleName(), e);
                }
            }

            // Read once per start command, so changing the preference mid-run has no effect until
            // the next start.
            checkEnabled = SimulationPrefs.isFastSimulationEnabled(this);
            currentIndex = 0;
            showProgressNotification();
            running = true;
            startNextFile();
        }
        // The service is not recreated after being killed, so an interrupted run does not resume.
        return START_NOT_STICKY;
    }

    private void startNextFile() {
        if (currentIndex < simulationFiles.size()) {
            // The third argument is false whenever the fast-simulation preference is on.
            runner = new SimulationLocationProvider(simulationFiles.get(currentIndex), new SimulationListener(), !checkEnabled);
            runner.start();
        }
    }

    private void showProgressNotification() {
        showNotification("Simulation in Progress", false);
    }

    private void showNotification(String message, boolean stopForeground) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle("Simulator")
                .setContentText(message)
                .setOngoing(!stopForeground)
                .setSmallIcon(android.R.drawable.ic_dialog_alert)
                .setWhen(System.currentTimeMillis());
        if (activityClass != null) {
            final Intent activityIntent = new Intent(this, activityClass);
            activityIntent.putExtra("IsAllFileSimulation", allFileSimulation);
            final PendingIntent pendingIntent = PendingIntent.getActivity(this, 7075, activityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        // A fixed id makes the completed notification replace the progress one rather than add a
        // second.
        startForeground(20150602, builder.build());
    }

    private void showCompletedNotification() {
        showNotification("Simulation Completed!!", true);
        // Leaves foreground state but keeps the now non-ongoing completed notification visible.
        stopForeground(false);
    }

    protected void onFileFinished() {
        DwBackgroundService service = DwBackgroundService.getInstance();
        if (service != null) {
            service.restartTripDetection();
        }
    }

    protected void reportStatus(int statusType, int statusCode) {
        DwBackgroundService service = DwBackgroundService.getInstance();
        if (service != null) {
            service.stopTripNow(statusType, statusCode);
        }
    }

    protected boolean hasRequiredPermissions() {
        return DrivingEngine.isEngineActive(this);
    }

    protected void forwardLocation(Location location) {
        DwBackgroundService service = DwBackgroundService.getInstance();
        if (service != null) {
            service.onLocationReceived(location);
        }
    }

    public SimulationLocationProvider getRunner() {
        return runner;
    }

    public static boolean isRunning() {
        // Each static getter falls back to false or 0 when no instance exists.
        return instance != null ? instance.running : false;
    }

    public static int getFileCount() {
        return instance != null ? instance.simulationFiles.size() : 0;
    }

    public static int getCurrentIndex() {
        return instance != null ? instance.currentIndex : 0;
    }

    class SimulationListener implements SimulationLocationProvider.Listener {
        private SimulationListener() {}

        @Override
        public void onStart() {
            // Asks DwBackgroundService to restart trip detection before each file plays, then
            // resets the status code.
            onFileFinished();
            statusCode = 3;
        }

        @Override
        public void onLocation(Location location) {
            forwardLocation(location);
        }

        @Override
        public boolean isPaused() {
            // The provider is told it is paused whenever DrivingEngine.isEngineActive returns
            // true.
            return hasRequiredPermissions();
        }

        @Override
        public void onEnd() {
            // Reports with status type 2 and whatever code stopSimulation may have set.
            reportStatus(2, statusCode);
            runner = null;
            currentIndex++;
            // With three files, ends at indexes 0 and 1 chain on, while the third end raises
            // currentIndex to 3 and shows completion.
            if (running && currentIndex < simulationFiles.size()) {
                startNextFile();
            } else {
                running = false;
                showCompletedNotification();
            }
        }
    }
}
