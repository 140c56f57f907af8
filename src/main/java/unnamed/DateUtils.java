/*
 * Static time helpers that format the current moment as a timestamp string and test whether two
 * millisecond instants are close together and fall on the same weekday.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public static synchronized String getUtcTimestamp() {
        // This placeholder is returned unchanged if formatting throws, so callers get a string
        // instead of an exception.
        String timestamp = "---";
        try {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
            Date now = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.applyPattern("yyyy-MM-dd'T'HH:mm:ssZ");
            timestamp = sdf.format(now);
        } catch (Exception ex) {
        }
        return timestamp;
    }

    public static boolean isWithinOneDay(long date1, long date2) {
        boolean withinOneDay = false;

        // 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits easily in int arithmetic; instants a
        // full day or more apart return false without checking weekdays.
        if (Math.abs(date2 - date1) < 24 * 60 * 60 * 1000) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(date1);

            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(date2);

            // Weekdays are read in the default time zone, so 23:00 Monday and 01:00 Tuesday, only
            // two hours apart, still give false.
            withinOneDay = (calendar2.get(Calendar.DAY_OF_WEEK) == calendar1.get(Calendar.DAY_OF_WEEK));
        }

        return withinOneDay;
    }
}
