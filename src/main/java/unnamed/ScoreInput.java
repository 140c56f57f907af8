/*
 * Input for one scoring pass: total miles, miles at or over maximum speed, and the miles-times and
 * occurrences arrays, which validation requires to hold five entries each. Arrays are held by
 * reference, so later changes by the caller are visible here.
 */
package unnamed;

public class ScoreInput {
	private float totalMiles, maxSpeedMiles;
	private float[] milesTimes;
	private int[] occurrences;
	
	public float getTotalMiles() {
		return totalMiles;
	}
	public void setTotalMiles(float totalMiles) {
		this.totalMiles = totalMiles;
	}
	
	public void setMilesTimes(float[] milesTimes) {
		this.milesTimes = milesTimes;
	}
	
	public void setOccurrences(int[] occurrences) {
		this.occurrences = occurrences;
	}
	
	public void setMaxSpeedMiles(float maxSpeedMiles) {
		this.maxSpeedMiles = maxSpeedMiles;
	}
	
	public float[] getMilesTimes() {
		return milesTimes;
	}
	
	public int[] getOccurrences() {
		return occurrences;
	}
	
	public float getMaxSpeedMiles() {
		return maxSpeedMiles;
	}
}
