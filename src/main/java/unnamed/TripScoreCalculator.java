/*
 * Turns a trip's data into letter grades. calculateScore copies braking occurrences, miles at or
 * over speed, miles by time of day and total distance, converted from meters to miles, from the
 * DwTripBean into TripData, then runs ScoreCalculator. Valid results are mapped to codes and
 * written back as four grades on the bean, and the call returns 0. Otherwise it returns -1 and
 * appends the validation errors to message.
 */
package unnamed;

import com.syvadex.drivewise.dataModel.DwTripBean;

public class TripScoreCalculator {
	private String message = "";
	/**
	 * Reused across calls; each call overwrites all four inputs before scoring.
	 */
	private TripData inputs = new TripData();
	
	private TripScore scores;

	/*
	 * Returns the corresponding rewards code
	 */
	private String getRewardsCode(int score) {
		// Only ratings 2, 5 and 8 map, to A, B and C; any other rating leaves the grade empty.
		String rewards_code =  "";
		switch ( score ) {
		case 2: 
			rewards_code =   "A";
			break;
		case 5: 
			rewards_code =  "B";
			break;
		case 8: 
			rewards_code =  "C";
			break;
		default:
			if (DebugConfig.isLogEnabled){FileLogger.logInfo("DwRewardsCalculator", score + " is Invalid");}
			break;
		}
		return rewards_code;
	}

	public int calculateScore(DwTripBean tripBean) {
		int status = -1;
		if (inputs != null) {
			inputs.setOccurrences(tripBean.getBreakingCountList());
			inputs.setMaxSpeedMiles(tripBean.getMileAtorOverSpeed());
			inputs.setMilesTimes(tripBean.getTripMilesTimeinMiles());
			inputs.setTotalMiles((float) DistanceUtils.metersToMiles(tripBean
					.getDistance()));
			scores = ScoreCalculator.calculateScore(inputs);
			if (scores.getErrors().isValid()) {
				tripBean.setBrakingGrade(getRewardsCode(scores.getOccurrenceRating()));
				tripBean.setSpeedViolationGrade(getRewardsCode(scores.getSpeedRating()));
				tripBean.setTimeOfDay(getRewardsCode(scores.getMilesTimesRating()));
				tripBean.setTotalGrade(getRewardsCode(scores.getOverallRating()));
				// 0 is returned only when validation passed and all four grades were set.
				status = 0;
			} else {
				for (String error : scores.getErrors().getMessages()) {
					// message is never cleared, so getErrorMessage returns the errors of every
					// failed call on this instance, one per line.
					message += (error + "\n");
				}
				if (DebugConfig.isLogEnabled){FileLogger.logInfo("DwRewardsCalculator", "Error in rewards calculation error is " + message);}
			}
		} else {
			if (DebugConfig.isLogEnabled){FileLogger.logInfo("DwRewardsCalculator", "tripScoreInputs == null or tripScoreOutputs == null ");}	
		}
		return status;
	}

	public String getErrorMessage() {
		return message;
	}
}
