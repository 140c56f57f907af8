package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public static synchronized String getUtcTimestamp() {
        // Returned unchanged if any step below throws.
        String timestamp = "---";
        try {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
            Date now = cal.getTime();
            // A new formatter on each call, because SimpleDateFormat is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat();
            // Z writes a signed four-digit offset with no colon, such as -0500.
            sdf.applyPattern("yyyy-MM-dd'T'HH:mm:ssZ");
            timestamp = sdf.format(now);
        } catch (Exception ex) {
        }
        return timestamp;
    }
}
