/*
 * Forwards messages and errors to one listener that may be replaced at any time. While no listener
 * is set, reports are dropped.
 */
package unnamed;

/**
 * Error sink of the card and map views: passes messages and errors on to the listener the app
 * sets.
 */
public class ErrorLogger {

    /**
     * Receives what the views report.
     */
    public interface Listener {
        void onError(String tag, String msg, Exception e);

        void onMessage(String errorMessage);
    }

    /**
     * Volatile, and each log method reads it once into a local. A listener cleared on another
     * thread between the null check and the call therefore cannot cause a NullPointerException.
     */
    private volatile Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void logMessage(String message) {
        Listener current = listener;
        if (current != null) {
            current.onMessage(message);
        }
    }

    public void logError(String tag, String msg, Exception e) {
        Listener current = listener;
        if (current != null) {
            current.onError(tag, msg, e);
        }
    }
}
