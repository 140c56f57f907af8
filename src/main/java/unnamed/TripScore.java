/*
 * Result of one scoring pass: overall, miles-times, occurrence and speed ratings, a version string
 * and the error report. After a valid pass each rating holds 2, 5 or 8; after failed validation
 * each holds 0. Fields are filled from accumulator ratings with different names; for example,
 * occurrenceRating comes from the accumulator's milesTimesRating.
 */
package unnamed;

public class TripScore
{
	private int overallRating, milesTimesRating, occurrenceRating, speedRating;
	private ErrorReport errors;
	private String version;

	public int getOverallRating()
	{
		return overallRating;
	}

	public void setOverallRating(int overallRating)
	{
		this.overallRating = overallRating;
	}

	public void setErrors(ErrorReport errors)
	{
		this.errors = errors;
	}

	public void setVersion(String version)
	{
		this.version = version;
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

	public int getSpeedRating()
	{
		return speedRating;
	}

	public void setSpeedRating(int speedRating)
	{
		this.speedRating = speedRating;
	}

	public ErrorReport getErrors()
	{
		return errors;
	}
}
