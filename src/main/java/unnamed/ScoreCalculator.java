package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The ScoreCalculator class provides a static method calculateScore() that takes a populated TripData object as a parameter, and returns a
 * TripScore object as a result.
 */
public class ScoreCalculator {
	/**
	 * Shared static lists, filled during one calculateScore call and cleared at its end. Codes and
	 * messages are always added in pairs.
	 */
	static private ArrayList codes, messages;
	static private int notFound = -1;

	/**
	 * This method scores the miles at or over max speed and returns the weight of this component.
	 * 
	 * @return int --> the relative weight of the max speed logic to the overall final calculated result.
	 * @param input
	 *            --> a ScoreInput object finalized and ready for scoring
	 * 
	 */
	private static int scoreMaxSpeed(ScoreInput input, ScoreAccumulator accum, int weight){
		int intWeight = 2; // track the weight of this scoring component for final overall computation
		float maxSpeedMilesPc;

		maxSpeedMilesPc = input.getMaxSpeedMiles() / input.getTotalMiles() * 100;
		// Rounds the percentage to two decimals before the thresholds are applied.
		float maxSpeedMilesFormatted = Float.parseFloat(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(maxSpeedMilesPc));

		if (maxSpeedMilesFormatted <= 0) {
			accum.setOccurrenceRating(2);
			intWeight = 1;
		} else if (maxSpeedMilesFormatted <= 0.1F) {
			accum.setOccurrenceRating(5);
		} else {
			accum.setOccurrenceRating(8);
			intWeight = 5;
		}

		return intWeight;
	}

	/**
	 * This method is used internally to find the FIRST instance in the passed float array that is less than zero. If there is no value less
	 * than zero, the constant value -1 is returned. All other values returned indicate the array index of the first value that is less than
	 * zero.
	 * 
	 * @return <b>int</b> value representing the array index of the first value less than zero. If NONE, a -1 is returned.
	 * @param values
	 *            --> The float[] to be scanned.
	 */
	private static int findFirstNegative(float[] values) {
		int i, intRetVal = notFound;

		for (i = 0; i <= values.length - 1; i++)
			if (values[i] < 0) {
				intRetVal = i;
				break;
			}

		return intRetVal;
	}

	/**
	 * This method is used internally to find the FIRST instance in the passed int array that is less than zero. If there is no value less than
	 * zero, the constant value -1 is returned. All other values returned indicate the array index of the first value that is less than zero.
	 * 
	 * @return <b>int</b> value representing the array index of the first value less than zero. If NONE, a -1 is returned.
	 * @param values
	 *            --> The int[] to be scanned.
	 */
	private static int findFirstNegative(int[] values) {
		int i, intRetVal = notFound;

		for (i = 0; i <= values.length - 1; i++)
			if (values[i] < 0) {
				intRetVal = i;
				break;
			}

		return intRetVal;
	}

	/**
	 * This is the main method of the entire scoring package, and is the ONLY publicly exposed method.
	 * 
	 * @return TripScore --> a ratings value populated and ready to send to central.
	 * @param lclTripData
	 *            --> a TripData object finalized and ready for scoring
	 * 
	 */
	public static TripScore calculateScore(TripData lclTripData) {

		ScoreInput input = new ScoreInput(); // create the local score input
													// object
		ScoreAccumulator accum = new ScoreAccumulator(); // various accumulated
															// totals, summary
															// values, etc.
		TripScore results = new TripScore(); // create the return object

		codes = new ArrayList();
		messages = new ArrayList();

		// set up the input score object
		// ** NOTE ** addresses to input might be invalid, code just takes what
		// its given!
		input.setOccurrences(lclTripData.getOccurrences());
		input.setMaxSpeedMiles(lclTripData.getMaxSpeedMiles());
		input.setMilesTimes(lclTripData.getMilesTimes());
		input.setTotalMiles(lclTripData.getTotalMiles());

		// validate the our input to the scoring algorithm
		validateInput(input);
		checkTotalMiles(input);
		checkMaxSpeedMiles(input);
		checkMilesTimes(input);
		// Each check appends to the shared lists; more than one error can be reported per call.
		checkOccurrences(input);

		if (messages.size() > 0) {
			// errors were found in the input... reset the returnable
			// accumulated result elements
			accum.reset();
		} else {
			// no erros were found, so perform the typically expected behavior
			// score the local items and tally them
			int intTempWeight = 0;

			// Each scorer returns weight 1, 2, 5 or 10, so the sum ranges from 3 to 20.
			intTempWeight += scoreOccurrences(input, accum, 1);
			intTempWeight += scoreMilesTimes(input, accum, 1);
			intTempWeight += scoreMaxSpeed(input, accum, 1);

			// make out the FINAL accumulated overall score
			if (intTempWeight <= 3)
				accum.setOverallRating(2);
			else {
				if (intTempWeight <= 6)
					accum.setOverallRating(5);
				else
					accum.setOverallRating(8);
			}

		}

		// all scoring activity is complete, finish up this result output..
		packErrors(accum);

		results.setOccurrenceRating(accum.getMilesTimesRating());
		results.setSpeedRating(accum.getOccurrenceRating());
		results.setMilesTimesRating(accum.getBrakingRating());
		results.setOverallRating(accum.getOverallRating());
		results.setVersion("V1-201402-ANDROID");
		results.setErrors(accum.getErrors());

		// clear the internal error lists

		codes.clear();
		messages.clear();

		// return any scoring accumulators/variables

		return results;
	}

