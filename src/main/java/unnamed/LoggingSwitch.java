/*
 * Holds one process-wide flag behind a private constructor; RequestManager writes it and reads it
 * again on every execute call.
 */
package unnamed;

/**
 * The switch that picks the URL provider of the web-service requests: when set (from the
 * offline-mode build setting, through {@link RequestManager#setLoggingDisabled}) they use provider
 * type 1, otherwise type 2.
 */
public final class LoggingSwitch {

    /**
     * Volatile, so a value set on one thread is seen by the next read on another without locking.
     */
    private static volatile boolean disabled;

    private LoggingSwitch() {
    }

    public static boolean isDisabled() {
        return disabled;
    }

    static void setDisabled(boolean value) {
        disabled = value;
    }
}
