package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Maps a timestamp to one of five day-of-week and time-of-day slots, and keeps a per-slot split of
 * trip distance.
 */
public class TripMilesTimeCalculator {
    private Calendar fourAm, fiveAm, noon, elevenPm, endOfDay, midnight;
    private final String timeFormat = "HH:mm:ss";
    /**
     * Shared by previousMillisCalendar. Each call overwrites it, so a returned Calendar must be
     * used before the next call.
     */
    private Calendar scratchCalendar;

    public TripMilesTimeCalculator() {
        scratchCalendar = Calendar.getInstance();
        initTimes();
    }

    /**
     * The boundaries are parsed from a time-only pattern, so they all land on the same epoch date
     * in the default time zone. getSlotForTime resets its value the same way, so only the time of
     * day is compared. If parsing fails, the fields stay null.
     */
    private void initTimes() {
        try {
            Date _4am = new SimpleDateFormat(timeFormat).parse("04:00:00");
            fourAm = Calendar.getInstance();
            fourAm.setTime(_4am);

            Date _5am = new SimpleDateFormat(timeFormat).parse("05:00:00");
            fiveAm = Calendar.getInstance();
            fiveAm.setTime(_5am);

            Date _12pm = new SimpleDateFormat(timeFormat).parse("12:00:00");
            noon = Calendar.getInstance();
            noon.setTime(_12pm);

            Date _11pm = new SimpleDateFormat(timeFormat).parse("23:00:00");
            elevenPm = Calendar.getInstance();
            elevenPm.setTime(_11pm);

            Date _11_59pm = new SimpleDateFormat(timeFormat).parse("23:59:59");
            endOfDay = Calendar.getInstance();
            endOfDay.setTime(_11_59pm);

            Date _12am = new SimpleDateFormat(timeFormat).parse("00:00:00");
            midnight = Calendar.getInstance();
            midnight.setTime(_12am);
        } catch (ParseException pe) {
            if (BuildConstants.isLogEnabled) {
                FileLogger.logInfo("DwTripMilesTimeCalculator", "Could not parse times: " + pe.getMessage());
            }
        }
    }

    /**
     * This method returns a value from 1-5 based on the time of day.
     * It uses java Calendar to get the weekday as an int.
     * The time slots:<br>
     *     time slot 1:  Sat - Sun - 5a-11p <br>
     *     time slot 2:  Mon - Fri - 4a-12p  <br>
     *     time slot 3:  Mon - Fri - 12p-11p  <br>
     *     time slot 4:  Mon - Fri - 12a-4a and Sun - Thu 11p-12a <br>
     *     time slot 5:  Sat - Sun - 12a-5a and Fri - Sat 11p-12a  <br>
     * A Calendar.DAY_OF_WEEK value of 1 = Sunday, 2 = Monday... 7 = Saturday
     * @param timeInMillis the time to find the slot for
     * @return an int with value 1-5 which represents the time slot the time falls under, or -1 if none matches.
     */
    public int getSlotForTime(long timeInMillis) {
        //Take the day of the week, then compare only the time of day against the slot boundaries.

        Calendar cal = new GregorianCalendar(TimeZone.getDefault());
        cal.setTimeInMillis(timeInMillis);

        // Read the weekday before the reparse below, because the reparse moves the date to the
        // epoch.
        int today = cal.get(Calendar.DAY_OF_WEEK);

        //parse the string to reset the date
        try {
            // Rebuilding from hour, minute and second drops both the date and the milliseconds.
            // For example, 14:05:09.750 becomes 14:05:09.000 on the boundaries' date. Unpadded
            // text such as "14:5:9" still parses, because the separators delimit the fields. If
            // parsing fails, cal keeps its full date and no branch below matches it, so the result
            // is -1.
            cal.setTime(new SimpleDateFormat(timeFormat).parse(cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND)));
        } catch (ParseException pe) {
            if (BuildConstants.isLogEnabled) {
                FileLogger.logInfo("DwTripMilesTimeCalculator", "Could not parse current time: " + pe.getMessage());
            }
        }