	/**
	 * This private method is used internally to add the input error code to our internal list. By default, the parameter value of the index
	 * value is out of bounds is set to the constant -1.
	 * 
	 * @return void
	 * @param code
	 *            --> represents the internal code number/ID of the error to be added to our list of objects.
	 * 
	 */
	private static void addError(int code) {
		// With index -1, any "[INDEX]" placeholder in the message is left as literal text.
		addErrorAt(code, notFound);
	}

	/**
	 * This private method is used internally to add the input error code to our internal list.
	 * 
	 * @return void
	 * @param code
	 *            --> represents the internal code number/ID of the error to be added to our list of objects.
	 * @param index
	 *            --> represents the zero-based array index value of the array used to create the error (or -1)
	 * 
	 */
	private static void addErrorAt(int code, int index) {
		codes.add(code);
		messages.add(describeError(code, index));
	}

	/**
	 * This private method validates the input to the method calculateScore() and adds any errors that are found to our internal array lists.
	 * 
	 * @return void
	 * @param input
	 *            --> ScoreInput to be validated for valid values
	 * 
	 */
	private static void validateInput(ScoreInput input) {
		if (input == null)
			addError(1);
	}

	/**
	 * This private method packages all errors and results for return to the calling site.
	 * 
	 * @return void
	 * @param accum
	 *            --> The ScoreAccumulator endpoint object for our scoring activity.
	 * 
	 */
	private static void packErrors(ScoreAccumulator accum) {
		// if we get here w/o errors, we are ready to build the return object
		ErrorReport errors = new ErrorReport();
		int[] codeArray;
		String[] messageArray;
		int i;

		// An empty list here means validation passed.
		if (messages.size() == 0) {
			recordError(0);
			errors.setValid(true);
		} else
			errors.setValid(false);

		// now take the arrays of codes and messages and convert them to real
		// arrays
		codeArray = new int[codes.size()];
		for (i = 0; i < codes.size(); i++)
			codeArray[i] = (int) codes.get(i);

		messageArray = new String[messages.size()];
		for (i = 0; i < messages.size(); i++)
			messageArray[i] = (String) messages.get(i);

		errors.setCodes(codeArray);
		errors.setMessages(messageArray);
		accum.setErrors(errors);

	}

	/**
	 * This private method scores the Miles & Times logic. Notice that weights are ignored on input, but the return is set to represent the
	 * weight of this logic in the overall ratings calculation.
	 * 
	 * @return int --> a value representing the relative weight of the miles & times logic to the overall final calculated result.
	 * @param input
	 *            --> a ScoreInput object finalized and ready for scoring
	 * @param accum
	 *            --> the ongoing ScoreAccumulator object to be used to tally and calculate results
	 * @param weight
	 *            --> the user specified value for the relative weight of this logic
	 * 
	 */
	private static int scoreMilesTimes(ScoreInput input, ScoreAccumulator accum, int weight) {
		// The input weight is overwritten below. Bucket weights are taken from the milesTimes
		// array at indices 0-4 with factors 1, 1.35, 1.67, 4.92 and 4.92.
		int intWeight = weight;
		float weightedMiles = 0f;
		float milesTimesPc = 0;

		weightedMiles = weightedMiles + input.getMilesTimes()[0];
		weightedMiles = (float) (weightedMiles + input.getMilesTimes()[1] * 1.35);
		weightedMiles = (float) (weightedMiles + input.getMilesTimes()[2] * 1.67);
		weightedMiles = (float) (weightedMiles + input.getMilesTimes()[3] * 4.92);
		weightedMiles = (float) (weightedMiles + input.getMilesTimes()[4] * 4.92);

		// When the weighted sum is 0, the ratio stays 0 and rates 2. Example: {10,0,0,2,0} over 20
		// miles gives 10 + 9.84 = 19.84, then 19.84 / 20 = 0.99, giving rating 2 and weight 1.
		if (weightedMiles > 0) {
			milesTimesPc = weightedMiles / input.getTotalMiles();
			milesTimesPc = Float.parseFloat(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(milesTimesPc));
		}

		if (milesTimesPc <= 1) {
			accum.setBrakingRating(2);
			intWeight = 1;
		} else if (milesTimesPc <= 1.67) {
			accum.setBrakingRating(5);
			intWeight = 2;
		} else {
			accum.setBrakingRating(8);
			intWeight = 10;
		}
		return intWeight;
	}

