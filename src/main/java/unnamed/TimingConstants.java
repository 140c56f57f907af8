package unnamed;

/**
 * Trip timing defaults, in milliseconds.
 */
public class TimingConstants {
    /** Expected gap between location fixes; a longer gap ends the trip. */
    public static final long locationUpdateIntervalMillis = 60 * 1000L;
    /** Time below the auto-stop speed after which a trip stops. */
    public static final long maxIntervalMillis = 5 * 60 * 1000L;
}
