/*
 * Groups sensor samples by kind, one TreeSet per kind under its JSON key. Each set orders entries
 * by TimedRecord's long timestamp, so two samples with equal timestamps count as duplicates and
 * the second add is ignored.
 */
package unnamed;

import java.util.TreeSet;

public class SensorSet
{

    @JsonField(name = "accelerometer")
    private TreeSet<AccelerometerSample> accelerometerSamples = new TreeSet<AccelerometerSample>();
    @JsonField(name = "activity")
    private TreeSet<ActivitySample> activitySamples = new TreeSet<ActivitySample>();
    @JsonField(name = "gravity")
    private TreeSet<GravitySample> gravitySamples = new TreeSet<GravitySample>();
    @JsonField(name = "gyrometer")
    private TreeSet<GyroSample> gyroSamples = new TreeSet<GyroSample>();
    @JsonField(name = "relativealtitude")
    private TreeSet<AltitudeSample> altitudeSamples = new TreeSet<AltitudeSample>();
    /**
     * heading has no typed element and no setter; anything added must be mutually comparable, as
     * every TreeSet requires.
     */
    @JsonField(name = "heading")
    private TreeSet<Object> headingSamples = new TreeSet<Object>();

    /**
     * Each setter replaces the whole set reference, null included.
     */
    public void setGravitySamples(TreeSet<GravitySample> gravitySamples) {
        this.gravitySamples = gravitySamples;
    }

    public void setGyroSamples(TreeSet<GyroSample> gyroSamples) {
        this.gyroSamples = gyroSamples;
    }

    public void setActivitySamples(TreeSet<ActivitySample> activitySamples) {
        this.activitySamples = activitySamples;
    }

    public void setAccelerometerSamples(TreeSet<AccelerometerSample> accelerometerSamples) {
        this.accelerometerSamples = accelerometerSamples;
    }

    public void setAltitudeSamples(TreeSet<AltitudeSample> altitudeSamples) {
        this.altitudeSamples = altitudeSamples;
    }


}
