/*
 * Loads every fix of a GPS CSV into memory in the constructor and derives the summary fields from
 * the first and last fixes. start then replays the fixes on a dedicated thread. Each delivered fix
 * is a copy whose time is moved by one fixed offset, so the gaps between fixes are kept. The
 * listener's isPaused answers decide an early end: once it has returned true and later returns
 * false, the replay stops. stop sets a volatile flag and interrupts the sleeping thread, and
 * currentLocationIndex exposes progress to other threads.
 */
package unnamed;

import android.location.Location;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Replays one recorded trip: reads a raw GPS file of the trip recorder (the CSV that
 * DwBackgroundService writes through TripFileManager "GPS": a header line, then one fix per line
 * with the columns timestampEpoch, altitude, course, horizontalAccuracy, latitude, longitude and
 * rawSpeed found by their header names) and hands its fixes one by one to a listener on a thread
 * of its own. The fixes keep their recorded spacing in time, shifted to start now; in real time
 * the replay also waits that spacing between fixes.
 */
public class SimulationLocationProvider {

    private static final String TAG = "SimulationLocationProvider";

    /**
     * Pause between two fixes when not replaying in real time, in milliseconds.
     */
    private static final long FAST_STEP_MS = 20L;

    /**
     * Receives the replayed fixes.
     */
    public interface Listener {
        /**
         * The replay begins.
         */
        void onStart();

        void onLocation(Location location);

        /**
         * True while the app is recording a trip from the replayed fixes; once that trip has been
         * recorded and ended, the replay of this file stops.
         */
        boolean isPaused();

        /**
         * The replay has ended, at the end of the file or after {@link #stop()}.
         */
        void onEnd();
    }

    public final String filePath;
    public final String startTime;
    public final String endTime;
    public final long durationMillis;
    public final int locationCount;
    /**
     * Set to i + 1 after fix i is handled, so it reads 0 before the first fix and locationCount
     * after a full replay. It is volatile for readers on other threads.
     */
    public volatile int currentLocationIndex;

    private final Listener listener;
    private final boolean realTime;
    private final List<Location> locations = new ArrayList<Location>();
    /**
     * Volatile because stop sets it from another thread while the replay thread reads it between
     * fixes.
     */
    private volatile boolean stopped;
    /**
     * Written under start's lock and never cleared, so each provider replays at most once.
     */
    private Thread thread;

    /**
     * Reads the file at once; a file that cannot be read gives no fixes.
     */
    public SimulationLocationProvider(String filePath, Listener listener, boolean realTime) {
        this.filePath = filePath;
        this.listener = listener;
        this.realTime = realTime;
        // Has to run before locationCount is assigned, since every final field below is derived
        // from the list it fills.
        readFile(filePath);
        locationCount = locations.size();
        if (locationCount > 0) {
            // The duration is the last time minus the first, in file order. For example, fixes at
            // 1000 ms and 61000 ms give 60000.
            long first = locations.get(0).getTime();
            long last = locations.get(locationCount - 1).getTime();
            // Uses the device's default time zone; Locale.US keeps the digits ASCII.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            startTime = format.format(new Date(first));
            endTime = format.format(new Date(last));
            durationMillis = last - first;
        } else {
            // With no fixes, these fields still end up non-null: empty strings and a zero
            // duration.
            startTime = "";
            endTime = "";
            durationMillis = 0L;
        }
    }