        // Sunday from 23:00 falls in slot 4, the weekday-night slot.
        switch (today) {
            case Calendar.SUNDAY:
                // before() and after() are strict, so the start at midnight is matched by
                // equality.
                if (cal.getTimeInMillis() == midnight.getTimeInMillis() || (cal.after(midnight) && cal.before(fiveAm))) {
                    return 5;
                } else if (cal.after(previousMillisCalendar(fiveAm)) && cal.before(elevenPm)) {
                    return 1;
                } else if ((cal.after(previousMillisCalendar(elevenPm)) && cal.before(endOfDay)) || cal.getTimeInMillis() == endOfDay.getTimeInMillis()) {
                    return 4;
                }
                return -1;
            case Calendar.MONDAY:
            case Calendar.TUESDAY:
            case Calendar.WEDNESDAY:
            case Calendar.THURSDAY:
                if (cal.getTimeInMillis() == midnight.getTimeInMillis() || (cal.after(midnight) && cal.before(fourAm))) {
                    return 4;
                } else if (cal.after(previousMillisCalendar(fourAm)) && cal.before(noon)) {
                    return 2;
                } else if (cal.after(previousMillisCalendar(noon)) && cal.before(elevenPm)) {
                    return 3;
                } else if ((cal.after(previousMillisCalendar(elevenPm)) && cal.before(endOfDay)) || cal.getTimeInMillis() == endOfDay.getTimeInMillis()) {
                    return 4;
                }
                return -1;
            // Identical to Monday to Thursday except from 23:00, which is slot 5 here instead of
            // 4.
            case Calendar.FRIDAY:
                if (cal.getTimeInMillis() == midnight.getTimeInMillis() || (cal.after(midnight) && cal.before(fourAm))) {
                    return 4;
                } else if (cal.after(previousMillisCalendar(fourAm)) && cal.before(noon)) {
                    return 2;
                } else if (cal.after(previousMillisCalendar(noon)) && cal.before(elevenPm)) {
                    return 3;
                } else if ((cal.after(previousMillisCalendar(elevenPm)) && cal.before(endOfDay)) || cal.getTimeInMillis() == endOfDay.getTimeInMillis()) {
                    return 5;
                }
                return -1;
            // From 23:00 on Saturday stays in slot 5, the same as its early hours.
            case Calendar.SATURDAY:
                if (cal.getTimeInMillis() == midnight.getTimeInMillis() || (cal.after(midnight) && cal.before(fiveAm))) {
                    return 5;
                } else if (cal.after(previousMillisCalendar(fiveAm)) && cal.before(elevenPm)) {
                    return 1;
                } else if ((cal.after(previousMillisCalendar(elevenPm)) && cal.before(endOfDay)) || cal.getTimeInMillis() == endOfDay.getTimeInMillis()) {
                    return 5;
                }
                return -1;
            default:
                return -1;
        }
    }

    /**
     * Returns a shared Calendar set one millisecond behind the Calendar param.
     * @param calendar The Calendar to get the previous millisecond of.
     * @return A Calendar set one millisecond behind the Calendar param.
     */
    private Calendar previousMillisCalendar(Calendar calendar) {
        long previousTime = calendar.getTimeInMillis() - 1L;
        scratchCalendar.setTimeInMillis(previousTime);
        return scratchCalendar;
    }

    /**
     * This method updates the slot that the device time is in: its new value is the absolute
     * value of its current distance plus the new distance minus the total of all slots.
     * @param newDistance the preprocessed distance driven this extended trip
     * @param tripMilesPerTimeSlot - the distance driven by TimeSlot number
     * @return the updated list of distances by time slot
     */
    public float[] addDistance(float newDistance, float[] tripMilesPerTimeSlot) {
        // Slots 1 to 5 become indexes 0 to 4, and -1 becomes -2, which skips the update. The array
        // needs at least five entries.
        int currentSlot = getSlotForTime(System.currentTimeMillis()) - 1;
        float currentSlotDist;
        float totalDist;
        float newDistNew;
        if (currentSlot >= 0) {
            currentSlotDist = tripMilesPerTimeSlot[currentSlot];
            totalDist = sumDistances(tripMilesPerTimeSlot);
            // newDistance acts as the running trip total, and the current slot absorbs the
            // difference. For example, with [2,3,0,0,0], current index 1 and newDistance 10: 3 +
            // 10 - 5 = 8, so the array becomes [2,8,0,0,0] and sums to 10.
            newDistNew = currentSlotDist + newDistance - totalDist;
            // A negative difference is flipped. With [2,3,0,0,0] and newDistance 1: 3 + 1 - 5 =
            // -1, stored as 1, so the sum becomes 3 rather than 1.
            tripMilesPerTimeSlot[currentSlot] = Math.abs(newDistNew);
            if (BuildConstants.isLogEnabled) {
                FileLogger.logInfo("DwTripMilesTimeCalculator", "TripMilesTime_" + (currentSlot + 1) + ".New Dist: " + newDistNew + "Current Slot Dist: " + currentSlotDist + " Total dist: " + (totalDist + newDistNew));
            }
        }
        // The array is changed in place, and the same instance is returned.
        return tripMilesPerTimeSlot;
    }

    /**
     * Float sum of all slots. An empty array gives 0.
     */
    private float sumDistances(float[] tripMilesPerTimeSlot) {
        float totalDist = 0f;
        for (float miles : tripMilesPerTimeSlot) {
            totalDist = totalDist + miles;
        }
        return totalDist;
    }
}
