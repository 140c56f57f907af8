/*
 * Formats and parses dates and times for display, logging and web payloads, and answers day and
 * time-of-day questions about epoch-millisecond timestamps. Each formatter and parser builds its
 * own SimpleDateFormat on each call, either through newDateFormat plus applyPattern or directly
 * with a pattern, so no formatter instance is shared between calls. Several methods are also
 * synchronized on the class. Failures are mostly absorbed: formatters fall back to "---" or the
 * empty string, and parsers return null, logging only when the build flag allows. The zone depends
 * on the method: the device default, UTC, or the fixed Asia/Kolkata zone.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.model.webservices.drivewise.KeyValuePair;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {

    private static String TAG = DateTimeUtils.class.getName();

    /**
     * Fixed zone used only by currentTimestamp, so that method's output does not depend on the
     * device's zone setting.
     */
    private static TimeZone INDIA_TIME_ZONE = TimeZone.getTimeZone("Asia/Kolkata");

    /**
     * Returns a new formatter with the default pattern and locale on every call; callers must
     * apply their own pattern before formatting.
     */
    @SuppressLint("SimpleDateFormat")
    public static synchronized SimpleDateFormat newDateFormat() {
        return new SimpleDateFormat();
    }

    public static synchronized String currentTimestamp() {
        SimpleDateFormat dateFormat = newDateFormat();
        dateFormat.applyPattern("dd MMM yyyy HH:mm:ss");
        dateFormat.setTimeZone(INDIA_TIME_ZONE);
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * A blank format or a null date yields the empty string rather than null. The zone set is the
     * one Calendar.getInstance reports, which is the default zone.
     */
    public static synchronized String formatDate(Date date, String format) {
        String strFormat = "";

        if (Validator.isNotBlank(format)) {
            SimpleDateFormat sdf = newDateFormat();
            sdf.applyPattern(format);

            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                TimeZone tz = calendar.getTimeZone();
                sdf.setTimeZone(tz);
                strFormat = sdf.format(date);
            }
        }

        return strFormat;

    }

    public static synchronized String formatMillis(long millis, String pattern) {

        String str = "---";

        try {

            SimpleDateFormat dateFormat = newDateFormat();
            dateFormat.applyPattern(pattern);

            // The long is formatted as epoch milliseconds in the default zone. An invalid pattern
            // makes applyPattern throw, which is caught, so the "---" placeholder is returned.
            str = dateFormat.format(millis);

        } catch (Exception e) {
            if (BuildConstants.isLogEnabled) {
                FileLogger.logException("TripSubmission", e);
            }
        }

        return str;

    }

    public static synchronized String formatMillisUtc(long millis, String pattern) {

        String str = "---";

        try {

            SimpleDateFormat dateFormat = newDateFormat();
            dateFormat.applyPattern(pattern);
            // The only difference from formatMillis: the text is rendered in UTC instead of the
            // device zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            str = dateFormat.format(millis);

        } catch (Exception e) {
            if (BuildConstants.isLogEnabled) {
                FileLogger.logException("TripSubmission", e);
            }
        }

        return str;

    }

    public static synchronized String currentIso8601Timestamp() {
        String str = "---";

        try {

            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
                    Locale.US);

            Date date = calendar.getTime();

            SimpleDateFormat dateFormat = newDateFormat();
            dateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ssZ");
            // The Calendar's UTC zone is not passed to the formatter. The Date is only an instant,
            // so the text and its Z offset use the formatter's default zone.
            str = dateFormat.format(date);

        } catch (Exception e) {

            if (BuildConstants.isLogEnabled) {
                FileLogger.logException("TripSubmission", e);
            }

        }
        return str;
    }

    public static String formatTimestamp(long millis) {
        // Short month name, day, and 12-hour clock with an AM/PM marker, in the default zone and
        // locale.
        return formatMillis(millis, "MMM dd , h:mmaa");
    }

    public static String formatDuration(long duration, long milliDuration) {

        String strTripTime = "---";

        try {

            // Only the seconds part of milliDuration is kept; it is later added to the leftover
            // seconds of duration.
            long milliSeconds = (milliDuration / 1000) % 60;

            duration = duration / 1000;
            int minutes = (int) (duration / 60);
            int seconds = (int) duration % 60;

            // For example, duration 3,725,000 ms gives 3725 s, so minutes 62 and seconds 5, then
            // hours 1 and minutes 2, printed as " 1 hr :2 mins"; %2d pads single-digit hours with
            // a space.
            int hours = minutes / 60;
            minutes = minutes % 60;

            // Rounding step: with 58 s from milliDuration and 5 leftover seconds the sum is 63, so
            // one extra minute is counted.
            if (milliSeconds + seconds >= 60) {
                minutes++;
            }

            if (hours > 0) {
                strTripTime = String.format(Locale.US, "%2d", hours) + " hr :"
                        + String.format(Locale.US, "%d", minutes) + " mins";

                if (BuildConstants.isLogEnabled) {
                    FileLogger.logInfo("time", strTripTime + " " + "remainingSeconds"
                            + seconds);
                }
            } else {

                // Under an hour only minutes are shown; the leftover seconds reach the log but not
                // the returned string.
                strTripTime = String.format(Locale.US, "%d", minutes)
                        + " mins";

                if (BuildConstants.isLogEnabled) {
                    FileLogger.logInfo("time", strTripTime + " " + "remainingSeconds"
                            + seconds);
                }
            }
        } catch (Exception e1) {
            if (BuildConstants.isLogEnabled) {
                FileLogger.logException("TripDetail", e1);
            }
        }

        return strTripTime;

    }

    /**
     * Compares calendar year and day-of-year in the default zone, so "Today " and "Yesterday "
     * (note the trailing spaces) follow calendar days, not 24-hour windows. Moving the yesterday
     * Calendar back a day lets Calendar handle year boundaries. Older dates use the full month
     * name, day and year.
     */
    public static String formatRelativeDay(Date date) throws ParseException {
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        DateFormat dateDayFormat = new SimpleDateFormat("MMMM d, yyyy");

        if (dateCal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && dateCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return "Today ";
        } else if (dateCal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && dateCal.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday ";
        } else {
            return dateDayFormat.format(date);
        }
    }

    /**
     * Converts milliseconds to seconds
     */
    public static long millisToSeconds(long millis) {
        // Integer division truncates, so 1,999 ms gives 1.
        return millis / 1000L;
    }

    /**
     * Returns the current system time in milliseconds
     */
    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Sorts in place, newest start time first, because compare returns 1 when the second bean
     * starts later. Null and single-element lists are left untouched.
     */
    public static void sortTripsByStartTime(ArrayList<DwTripBean> tripsList) {

        if (tripsList != null && tripsList.size() > 1) {
            Collections.sort(tripsList, new Comparator() {

                @Override
                public int compare(Object arg0, Object arg1) {
                    return compareByStartTime((DwTripBean) arg0,
                            (DwTripBean) arg1);
                }

                public int compareByStartTime(DwTripBean bean1, DwTripBean bean2) {

                    long date1 = bean1.getStartTime();
                    long date2 = bean2.getStartTime();

                    if (date2 > date1) {
                        return 1;
                    } else if (date1 > date2) {
                        return -1;
                    } else {
                        return 0;
                    }

                }
            });
        }

    }

    // Puts a colon between the hours and minutes of the trailing zone offset
    public static synchronized String formatWithColonOffset(long millis, String format) {
        String result = "---";
        SimpleDateFormat sdf = newDateFormat();
        try {
            sdf.applyPattern(format);
            result = sdf.format(new Date(millis));
            // Expects the formatted text to end in a four-digit offset such as +0530, which
            // becomes +05:30. If applyPattern throws, "---" is returned; if only this line throws,
            // result keeps the text without the colon.
            result = result.substring(0, result.length() - 2) + ":" + result.substring(result.length() - 2);
        } catch (Exception e) {

            if (BuildConstants.isLogEnabled) {
                FileLogger.logThrowable(TAG, e);
            }
        }
        return result;
    }

    // Drops the colon from the trailing zone offset before parsing
    public static Date parseW3cDate(String date, String format) {
        // Removes the third-to-last character, turning a trailing +05:30 into +0530 so the Z
        // pattern letter can read it. A null string, or one shorter than three characters, throws
        // here, outside the try.
        date = date.substring(0, date.length() - 3)
                + date.substring(date.length() - 2);
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.US);
        Date dt = null;
        try {
            // On a parse failure dt stays null, which is what callers receive.
            dt = df.parse(date);
        } catch (ParseException e) {
            if (BuildConstants.isLogEnabled) {
                FileLogger.logException("getDateFromW3C", e);
            }
        }
        return dt;
    }

    public static Date parseDate(String date, String format) {
        // Locale.US means English month and day names parse whatever the device language is.
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.US);
        Date dt = null;
        try {
            dt = df.parse(date);
        } catch (ParseException e) {
            if (BuildConstants.isLogEnabled) {
                FileLogger.logException("getDateFromString", e);
            }
        }
        return dt;
    }

    public static String currentW3cTimestamp() {
        String w3cTimeStamp = "---";

        try {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
            // Only the millisecond instant reaches the formatter, so the offset in the result is
            // the device default zone's offset, written with a colon by formatWithColonOffset.
            w3cTimeStamp = formatWithColonOffset(calendar.getTimeInMillis(),
                    "yyyy-MM-dd'T'HH:mm:ssZ");
        } catch (Exception e) {

            if (BuildConstants.isLogEnabled) {
                FileLogger.logThrowable(TAG, e);
            }
        }
        return w3cTimeStamp;
    }

    /**
     * Returns null for a null date and the empty string when formatting throws, so callers can
     * tell a missing date from a bad format.
     */
    public static synchronized String formatDateOrNull(Date date, String format) {
        String returnString = null;
        if (date != null) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
                simpleDateFormat.applyPattern(format);
                returnString = simpleDateFormat.format(date);
            } catch (Exception e) {
                if (BuildConstants.isLogEnabled) {
                    FileLogger.logInfo(TAG, "Exception :" + e);
                }
                returnString = "";
            }
        }
        return returnString;
    }

    public static synchronized Date parseDateOrNull(String date, String format) {
        // The formatter is built before the null check, so an invalid or null format throws out of
        // this method even when date is null. Only the parse and index errors below are caught,
        // and each leaves a null result.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        simpleDateFormat.applyPattern(format);
        Date returnDate = null;
        if (date != null) {
            try {
                returnDate = simpleDateFormat.parse(date);
            } catch (ParseException e) {
                if (BuildConstants.isLogEnabled) {
                    FileLogger.logInfo(TAG, "ParseException :" + e);
                }
            } catch (StringIndexOutOfBoundsException e) {
                if (BuildConstants.isLogEnabled) {
                    FileLogger.logInfo(TAG, "StringIndexOutOfBoundsException :" + e);
                }
            }
        } else {

            if (BuildConstants.isLogEnabled) {
                FileLogger.logInfo(TAG, "Date String is null");
            }
        }
        return returnDate;
    }

    @SuppressLint("SimpleDateFormat")
    public static ArrayList<KeyValuePair> getLastTwelveMonthKeys() {
        ArrayList<KeyValuePair> kvpList = new ArrayList<KeyValuePair>();

        // US locale keeps the short month names in English, matching the strings monthNumber
        // compares against.
        SimpleDateFormat df = new SimpleDateFormat("MMM", Locale.US);

        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < 12; ++i) {
            if (i == 0) {
                // Adding zero months keeps the first entry on the current month.
                cal.add(Calendar.MONTH, 0);
                String month = df.format(cal.getTime());
                int monthNumber = monthNumber(month);
                String singleChar = String.valueOf(month.charAt(0));

                kvpList.add(new KeyValuePair(monthNumber, singleChar));
            } else {
                // Each later pass steps one month back from the previous one, so the Calendar
                // accumulates the offset.
                cal.add(Calendar.MONTH, -1);
                String month = df.format(cal.getTime());
                int monthNumber = monthNumber(month);
                String singleChar = String.valueOf(month.charAt(0));

                kvpList.add(new KeyValuePair(monthNumber, singleChar));
            }
        }

        return kvpList;
    }

    public static int monthNumber(String month) {
        int returnNum = -1;
        if (month.equalsIgnoreCase("Jan")) {
            // 01 to 07 are octal literals whose values equal their decimal ones; 08 and 09 are not
            // valid octal, hence the plain 8 and 9. Matching ignores case, and any other text
            // returns -1.
            returnNum = 01;
        } else if (month.equalsIgnoreCase("Feb")) {
            returnNum = 02;
        } else if (month.equalsIgnoreCase("Mar")) {
            returnNum = 03;
        } else if (month.equalsIgnoreCase("Apr")) {
            returnNum = 04;
        } else if (month.equalsIgnoreCase("may")) {
            returnNum = 05;
        } else if (month.equalsIgnoreCase("Jun")) {
            returnNum = 06;
        } else if (month.equalsIgnoreCase("Jul")) {
            returnNum = 07;
        } else if (month.equalsIgnoreCase("Aug")) {
            returnNum = 8;
        } else if (month.equalsIgnoreCase("Sep")) {
            returnNum = 9;
        } else if (month.equalsIgnoreCase("Oct")) {
            returnNum = 10;
        } else if (month.equalsIgnoreCase("Nov")) {
            returnNum = 11;
        } else if (month.equalsIgnoreCase("Dec")) {
            returnNum = 12;
        }
        return returnNum;
    }

    public static boolean isWithinLastDay(long timestamp) {
        boolean sameDay = false;

        long now = System.currentTimeMillis();

        // True only when the timestamp is under 24 hours from now, in either direction, and falls
        // on the same weekday. With now at Tuesday 01:00, Monday 23:00 is two hours away but on a
        // different weekday, so the result is false.
        boolean withinHours = (Math.abs(now - timestamp)) < 24 * 60 * 60 * 1000;
        if (withinHours) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestamp);
            int _timeStampDay = c.get(Calendar.DAY_OF_WEEK);

            c.setTimeInMillis(now);
            int _nowDay = c.get(Calendar.DAY_OF_WEEK);
            sameDay = (_nowDay == _timeStampDay);
        }

        return sameDay;
    }

    public static boolean isYesterday(long timestamp) {
        boolean sameDay = false;

        // Same test as isWithinLastDay, but measured against the moment exactly 24 hours before
        // now.
        long yesterday = System.currentTimeMillis() - 24 * 60 * 60 * 1000;

        boolean withinHours = (Math.abs(yesterday - timestamp)) < 24 * 3600000L;
        if (withinHours) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestamp);
            int _timeStampDay = c.get(Calendar.DAY_OF_WEEK);

            c.setTimeInMillis(yesterday);
            int _nowDay = c.get(Calendar.DAY_OF_WEEK);
            sameDay = (_nowDay == _timeStampDay);
        }

        return sameDay;
    }

    /**
     * Checks if the current time of day is in the range given by the parameters
     *
     * @param start - start of the period in seconds since midnight
     * @param end   - end of the period in seconds since midnight
     */
    public static boolean isCurrentTimeInRange(long start, long end) {

        long now;
        now = secondsOfDay(Calendar.getInstance());

        // The window is half-open: start counts as inside and end does not. A window that wraps
        // past midnight, with start above end, never matches.
        if (now >= start && now < end) {
            return true;
        }
        return false;
    }

    public static long secondsOfDay(Calendar cal) {

        // For 13:05:09 this gives 13*3600 + 5*60 + 9 = 47109.
        long secondsOfDay = cal.get(Calendar.HOUR_OF_DAY) * 3600
                + cal.get(Calendar.MINUTE) * 60
                + cal.get(Calendar.SECOND);

        return secondsOfDay;
    }

    public static Date parseDateInZone(String date, String inputFormat, TimeZone zone) {
        // Uses the default locale; a parse failure prints the stack trace and returns null.
        SimpleDateFormat inputDf = new SimpleDateFormat(inputFormat);
        inputDf.setTimeZone(zone);
        Date dt = null;
        try {
            dt = inputDf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dt;
    }

    public static long hoursToMillis(double hours) {
        // 1.5 hours gives 5,400,000 ms; the cast drops any fractional millisecond.
        return (long) (60.0 * 60.0 * hours * 1000.0);
    }

}
