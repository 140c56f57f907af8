package unnamed;

/**
 * Process-wide error log manager of the card and map views: one error logger that the views report
 * to, and that forwards to the listener the background service sets.
 */
public final class Analytics2 {

    private static final Analytics2 instance = new Analytics2();

    private final Logging.ErrorLogger logger = new Logging.ErrorLogger();

    private Analytics2() {
    }

    public static Analytics2 getInstance() {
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