	/**
	 * This method is used internally to find the FIRST instance in the passed float array that is greater than 10,000. If there is no value above
	 * the max, the constant value -1 is returned. All other values returned indicate the array index of the first value greater than 10,000.
	 * 
	 * @return <b>int</b> value representing the array index of the first value greater than 10,000. If NONE, a -1 is returned.
	 * @param values
	 *            --> The float[] to be scanned.
	 */
	private static int findFirstOverMax(float[] values) {
		// The limit is exclusive: exactly 10,000 passes.
		int i, intRetVal = notFound;
		float constantMax = 10000.0F;

		for (i = 0; i <= values.length - 1; i++)
			if (values[i] > constantMax) {
				intRetVal = i;
				break;
			}

		return intRetVal;
	}

	/**
	 * This private method is used to create and return the text of the error message for the given error code.
	 * 
	 * @param code
	 *            --> the static code value representing the desired message text return
	 * @param index
	 *            --> the index offset value to operate on (or -1 to disallow this feature) of the value referenced by the code provided on input
	 */
	private static String describeError(int code, int index) {
		String strRetVal, strWork;
		strRetVal = "";

		switch (code) {
		case 0:
			strRetVal = "Success";
			break;
		case 1:
			strRetVal = "input null";
			break;
		case 2:
			strRetVal = "input.TotalMiles less than or equal to zero";
			break;
		case 3:
			strRetVal = "input.TotalMiles is greater than MAX";
			break;
		case 4:
			strRetVal = "input.MilesAtOrOverMaxSpeed is less than zero";
			break;
		case 5:
			strRetVal = "input.MilesAtOrOverMaxSpeed is greater than MAX";
			break;
		case 6:
			strRetVal = "input.MilesTimes array incorrect length";
			break;
		case 7:
			strRetVal = "input.MilesTimes array value at [INDEX] is less than zero";
			break;
		case 8:
			strRetVal = "input.MilesTimes array value at [INDEX] is greater than MAX";
			break;
		case 9:
			strRetVal = "input.AccelerationOccurrences array incorrect length";
			break;
		case 10:
			strRetVal = "input.AccelerationOccurrences array value at [INDEX] is less than zero";
			break;
		case 11:
			strRetVal = "input.BrakingOccurrences array incorrect length";
			break;
		case 12:
			strRetVal = "input.BrakingOccurrences array value at [INDEX] is less than zero";
			break;
		}

		strWork = strRetVal.replace("MAX", "10,000");
		strRetVal = strWork;

		if (index >= 0) {
			strWork = strRetVal.replace("[INDEX]", String.valueOf(index));
			strRetVal = strWork;
		}

		return strRetVal;
	}

	/**
	 * This method is used to add the parameter (<b>int</b> code) to our internal "codes" list, and to also concurrently add the corresponding
	 * error message to the "messages" list.
	 * 
	 * @param code
	 *            --> the integer code representing the intended error condition
	 */
	private static void recordError(int code) {
		codes.add(code);
		messages.add(getErrorMessage(code));
	}

	/**
	 * This method is used internally to validate that the occurrences of the input object have valid values that will pass muster during
	 * scoring. If the values cannot be used, then an error is added to the internal lists of reported validation errors.
	 * 
	 * @return void
	 * @param input
	 *            --> the ScoreInput object whose occurrences are checked for valid numeric data
	 */
	private static void checkOccurrences(ScoreInput input) {
		// Reports code 11 for both a null array and a wrong length. The negative check runs only
		// on a 5-element array.
		if (input.getOccurrences() == null)
			addError(11);
		else {
			if (input.getOccurrences().length != 5)
				addError(11);
			else {
				if (findFirstNegative(input.getOccurrences()) != notFound)
					addErrorAt(12, findFirstNegative(input.getOccurrences()));
			}
		}

	}

