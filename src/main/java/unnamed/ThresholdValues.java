/*
 * Holds fixed thresholds as public static finals. The braking and acceleration bands mirror each
 * other, each starting at its event threshold.
 */
package unnamed;

/**
 * Default trip thresholds and the braking / acceleration bands used to score a trip. Braking and
 * acceleration values are in m/s² (braking negative); the bands are 8, 9, 10, 11 and 12 mph/s.
 */
public class ThresholdValues {

    // Trip defaults of ConfigurationValues
    /** Minimum trip duration, ms. */
    public static final long cutOffLevel = 60 * 1000L;
    /** Speed limit, mph. */
    public static final double minTripDistanceLimit = 80;
    /** Maximum trip duration, ms. */
    public static final long minTripTimeLimit = 8 * 60 * 60 * 1000L;
    /** Maximum trip distance, miles. */
    public static final double speedDetectLimit = 500;
    /** Speed above which the phone is taken to be in an airplane, mph. */
    public static final double gpsTrailDistance = 150;
    /** Time above that speed before airplane mode is assumed, ms. */
    public static final long minTripDurationMillis = 60 * 1000L;

    // Braking: an event at or below brakingThreshold, then bands walking down
    public static final float brakingThreshold = -3.58f;
    /**
     * Equal to brakingThreshold (-3.58), so band 1 starts where a braking event starts. Each next
     * band adds one mph/s: 9 × 0.44704 = 4.02 m/s², negated for braking, then 4.47, 4.92 and 5.36.
     */
    public static final float brakingBase = brakingThreshold;
    public static final float accelerationLevel2 = -4.02f;
    public static final float accelerationLevel3 = -4.47f;
    public static final float accelerationLevel4 = -4.92f;
    public static final float accelerationLevel5 = -5.36f;

    // Acceleration: an event at or above accelerationThreshold, then bands walking up
    public static final float accelerationThreshold = 3.58f;
    /**
     * Equal to accelerationThreshold (3.58 m/s², about 8 mph/s). The positive values that follow
     * repeat the braking bands without the sign.
     */
    public static final float gpsAccelerationBase = accelerationThreshold;
    public static final float gpsBrakingLevel2 = 4.02f;
    public static final float gpsBrakingLevel3 = 4.47f;
    public static final float gpsBrakingLevel4 = 4.92f;
    public static final float gpsBrakingLevel5 = 5.36f;
}
