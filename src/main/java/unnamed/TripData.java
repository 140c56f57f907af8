/*
 * Trip totals handed to scoring: total miles, miles at or over maximum speed, and the miles-times
 * and occurrences arrays. The constructor zeroes the miles but leaves both arrays null, and
 * scoring validation reports a null array as an error.
 */
package unnamed;

public class TripData {
	private float totalMiles, maxSpeedMiles, milesTimes[];
	private int[] occurrences;

	public TripData(){
		totalMiles = 0;
		maxSpeedMiles = 0;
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
	
	public int[] getOccurrences() {
		return occurrences;
	}
	
	public float getTotalMiles() {
		return totalMiles;
	}
	
	public void setMaxSpeedMiles(float maxSpeedMiles) {
		this.maxSpeedMiles = maxSpeedMiles;
	}
	
	public float[] getMilesTimes() {
		return milesTimes;
	}
	
	public float getMaxSpeedMiles() {
		return maxSpeedMiles;
	}

}
