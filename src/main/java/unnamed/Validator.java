package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.syvadex.drivewisemobile.R;

import java.util.List;

/**
 * The string checks return false for null or empty input instead of throwing.
 */
public class Validator {

    /**
     * returns true if the string is not blank. returns false if the string is null or empty
     *
     * @param string
     * @return
     */
    public static boolean isNotBlank(final String string) {
        return (string != null && (string.trim().length() > 0));
    }

	/**
	 * A null list and an empty list both count as empty.
	 */
	public static boolean isEmpty(final List<?> list) {
		return (list == null || list.size() <= 0);
	}
	
	/**
	 * Check that the userId contains only A-Z, a-z, 0-9, underscore(_), period (.)
	 * and at(@) and that its length lies between the configured minimum and maximum.
	 * 
	 * @param userId
	 * @param context
	 * @return
	 */
	public static boolean isValidUserId(final String userId, final Context context) {
		boolean isValidUserId = false;
		if(!TextUtils.isEmpty(userId) && isValidUsername(userId)){
			int userIdMaxSize = context.getResources().getInteger(R.integer.userIdMaxSize);
			int userIdMinSize= context.getResources().getInteger(R.integer.userIdMinSize);
			// Both bounds are inclusive and are read from resources on every call.
			if((userId.length() <= userIdMaxSize) && (userId.length() >= userIdMinSize))
			{
				isValidUserId = true;			
			}
		}
		return isValidUserId;
	}
	
	/**
	 * Check that the userId contains only allowed characters.
	 * 
	 * @param userId
	 * @return
	 */
	public static boolean isValidUsername(final String userId) {
		// matches needs the whole string to fit the class, so a single space or other character
		// fails.
		return (!TextUtils.isEmpty(userId) && userId.matches("[A-Za-z0-9_@.]+") && !userId.replaceAll(" ", "").isEmpty())? true: false;
	}
	
	/**
	 * Check if the entered characters are alphabets or not.
	 * 
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isAlphabetic(final String value){
		boolean isAlphabet = false;
		// Needs at least one ASCII letter and nothing else, so accented letters fail.
		if((!TextUtils.isEmpty(value)) && (value.matches("^[a-zA-Z]*[a-zA-Z]+[a-zA-Z]*$"))){
			isAlphabet = true;
		}
		return isAlphabet;
	}
	
	/**
	 * Check if the given string has the minimum length or not.
	 * 
	 * @param value
	 * @param minimumLength
	 * @return
	 */
	public static boolean hasMinLength(final String value, final int minimumLength) {
		// Length is counted after trimming, so "  ab  " has length 2.
		return (!TextUtils.isEmpty(value) && (value.trim().length() >= minimumLength)) ? true : false;
	}
	
	/**
	 * Check if the given string is in proper email format or not
	 * @param email
	 * @return
	 */
	public static boolean isValidEmail(final String email) {
        return TextUtils.isEmpty(email) ? false : Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
	
	/**
	 * Define a "prefix" - is shorter or same size of OTHER, and matches OTHER
	 * at beginning of OTHER.
	 *
	 * @param prefix
	 *            shorter or same size as other
	 * @param other
	 *            longer or same size as prefix
	 * @return true if other starts with prefix
	 */
	public static boolean isPrefixOf(String prefix, String other) {
		// The length check comes first to keep substring in range. An empty prefix matches any
		// non-null string.
		return prefix != null && other != null && prefix.length() <= other.length() && prefix.equals(other.substring(0, prefix.length()));
	}
	
	/**
	 * Check if the given phone number is of length 10 or not
	 * 
	 * @param phone
	 * @return
	 */
	public static boolean isTenDigitPhone(final String phone) {
		// Everything but digits and '.' is stripped before counting, so "(555)123-4567" passes.
		return (!TextUtils.isEmpty(phone) && phone.replaceAll("[^\\d.]", "").length() == 10)? true: false;
	}
	
	/**
	 * Define as a phone number conforms to the format (XXX)XXX-XXXX where X's
	 * are numbers
	 *
	 * @param phone
	 * @return true if it's in that format and has 10 digits
	 */
	public static boolean isFormattedPhone(String phone) {
		boolean isFormattedPhone = false;
		if (!TextUtils.isEmpty(phone))
		{
			final String valAfterTrimmingNonDigits = phone.replaceAll("[^\\d.]", "");
			if(phone.matches("[\\(]\\d{3}[\\)]\\d{3}[-]\\d{4}") && (valAfterTrimmingNonDigits.length() == 10))
			{
				isFormattedPhone = true;
			}
		}
		
		return isFormattedPhone;
	}
	
	/**
	 * Check if the given zipcode is of length 5 or not.
	 * 
	 * @param zipCode
	 * @return
	 */
	public static boolean isZipCode(final String zipCode) {
		// Same stripping as the phone check: "12345" passes, "12345-6789" fails.
		return (!TextUtils.isEmpty(zipCode) && zipCode.replaceAll("[^\\d.]", "").length() == 5)? true: false;
	}
}
