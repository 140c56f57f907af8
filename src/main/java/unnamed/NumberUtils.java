package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.syvadex.drivewise.beans.ViolatedPathBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Static helpers that convert between numbers, strings and bracketed, comma-separated lists.
 */
public class NumberUtils {

	private static final String TAG = NumberUtils.class.getName();

	/**
	 * Cuts by characters, not digits, with no rounding: 3.14159265358979 gives "3.141592653589".
	 * The text may be in exponent form, such as "1.0E-5".
	 */
	public static String truncate(double value) {
		String dbVal = String.valueOf(value);
		
		// keep at most the first 14 characters
		if (dbVal.length() > 14) {
			return dbVal.substring(0, 14);
		} else {
			return dbVal;
		}
	}
	
	public static String truncate(String value) {
		// A null value comes back as the text "null".
		String dbVal = String.valueOf(value);
		
		// keep at most the first 14 characters
		if (dbVal.length() > 14) {
			return dbVal.substring(0, 14);
		} else {
			return dbVal;
		}
	}

	public static int[] parseIntArray(String data) {
		// Spaces and brackets are removed before splitting, so "[1, 2, 3]" gives {1, 2, 3}. An
		// entry that does not parse, as in "1,,3", becomes 0, so positions line up with the input.
		String[] dataText = data.replaceAll(" ", "").replaceAll("\\[", "").replaceAll("\\]", "").split(",");

		int[] intAry = new int[dataText.length];
		for (int i = 0; i < dataText.length; i++) {
			int val = 0;
			try {
				val = Integer.parseInt(dataText[i]);
			} catch (NumberFormatException nfe) {
				// entries that are not integers become 0
			}
			intAry[i] = val;
		}

		return intAry;
	}

	public static float[] parseFloatArray(String data) {
		ArrayList<Float> floats = new ArrayList<Float>();
		if (data != null && data.length() != 0) {
			try {
				// Spaces are kept, but Float.parseFloat trims its input itself. Entries that fail
				// to parse are dropped, so the result can be shorter than the entry count.
				String[] dataText = data.replaceAll("\\[", "").replaceAll("\\]", "").split(",");
				for (int i = 0; i < dataText.length; i++) {
					float val = 0;
					try {
						val = Float.parseFloat(dataText[i]);
						floats.add(val);
					} catch (NumberFormatException nfe) {
						if (DebugConfig.isLogEnabled) {
							Log.e(TAG, "NumberFormatException caught: non-float found.");
						}
					}
				}
			} catch (NullPointerException npe) {
				if (DebugConfig.isLogEnabled) {
					Log.e(TAG, "NullPointerException caught: null found.");
				}
			} catch (Exception e) {
				if (DebugConfig.isLogEnabled) {
					Log.e(TAG, "Exception caught");
				}
			}

			return ArrayHelper.toPrimitive((Float[]) floats.toArray(new Float[floats.size()]));
		} else {
			// Null or empty input gives null, not an empty array.
			return null;
		}
	}

	public static String[] splitArray(String text) {
		return text.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\ ", "").split(",");
	}

	public static String timeRangesToString(ArrayList<ViolatedPathBean> timeRangeArrayList) {
		String timeRangesString = "";

		// A null or empty list gives "" rather than "[]".
		if (timeRangeArrayList != null && timeRangeArrayList.size() > 0) {
			// Each bean fills two slots, start then end, so two ranges give "[s1, e1, s2, e2]".
			String[] startTimesAry = new String[timeRangeArrayList.size() * 2];

			int i = 0;
			for (int j = 0; j < timeRangeArrayList.size(); j++) {
				startTimesAry[i++] = timeRangeArrayList.get(j).getStartTime();
				startTimesAry[i++] = timeRangeArrayList.get(j).getEndTime();
			}

			timeRangesString = Arrays.toString(startTimesAry);
		}

		return timeRangesString;
	}

	public static String listToString(ArrayList<String> dataList) {
		String dataString = "";

		if (dataList != null && dataList.size() > 0) {
			String[] dtArr = new String[dataList.size()];

			int i = 0;
			for (String data : dataList) {
				dtArr[i++] = data;
			}

			dataString = Arrays.toString(dtArr);
		}

		return dataString;
	}

	public static double roundDouble(double d, int numDecimalPlaces) {
		double fmtDouble = 0.0;
		try {
			// Two places gives "%.2f", so 3.14159 becomes 3.14. Locale.US keeps '.' as the
			// separator so parseDouble can read the text back. If formatting fails, 0.0 is
			// returned.
			String fmtStr = "%." + numDecimalPlaces + "f";
			fmtDouble = Double.parseDouble(String.format(Locale.US, fmtStr, d));
		} catch (Exception e) {
			if (DebugConfig.isLogEnabled) {
				FileLogger.logThrowable(TAG, e);
			}
		}
		return fmtDouble;
	}

	/**
	 * Truncate the number behind the decimal to at most six places.
	 * 
	 * @param value
	 *            of type String
	 * @return String
	 */
	public static String truncateDecimals(String value) {
		String truncatedVal = "";
		if (value != null) {
			if (value.contains(".")) {
				String[] numVal = value.split("\\.", -1);
				// Cuts without rounding after six places: "12.3456789" gives "12.345678".
				String dec = numVal[1];
				if (dec.length() > 6) {
					truncatedVal = numVal[0] + "." + dec.substring(0, 6);
				} else {
					truncatedVal = numVal[0] + "." + dec;
				}
			} else {
				// no decimal point: keep at most the first 14 characters
				if (value.length() > 14) {
					truncatedVal = value.substring(0, 14);
				} else {
					truncatedVal = value;
				}
			}
		}
		return truncatedVal;
	}

