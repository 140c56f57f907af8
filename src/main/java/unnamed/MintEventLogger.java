/*
 * Gives the inherited static crash-report calls other names; each method forwards its arguments
 * unchanged to one ErrorReporter method and adds no behaviour.
 */
package unnamed;

import java.util.Map;

/**
 * The crash-report front ({@link ErrorReporter}) under a second name, with the forms some callers
 * use.
 */
public class MintEventLogger extends ErrorReporter {

    public static void flush() {
        flushEvents();
    }

    public static void recordEvent(String name) {
        logEvent(name);
    }

    public static void recordEventWithData(String name, LogLevel level, Map<String, Object> data) {
        logEvent(name, level, data);
    }

    public static void logBreadcrumb(String breadcrumb) {
        leaveBreadcrumb(breadcrumb);
    }
}
