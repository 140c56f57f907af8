/*
 * Mutable holder for the ratings and error report built during one scoring pass. The scorers set
 * ratings, then the error report is attached last.
 */
package unnamed;

public class ScoreAccumulator
{
	private int pendingCount, occurrenceRating, brakingRating, overallRating, speedRating, milesTimesRating;
	private ErrorReport errors;

	public int getOverallRating()
	{
		return overallRating;
	}

	public void setErrors(ErrorReport errors)
	{
		this.errors = errors;
	}

	public void setOverallRating(int overallRating)
	{
		this.overallRating = overallRating;
	}

	public int getBrakingRating()
	{
		return brakingRating;
	}

	public void setBrakingRating(int brakingRating)
	{
		this.brakingRating = brakingRating;
	}

	public int getMilesTimesRating()
	{
		return milesTimesRating;
	}

	public void setMilesTimesRating(int milesTimesRating)
	{
		this.milesTimesRating = milesTimesRating;
	}

	public int getOccurrenceRating()
	{
		return occurrenceRating;
	}

	public void setOccurrenceRating(int occurrenceRating)
	{
		this.occurrenceRating = occurrenceRating;
	}

	public ErrorReport getErrors()
	{
		return errors;
	}

	/**
	 * Used when validation finds errors, so the results carry zero ratings. The error report is
	 * kept, since it is attached afterwards.
	 */
	public void reset()
	{
		pendingCount = 0;
		occurrenceRating = 0;
		brakingRating = 0;
		overallRating = 0;
		speedRating = 0;
		milesTimesRating = 0;
	}
}
