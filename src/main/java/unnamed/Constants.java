package unnamed;

/**
 *
 * This class defines constants used
 *
 */
public class Constants {

	/**
	 * Boxed types, so compare them with equals, not ==.
	 */
	public static final Double DEFAULT_DOUBLE = 0.0;

	public static final Integer BUFFER_SIZE = 512;
	
	public static final Integer MAX_COUNT = 100;
	
}
