package unnamed;

import java.util.Calendar;

public class DateUtils {

    /**
     * True only when less than 24 hours apart and on the same weekday in the default time zone.
     * For example, 23:00 and 01:00 the next day is false.
     */
    public static boolean isWithinOneDay(long date1, long date2) {
        boolean withinOneDay = false;

        if (Math.abs(date2 - date1) < 24 * 60 * 60 * 1000) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(date1);

            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(date2);

            withinOneDay = (calendar2.get(Calendar.DAY_OF_WEEK) == calendar1.get(Calendar.DAY_OF_WEEK));
        }

        return withinOneDay;
    }

}
