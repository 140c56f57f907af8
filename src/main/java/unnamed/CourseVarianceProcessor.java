/*
 * Collects the sine and cosine of GPS bearings for fast samples and reports their combined spread
 * as a course variance. processLocation feeds the two lists, and getCourseVariance computes the
 * population variance of each list and adds the two; the start and stop hooks only log.
 */
package unnamed;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class CourseVarianceProcessor extends LocationEventProcessor {

    private List<Double> sinValues = new ArrayList();
    private List<Double> cosValues = new ArrayList();
    private double courseVariance;

    /**
     * To process location
     *
     * @param sample
     * @return
     */
    @Override
    public boolean processLocation(LocationSample sample) {
        BlackBoxLogger.log("CourseVarianceProcessor: processLocationUpdate()");

        Location loc = sample.getLocation();
        // Only samples faster than the configured speed, converted to metres per second, and
        // carrying a bearing are counted; a bearing of exactly 0 is skipped by the crs > 0 test.
        if (loc.getSpeed() > CommonUtils.toMetersPerSecond(BlackBoxConfig.getInstance().getMaxSpeed())) {
            if (loc.hasBearing()) {
                double crs = loc.getBearing();
                if (crs > 0) {
                    // 0.0174533 is π/180, which turns degrees into radians before the sine and
                    // cosine are taken.
                    sinValues.add(Math.sin(crs * 0.0174533));
                    cosValues.add(Math.cos(crs * 0.0174533));
                }
            }
        }

        // Always false, so this processor never reports an event from a single sample.
        return false;
    }

    /**
     * Stops processing of GPS data
     *
     * @param sample
     */
    @Override
    public void stopProcessing(LocationSample sample) {
        BlackBoxLogger.log("CourseVarianceProcessor: stopProcessing()");
    }

    @Override
    public void startProcessing(LocationSample sample) {
        BlackBoxLogger.log("CourseVarianceProcessor: startProcessing()");
    }

    /**
     * Sum of the variances of the bearing sines and cosines
     *
     * @return
     */
    public double getCourseVariance() {
        if (sinValues.size() > 0 && cosValues.size() > 0) {
            // With no samples, the previous value (initially 0) is returned unchanged. Example:
            // bearings 90 and 270 give sines 1 and -1 (variance 1) and cosines near 0 (variance
            // near 0), so the result is about 1; a steady heading gives 0.
            courseVariance = variance(sinValues) + variance(cosValues);
        }
        BlackBoxLogger.log("CourseVarianceProcessor: getCourseVariance() called courseVariance = " + courseVariance);
        return courseVariance;
    }

    private static double variance(List<Double> values) {
        double u = mean(values);
        double sum = 0.0;
        for (double d : values) {
            sum += (u - d) * (u - d);

        }
        // Divides by n, not n - 1, so this is the population variance.
        return sum / values.size();
    }

    private static double mean(List<Double> values) {
        double m = 0;
        for (double d : values) {
            m += d;

        }
        return m / values.size();
    }

}
