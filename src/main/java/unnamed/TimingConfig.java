/*
 * Thresholds are copied from ThresholdConfig when this class first initializes, so a later
 * setInstance does not change them.
 */
package unnamed;

public class TimingConfig {
	// Threshold Values
	public static ThresholdConfig config = ThresholdConfig.getInstance();
	public static float minThreshold = config.minThreshold;
	public static float maxThreshold = config.maxThreshold;


	// Time intervals
	public static long oneHourMillis = 60*60*1000L;
	/**
	 * 7 × 24 × 3,600,000 = 604,800,000 ms.
	 */
	public static long weekMillis = 24*7 * oneHourMillis;

}
