package unnamed;

/**
 * The interface Log callbacks.
 */
public interface LogCallbacks {

    /**
     * The interface Message listener.
     */
    interface MessageListener {

        /**
         * When the log message is created; we can use this to broadcast any log messages.
         *
         * @param tag        the tag
         * @param logMessage the log message
         */
        void onMessage(String tag, String logMessage);
    }
}
