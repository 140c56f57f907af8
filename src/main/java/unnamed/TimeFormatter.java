/*
 * Turns a millisecond count into countdown text; formatCountdown splits off whole days and passes
 * the remainder to formatDuration.
 */
package unnamed;

import java.util.Locale;

/**
 * Formats the remaining time shown by the card countdown timers.
 */
public class TimeFormatter {

    /**
     * Hours, minutes and seconds as "HH:mm:ss"; hours are not wrapped at 24, so 26 hours gives
     * "26:00:00". A negative duration counts as zero.
     */
    public static String formatDuration(long millis) {
        // Integer division drops leftover milliseconds: 3,723,999 ms gives 3723 s, shown as
        // 01:02:03. Locale.US keeps the digits ASCII.
        long totalSeconds = Math.max(0L, millis) / 1000L;
        return String.format(Locale.US, "%02d:%02d:%02d",
                totalSeconds / 3600L, (totalSeconds / 60L) % 60L, totalSeconds % 60L);
    }

    /**
     * Like formatDuration, but whole days are split off first, e.g. "2d 03:04:05". Under a day
     * the result is the same as formatDuration.
     */
    public static String formatCountdown(long millis) {
        long safeMillis = Math.max(0L, millis);
        // There are 86,400,000 ms in a day; 183,845,000 ms gives 2 days and 11,045,000 ms, shown
        // as "2d 03:04:05".
        long days = safeMillis / 86400000L;
        if (days > 0) {
            return days + "d " + formatDuration(safeMillis % 86400000L);
        }
        return formatDuration(safeMillis);
    }
}
