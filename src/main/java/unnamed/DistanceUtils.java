/*
 * Static conversions based on a mile of exactly 1609.344 m. Also wraps Location.distanceBetween,
 * keeping only the distance from its result array.
 */
package unnamed;

import android.location.Location;

/**
 * Conversions between metres, miles and speeds, and the geodesic distance between two fixes.
 */
public class DistanceUtils {

    private static final double METERS_PER_MILE = 1609.344;

    /**
     * Seconds per hour over metres per mile, so 1 m/s is about 2.2369 mph.
     */
    private static final double MPS_TO_MPH = 3600.0 / METERS_PER_MILE;

    public static float metersPerSecondToMph(double metersPerSecond) {
        // For example, 10 m/s times about 2.23694 gives about 22.37 mph; the result is narrowed to
        // float.
        return (float) (metersPerSecond * MPS_TO_MPH);
    }

    public static double metersToMiles(double meters) {
        return meters / METERS_PER_MILE;
    }

    public static double milesToMeters(double miles) {
        return miles * METERS_PER_MILE;
    }

    /**
     * Distance in metres on the WGS84 ellipsoid between the two fixes; altitude is ignored.
     */
    public static float distanceBetween(Location from, Location to) {
        // Location.distanceBetween writes the distance to index 0, and a one-element array asks it
        // for nothing more.
        float[] results = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(),
                to.getLatitude(), to.getLongitude(), results);
        return results[0];
    }
}
