package unnamed;

/**
 * Limits and defaults of the events sent by {@link TrackingHelper}.
 */
public class TrackingConstants {
    /** Value sent with events that carry no price. */
    public static final Double DEFAULT_EVENT_VALUE = 0.0;
    /** Longest event title, in characters. */
    public static final int BUFFER_SIZE = 255;
    /** Longest event message or hashed id, in characters. */
    public static final int MAX_COUNT = 512;
}
