/*
 * Buffers motion, pressure and activity readings and, on request, hands a time window of them to a
 * BatchListener. Every reading is appended to a per-type list that serves as a rolling history of
 * roughly the last ten seconds. requestWindow marks a snapshot request. On the next sensor event,
 * the whole history is copied into per-type sets, and for ten seconds after that, new readings are
 * also added to those sets. The sets are handed to the listener and cleared whenever their total
 * reaches 4000 entries or emitBatch is called.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public class SensorDataBuffer {

    /**
     * Rolling history lists, appended to in time order, which removeExpired depends on.
     */
    @JsonField(name = "relativealtitudeList")
    private List<AltitudeSample> relativeAltitudes = new ArrayList<>();
    @JsonField(name = "gravityArrayList")
    private List<GravitySample> gravityReadings = new ArrayList<>();
    @JsonField(name = "gyrometerArrayList")
    private List<GyroSample> gyroReadings = new ArrayList<>();
    @JsonField(name = "activityArrayList")
    private List<ActivitySample> activityReadings = new ArrayList<>();
    @JsonField(name = "accelerometerArrayList")
    private List<AccelerometerSample> accelerometerReadings = new ArrayList<>();
    @JsonField(name = "headingArrayList")
    private List<Object> headingReadings = new ArrayList<>();
    private String tag = "";
    /**
     * Cutoff for pruning: entries stamped at or before it are dropped from the history lists.
     */
    private long windowStart;
    /**
     * Set only on the first event, so after the first ten seconds pruning runs on every event.
     */
    private long windowEnd;
    /**
     * Time after which a running snapshot stops adding new readings to the sets.
     */
    private long snapshotEnd;
    /**
     * Set by requestWindow and consumed by the next onSensorEvent call.
     */
    private boolean requestPending;
    /**
     * True while a snapshot is running; it prevents a second copy of the history when another
     * request arrives.
     */
    private boolean snapshotActive;
    /**
     * While true, each new reading also goes into its set.
     */
    private boolean recording;
    private boolean firstEvent = true;
    /**
     * Sets collected for the next batch.
     */
    private TreeSet<AltitudeSample> altitudeSet;
    private TreeSet<GravitySample> gravitySet;
    private TreeSet<GyroSample> gyroSet;
    private TreeSet<ActivitySample> activitySet;
    private TreeSet<AccelerometerSample> accelerometerSet;
    private TreeSet<Object> headingSet;
    private SensorPipeline.BatchListener listener;

    protected SensorDataBuffer() {
        altitudeSet = new TreeSet<>();
        gravitySet = new TreeSet<>();
        gyroSet = new TreeSet<>();
        activitySet = new TreeSet<>();
        accelerometerSet = new TreeSet<>();
        headingSet = new TreeSet<>();

        clearSets();
        clearLists();

    }

    private void clearLists() {
        accelerometerReadings.clear();
        gyroReadings.clear();
        relativeAltitudes.clear();
        gravityReadings.clear();
        activityReadings.clear();
        headingReadings.clear();
    }

    private synchronized void pruneExpired() {
        removeExpired(accelerometerReadings.iterator());
        removeExpired(gravityReadings.iterator());
        removeExpired(gyroReadings.iterator());
        removeExpired(relativeAltitudes.iterator());
        removeExpired(activityReadings.iterator());
    }

    /**
     * Walks from the oldest entry and stops at the first one newer than windowStart, so it relies
     * on time order; an empty list does nothing.
     */
    private synchronized void removeExpired(Iterator<?> i) {
        if (i != null) {
            while (i.hasNext()) {
                if (((TimedRecord) i.next()).getTimestamp() <= windowStart) {
                    i.remove();
                } else {
                    // stop at the first entry that has not expired
                    return;
                }
            }
        }
    }


    /**
     * Reads each list without removing entries, so the history stays intact for later snapshots.
     */
    private synchronized void moveToSets(Iterator<?> i) {

        if (i != null) {
            while (i.hasNext()) {
                Object sample = i.next();

                if (sample instanceof AccelerometerSample) {
                    accelerometerSet.add((AccelerometerSample) sample);
                } else if (sample instanceof GravitySample) {
                    gravitySet.add((GravitySample) sample);
                } else if (sample instanceof GyroSample) {
                    gyroSet.add((GyroSample) sample);
                } else if (sample instanceof AltitudeSample) {
                    altitudeSet.add((AltitudeSample) sample);
                } else if (sample instanceof ActivitySample) {
                    activitySet.add((ActivitySample) sample);
                }

                // flush once 4000 entries are collected
                if (totalCount() >= 4000L) {
                    // Checked after every copied entry, so a history larger than 4000 entries goes
                    // out in several batches.
                    emitBatch();
                }
            }
        }
    }

    protected void emitBatch() {

        SensorSet batch = new SensorSet();
        batch.setAccelerometerSamples(accelerometerSet);
        batch.setGravitySamples(gravitySet);
        batch.setActivitySamples(activitySet);
        batch.setGyroSamples(gyroSet);
        batch.setAltitudeSamples(altitudeSet);

        // Nothing is sent when the sets are empty or no listener is set, but the sets are cleared
        // in every case.
        if (totalCount() != 0 && listener != null) {
            listener.onBatch(batch);

        }

        // Clearing happens after onBatch returns, so the listener sees the collected entries
        // during the call.
        clearSets();
    }

    private void clearSets() {
        accelerometerSet.clear();
        gyroSet.clear();
        altitudeSet.clear();
        gravitySet.clear();
        activitySet.clear();

        headingSet.clear();
    }

    /**
     * Activity readings only join the history list; they reach a batch through the snapshot copy.
     */
    public void addActivity(String activity, String code) {
        ActivitySample sample = new ActivitySample();

        sample.setActivity(activity);
        sample.setConfidence(code);

        sample.setTimestamp(CommonUtils.formatTime(now(), "yyyy-MM-dd' 'HH:mm:ss.SSS z"));
        // Stores both a formatted time string and the raw millisecond time.
        sample.setTimestamp(now());

        activityReadings.add(sample);

    }

    public void onSensorEvent(SensorEvent event) {

        // The first event starts the pruning clock.
        if (firstEvent) {
            windowStart = now();
            windowEnd = now() + TimeUnit.SECONDS.toMillis(10);
            firstEvent = false;
        }

        // prune / flush expired entries
        if (now() > windowEnd) {
            // Prunes against the cutoff left by the previous event, then moves the cutoff to ten
            // seconds before now. For example, an event at 25,000 ms sets the cutoff to 15,000 ms
            // for the next pass.
            pruneExpired();
            windowStart = now() - TimeUnit.SECONDS.toMillis(10);
        }

        // check if a snapshot is being requested
        if (requestPending) {
            // A request while a snapshot is running only pushes snapshotEnd ten seconds further,
            // without copying the history again.
            if (!snapshotActive) {
                // not yet snapped so do it now
                moveAllToSets();
                snapshotActive = true;
            }
            snapshotEnd = now() + TimeUnit.SECONDS.toMillis(10);
            recording = true;
            requestPending = false;
        }

        // check if a snapshot has expired
        if (snapshotActive && System.currentTimeMillis() > snapshotEnd) {
            // Recording ends once snapshotEnd passes; the collected sets are kept until emitted.
            recording = false;
            snapshotActive = false;
        }

        // Only these four types are stored; other forwarded types, such as rotation vector and
        // magnetic field, leave no entry.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER: {
                AccelerometerSample entry = new AccelerometerSample();

                entry.setTimestamp(CommonUtils.formatTime(now(), "yyyy-MM-dd' 'HH:mm:ss.SSS z"));
                entry.setXAxis(event.values[0]);
                entry.setYAxis(event.values[1]);
                entry.setZAxis(event.values[2]);
                entry.setTimestamp(now());
                // Orientation is derived once from the z axis by classifyAccelerometer.
                entry.setDeviceOrientation(classifyAccelerometer(entry));

                accelerometerReadings.add(entry);
                // add to the current window while recording
                if (recording) {
                    accelerometerSet.add(entry);
                }
                break;
            }

            case Sensor.TYPE_GYROSCOPE: {
                GyroSample entry = new GyroSample();

                entry.setTimestamp(CommonUtils.formatTime(now(), "yyyy-MM-dd' 'HH:mm:ss.SSS z"));
                entry.setXAxis(event.values[0]);
                entry.setYAxis(event.values[1]);
                entry.setZAxis(event.values[2]);
                entry.setTimestamp(now());

                gyroReadings.add(entry);
                if (recording) {
                    gyroSet.add(entry);
                }
                break;
            }

            case Sensor.TYPE_PRESSURE: {
                float altitude = event.values[0];
                AltitudeSample entry = new AltitudeSample();

                entry.setTimestamp(CommonUtils.formatTime(now(), "yyyy-MM-dd' 'HH:mm:ss.SSS z"));

                // Converts the pressure reading in hPa to an altitude in metres relative to the
                // standard atmosphere of 1013.25 hPa.
                entry.setRelativeAltitude(SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, altitude));
                entry.setTimestamp(now());
                relativeAltitudes.add(entry);
                if (recording) {
                    altitudeSet.add(entry);
                }
                break;
            }
            case Sensor.TYPE_GRAVITY: {
                GravitySample entry = new GravitySample();

                entry.setTimestamp(CommonUtils.formatTime(now(), "yyyy-MM-dd' 'HH:mm:ss.SSS z"));

                entry.setXAxis(event.values[0]);
                entry.setYAxis(event.values[1]);
                entry.setZAxis(event.values[2]);

                entry.setTimestamp(now());

                gravityReadings.add(entry);
                if (recording) {
                    gravitySet.add(entry);
                }
                break;
            }

        }
        // flush once 4000 entries are collected
        if (totalCount() >= 4000L) {
            // This check covers readings added to the sets while recording.
            emitBatch();
        }
    }

    private long totalCount() {
        return accelerometerSet.size() +
                gyroSet.size() +
                altitudeSet.size() +
                gravitySet.size() +
                activitySet.size() +
                headingSet.size();
    }

    private void moveAllToSets() {
        moveToSets(accelerometerReadings.iterator());
        moveToSets(gravityReadings.iterator());
        moveToSets(gyroReadings.iterator());
        moveToSets(relativeAltitudes.iterator());
        moveToSets(activityReadings.iterator());
    }

    private long now() {
        return System.currentTimeMillis();
    }

    public String classifyAccelerometer(AccelerometerSample sample) {

        // Bounds are exclusive and in g: z = -1.0 gives "F", while z = -0.96 or -1.1 gives "P".
        String ret = "P";
        // Dividing by standard gravity turns m/s² into g; for example, z = -9.5 m/s² gives about
        // -0.969 g, which is "F".
        double z = sample.getZAxis() / SensorManager.GRAVITY_EARTH;
        // a z reading between -1.1 and -0.96 means the phone lies face down

        if (z < -.96 && (z > -1.1)) {
            ret = "F"; // face down
        }
        return ret;

    }

    public void requestWindow() {
        // The snapshot itself starts on the next sensor event, not here.
        requestPending = true;
    }

    public void setListener(SensorPipeline.BatchListener listener) {
        this.listener = listener;
    }
}
