/*
 * Holds the card views' logging types; its ErrorLogger passes tag, message and exception unchanged
 * to the inherited logError.
 */
package unnamed;

/**
 * Logging types of the card views.
 */
public class Logging {

    /**
     * The card error sink ({@link unnamed.ErrorLogger}) with the short form the charts use.
     */
    public static class ErrorLogger extends unnamed.ErrorLogger {

        public void log(String tag, String msg, Exception e) {
            logError(tag, msg, e);
        }
    }
}
