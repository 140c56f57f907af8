/*
 * Each flag is copied from DebugConfig once, when this class initializes, under the names its
 * callers use.
 */
package unnamed;

/**
 * The build settings of {@link DebugConfig} under a second name, with the flag names some callers
 * use.
 */
public class BuildConstants extends DebugConfig {

    public static final boolean LOGGING_ENABLED = isLogEnabled;
    public static final boolean LOG_ENABLED = isLogEnabled;
    public static final boolean PRODUCTION = isProdVersion;
}
