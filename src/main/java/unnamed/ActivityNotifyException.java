/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package unnamed;

/**
 * Checked exception of the notification framework, thrown when a notifier cannot show its
 * notification.
 */
public class ActivityNotifyException extends Exception {

    public ActivityNotifyException(String message) {
        super(message);
    }
}
