/*
 * Holds minimum and maximum thresholds (defaults 5 and 25) behind a static instance that
 * setInstance can replace.
 */
package unnamed;

public class ThresholdConfig {
	//Threshold values
	public float minThreshold = 5;
	public float maxThreshold = 25;

	private static ThresholdConfig instance = new ThresholdConfig();


	public static void setInstance(ThresholdConfig config){
		instance = config;
	}


	public static ThresholdConfig getInstance() {
		return instance;
	}

}