	/**
	 * This private method scores the Occurrences logic. Notice that weights are ignored on input, but the return is set to represent the weight
	 * of this logic in the overall ratings calculation.
	 * 
	 * @return int --> a value 1 through 5 representing the relative weight of the occurrences logic to the overall final calculated result.
	 * @param input
	 *            --> a ScoreInput object finalized and ready for scoring
	 * @param accum
	 *            --> the ongoing ScoreAccumulator object to be used to tally and calculate results
	 * @param weight
	 *            --> the user specified value for the relative weight of this logic
	 * 
	 */
	private static int scoreOccurrences(ScoreInput input, ScoreAccumulator accum, int weight) {
		// Only indices 1 and 2 (summed) and 3 are read; indices 0 and 4 do not affect the score.
		// The higher rating wins, and a tie keeps the acceleration side. Example: {0,1,0,0,0}
		// gives rating 5, weight 2.
		int intSumOfAccels, intSumOfBraking;
		int intWeight = weight;
		int intValA = 0;
		int intValB = 0;
		int intWeightA = 0;
		int intWeightB = 0;

		intSumOfAccels = input.getOccurrences()[1] + input.getOccurrences()[2];
		intSumOfBraking = input.getOccurrences()[3];

		if (intSumOfAccels <= 0) {
			intValA = 2;
			intWeightA = 1;
		} else if (intSumOfAccels <= 1) {
			intValA = 5;
			intWeightA = 2;
		} else {
			intValA = 8;
			intWeightA = 5;
		}

		if (intSumOfBraking <= 0) {
			intValB = 2;
			intWeightB = 1;
		} else {
			intValB = 8;
			intWeightB = 5;
		}

		if (intValB > intValA) {
			accum.setMilesTimesRating(intValB);
			intWeight = intWeightB;
		} else {
			accum.setMilesTimesRating(intValA);
			intWeight = intWeightA;
		}
		return intWeight;
	}

	/**
	 * This private method is used to return the text message that corresponds to the error code described by the parameter.
	 * 
	 * @return String --> The text string of the error message corresponding tot he code provided by the parameter
	 * @param code
	 *            --> represents the code for which a message is being sought and provided
	 */
	private static String getErrorMessage(int code) {
		return describeError(code, -1);
	}

	/**
	 * This method is used internally to validate that the basic passed in&quot;total miles&quot; value is valid for the scoring algorithm. If
	 * the input total miles is valid, then this method has no action and simply returns. However, if the value is invalid, then the error is
	 * reported and noted in the internal error lists.
	 * 
	 * @param input
	 *            --> a ScoreInput object finalized and ready for scoring
	 * 
	 */
	private static void checkTotalMiles(ScoreInput input) {
		// Zero total miles is rejected here; it is the divisor in both the speed and milesTimes
		// scoring.
		if (input.getTotalMiles() <= 0)
			addError(2);
		else if (input.getTotalMiles() > 10000.0F)
			addError(3);
	}

	/**
	 * This method is used internally to validate that the basic passed in&quot;miles at or over max speed&quot; value is valid for the scoring
	 * algorithm. If the input miles at or over max speed is valid, then this method has no action and simply returns. However, if the value is
	 * invalid, then the error is reported and noted in the internal error lists.
	 * 
	 * @param input
	 *            --> a ScoreInput object finalized and ready for scoring
	 * 
	 */
	private static void checkMaxSpeedMiles(ScoreInput input) {
		if (input.getMaxSpeedMiles() < 0)
			addError(4);
		else if (input.getMaxSpeedMiles() > 10000.0F)
			addError(5);
	}

	/**
	 * Reports at most one error: an over-max value is checked only when there are no negative
	 * values.
	 */
	private static void checkMilesTimes(ScoreInput input) {
		if (input.getMilesTimes() == null)
			addError(6);
		else if (input.getMilesTimes().length != 5)
			addError(6);
		else {
			if (findFirstNegative(input.getMilesTimes()) != notFound)
				addErrorAt(7, findFirstNegative(input.getMilesTimes()));
			else if (findFirstOverMax(input.getMilesTimes()) != notFound)
				addErrorAt(8, findFirstOverMax(input.getMilesTimes()));
		}
	}
}