    private void readFile(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String header = reader.readLine();
            if (header == null) {
                // An empty file ends here with no fixes.
                return;
            }
            List<String> columns = new ArrayList<String>();
            // Limit -1 keeps trailing empty fields, so a row ending in commas still has one slot
            // per header column.
            for (String column : header.split(",", -1)) {
                columns.add(column.trim());
            }
            // Columns are found by name, so their order in the file does not matter. A missing
            // optional column gives -1, and that value is then left unset on each Location.
            int timeCol = columns.indexOf("timestampEpoch");
            int altitudeCol = columns.indexOf("altitude");
            int courseCol = columns.indexOf("course");
            int accuracyCol = columns.indexOf("horizontalAccuracy");
            int latCol = columns.indexOf("latitude");
            int lngCol = columns.indexOf("longitude");
            int speedCol = columns.indexOf("rawSpeed");
            // Only time, latitude and longitude are required; without any one of them the file
            // yields no fixes.
            if (timeCol < 0 || latCol < 0 || lngCol < 0) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logInfo(TAG, "Not a raw GPS file: " + path);
                }
                return;
            }

            String line;
            while ((line = reader.readLine()) != null) {
                String[] values = line.split(",", -1);
                try {
                    Location location = new Location("simulation");
                    // A short row throws ArrayIndexOutOfBoundsException and a non-number throws
                    // NumberFormatException. Both are runtime exceptions caught below, so a bad
                    // row drops only itself.
                    location.setTime(Long.parseLong(values[timeCol].trim()));
                    location.setLatitude(Double.parseDouble(values[latCol].trim()));
                    location.setLongitude(Double.parseDouble(values[lngCol].trim()));
                    if (altitudeCol >= 0) {
                        location.setAltitude(Double.parseDouble(values[altitudeCol].trim()));
                    }
                    if (courseCol >= 0) {
                        location.setBearing(Float.parseFloat(values[courseCol].trim()));
                    }
                    if (accuracyCol >= 0) {
                        location.setAccuracy(Float.parseFloat(values[accuracyCol].trim()));
                    }
                    if (speedCol >= 0) {
                        location.setSpeed(Float.parseFloat(values[speedCol].trim()));
                    }
                    locations.add(location);
                } catch (RuntimeException badLine) {
                    // A line that is not a whole fix (for example a second header) is skipped.
                }
            }
        } catch (IOException e) {
            // Fixes parsed before the read error stay in the list, so a partly read file replays
            // what was read.
            if (DebugConfig.isLogEnabled) {
                FileLogger.logThrowable(TAG, e);
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    // the fixes are read
                }
            }
        }
    }

    /**
     * Starts the replay on a new thread; the listener hears onStart, each fix, then onEnd.
     */
    public synchronized void start() {
        // Because thread is never reset, only the first call starts a replay; later calls return
        // here.
        if (thread != null) {
            return;
        }
        // Resets the flag, so a stop call made before start does not end this replay at once.
        stopped = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                replay();
            }
        }, TAG);
        thread.start();
    }

    /**
     * Ends the replay after the current fix.
     */
    public void stop() {
        // The flag is set first, then the thread is interrupted. The interrupt cuts a sleep short,
        // and the flag ends the loop if the thread was busy delivering a fix instead.
        stopped = true;
        // Copied to a local, so the null check and the interrupt use the same reference.
        Thread running = thread;
        if (running != null) {
            running.interrupt();
        }
    }

    private void replay() {
        if (listener != null) {
            listener.onStart();
        }
        // The offset moves the first recorded time to now. For example, a first fix at 1000 ms
        // with the clock at 50000 gives an offset of 49000, so a fix recorded at 3000 is delivered
        // stamped 51000.
        long offset = locationCount > 0 ? System.currentTimeMillis() - locations.get(0).getTime() : 0L;
        boolean tripSeen = false;
        for (int i = 0; i < locationCount && !stopped; i++) {
            Location recorded = locations.get(i);
            if (i > 0) {
                // In fast mode every gap is 20 ms, regardless of the recording. In real time the
                // recorded gap is used, and a zero or negative gap, from repeated or backward
                // timestamps, means no wait.
                long wait = realTime ? recorded.getTime() - locations.get(i - 1).getTime() : FAST_STEP_MS;
                if (wait > 0) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        // An interrupt from stop ends the loop; onEnd below still runs.
                        break;
                    }
                }
            }
            // Checked again after the sleep, so a stop during the wait delivers no further fix.
            if (stopped) {
                break;
            }
            if (listener != null) {
                // tripSeen records whether isPaused has ever returned true, and the replay ends at
                // the first false after that. For example, the answers false, true, true, false
                // deliver three fixes and stop at the fourth.
                boolean tripActive = listener.isPaused();
                if (tripSeen && !tripActive) {
                    // The app has recorded and ended the trip of these fixes.
                    break;
                }
                tripSeen |= tripActive;
                // Copying keeps the stored fix at its recorded time; only the copy gets the
                // shifted time.
                Location location = new Location(recorded);
                location.setTime(recorded.getTime() + offset);
                listener.onLocation(location);
            }
            // Advances even with no listener, so the index tracks the loop's progress.
            currentLocationIndex = i + 1;
        }
        // Reached on every way out of the loop: end of fixes, stop, interrupt or the end of the
        // trip.
        if (listener != null) {
            listener.onEnd();
        }
    }
}