	/**
	 * Truncate the decimals of both values of a comma separated coordinate pair.
	 * 
	 * @param inCoordinates
	 * @return the formatted pair, or an empty string if there is no comma
	 */
	public static String formatCoordinates(String inCoordinates) {
		String coordinates = "";
		if (inCoordinates != null && inCoordinates.contains(",")) {
			String[] coordsArray = inCoordinates.split(",");
			// Only the first two fields are used: "1.1234567,2.7654321" gives "1.123456,2.765432".
			coordinates = truncateDecimals(coordsArray[0]) + "," + truncateDecimals(coordsArray[1]);
		}
		return coordinates;
	}

	/**
	 * Evaluate the strength of a password on a scale from 0 (very weak) to 5
	 * (very strong). Passwords containing a space, '<' or '>' get 3.
	 * 
	 * @param password
	 * @return strength value
	 */
	@SuppressLint("DefaultLocale")
	public static int passwordStrength(String password) {
		// Checked before the length, so even a short password with a space, '<' or '>' gets 3.
		if (password.contains(" ") || password.contains(">") || password.contains("<")) {
			return 3;
		} else if (password.length() < 6) {
			return 0; // Very weak
		}

		if (!password.matches(".*\\d.*")) { // Doesn't have a digit in it
			return 1; // Weak
		} else if (password.equals(password.toUpperCase())) {
			// Has no lowercase characters
			return 2; // Medium
		} else if (password.matches("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[^a-z^A-Z^0-9^\\s]).{6,})")) {
			// Reached only with a digit and a lowercase letter. 5 also needs an uppercase letter
			// and a symbol, otherwise it is 4. '^' is literal inside the class, so a caret does
			// not count as a symbol.
			return 5; // very strong
		}
		return 4; // strong
	}

	/**
	 * Format phone number to display as (123)456-7890.
	 * 
	 * @param phoneNumber
	 * @return phoneNumber
	 */
	public static String formatPhone(String phoneNumber) {
		if (!TextUtils.isEmpty(phoneNumber)) {
			if (phoneNumber.length() > 6) {
				// Characters are not checked for digits. "5551234567" becomes "(555)123-4567",
				// "5551" becomes "(555)1", and three or fewer characters are returned unchanged.
				phoneNumber = "(" + phoneNumber.substring(0, 3) + ")" + phoneNumber.substring(3, 6) + "-" + phoneNumber.substring(6);
			} else if (phoneNumber.length() > 3) {
				phoneNumber = "(" + phoneNumber.substring(0, 3) + ")" + phoneNumber.substring(3);
			}
		}
		return phoneNumber;
	}
	
	/**
	 * Check to see if passed value is numeric or not. Commas are ignored.
	 * @param str
	 * @return true if the value is a number
	 */
	public static boolean isNumeric(String str) {
		boolean isNum = false;
		if (!TextUtils.isEmpty(str)) {
			// Commas are dropped first, so "1,000" counts as numeric.
			str = str.replace(",", "");
			char[] chars = str.toCharArray();
			int sign = 0;
			if (chars[0] == '-') {
				sign++;
			}
			// The "0x" prefix may follow a leading '-' and needs at least one hex digit after it.
			// An uppercase 'X' is not taken as the prefix.
			if ((chars.length > sign + 1) && (chars[sign] == '0') && (chars[sign + 1] == 'x')) {
				// hexadecimal value with 0x prefix
				sign++;
				if (sign + 1 == chars.length) {
					return isNum;
				}
				for (int i = sign + 1; i < chars.length; i++) {
					if (!((chars[i] >= '0' && chars[i] <= '9') || (chars[i] >= 'a' && chars[i] <= 'f') || (chars[i] >= 'A' && chars[i] <= 'F'))) {
						return isNum;
					}
				}
				return true;
			} else {
				int decPoint = 0;
				int exp = 0;
				int allowSigns = 0;
				boolean number = false;
				int f = chars.length - 1;
				int i = sign;
				while ((i < f) || ((i < f + 1) && (allowSigns != 0) && !number)) {
					if ((chars[i] >= '0') && (chars[i] <= '9')) {
						number = true;
						allowSigns = 0;
					} else if (chars[i] == '.') {
						if ((decPoint != 0) || (exp != 0)) {
							return isNum;
						}
						decPoint++;
					} else if ((chars[i] == 'e') || (chars[i] == 'E')) {
						if (exp != 0 || !number) {
							return isNum;
						}
						// a sign may follow the exponent marker
						allowSigns = 1;
						exp++;
					} else if (((chars[i] == '+') || (chars[i] == '-')) && (allowSigns != 0)) {
						// reset the state, so there has to be a digit after the sign
						number = false;
						allowSigns = 0;
					} else {
						return isNum;
					}
					i++;
				}
				if (i < chars.length) {
					// check the last character
					if (((chars[i] >= '0') && (chars[i] <= '9'))) {
						return true;
					}

					if ((chars[i] == 'e') || (chars[i] == 'E')) {
						return isNum;
					}
					// A d, D, f or F suffix needs a digit before it and no pending exponent sign.
					// An l or L suffix also needs no exponent.
					if (((chars[i] == 'd') || (chars[i] == 'D') || (chars[i] == 'f') || (chars[i] == 'F')) && (allowSigns == 0)) {
						return number;
					}
					if (((chars[i] == 'l') || (chars[i] == 'L')) && (number) && (exp == 0)) {
						isNum = true;
						return isNum;
					}

				} else {
					if (allowSigns == 0 && number) {
						isNum = true;
						return isNum;
					}
				}
				return isNum;
			}
		}
		return isNum;
	}
}
