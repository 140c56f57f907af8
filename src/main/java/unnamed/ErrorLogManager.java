/*
 * Holds one error logger shared by the whole process. Views fetch it through either getter, and
 * setErrorListener installs on that same logger the listener it is given.
 */
package unnamed;

/**
 * Process-wide error log manager of the card and map views: one error logger that the views report
 * to, and that forwards to the listener the background service sets.
 */
public final class ErrorLogManager {

    /**
     * Created when the class loads, so getInstance needs no locking and always returns this
     * object.
     */
    private static final ErrorLogManager instance = new ErrorLogManager();

    private final Logging.ErrorLogger logger = new Logging.ErrorLogger();

    private ErrorLogManager() {
    }

    public static ErrorLogManager getInstance() {
        return instance;
    }

    public void setErrorListener(ErrorLogger.Listener listener) {
        logger.setListener(listener);
    }

    public Logging.ErrorLogger getErrorLogger() {
        return logger;
    }

    /**
     * The same logger, in the short form the charts use.
     */
    public Logging.ErrorLogger getLogger() {
        return logger;
    }
}
