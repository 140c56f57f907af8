package unnamed;

/**
 * Status codes
 */
public class StatusCodes {

    /**
     * The codes are consecutive offsets from 1000: trip start is 1000, through to braking at 1004.
     */
    public static final Integer CODE_DEFAULT = 1000;
    public static final Integer CODE_TRIP_START = CODE_DEFAULT + 0;
    public static final Integer CODE_TRIP_END = CODE_DEFAULT + 1;
    public static final Integer CODE_LOCATION = CODE_DEFAULT + 2;
    public static final Integer CODE_ACCELERATION = CODE_DEFAULT + 3;
    public static final Integer CODE_BRAKING = CODE_DEFAULT + 4;
    public static final Integer CODE_LIMIT = 1000000;

}
