package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * this class is responsible for queueing and timing out snackbar messages.
 */
public class SnackbarManager {
    private static final int LONG_DURATION_MS = 2750;
    private static final int SHORT_DURATION_MS = 1500;

    private static final int MSG_TIMEOUT = 0;

    private static SnackbarManager instance;

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    /**
     * Guards current and next. Both the main-looper handler and the public methods take it.
     */
    private final Object lock;
    private final Handler handler;

    private SnackbarManager.Record current;
    private SnackbarManager.Record next;

    private SnackbarManager() {
        lock = new Object();
        // Timeouts are handled on the main looper, so dismissals caused by a timeout always reach
        // Callback.dismiss on the main thread.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            /**
             * this method handles timeout messages by calling {@link #handleTimeout(Record)}.
             * @param message
             * callback message
             */
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case MSG_TIMEOUT:
                        // obj is the record attached in scheduleTimeout.
                        handleTimeout((SnackbarManager.Record) message.obj);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * @param callback
     * callback of the message to dismiss
     * @param event
     * dismissal event passed on to {@link Callback#dismiss(int)}
     */
    public void dismiss(Callback callback, int event) {
        // A callback that matches neither record is ignored. current is not cleared here; that
        // waits for onDismissed.
        synchronized (lock) {
            if (isCurrent(callback)) {
                dismissRecord(current, event);
            } else if (isNext(callback)) {
                dismissRecord(next, event);
            }
        }
    }

    /**
     * called when a snackbar is dismissed.
     * It checks the next record. if it exists the {@link #showNext()} method is called.
     * @param callback
     * callback that was provided for the SnackBar
     */
    public void onDismissed(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // current is cleared before promotion so that showNext can fill the slot.
                current = null;
                if (next != null) {
                    showNext();
                }
            }
        }
    }

    /**
     * schedules the timeout of the current message on the main looper
     * @param callback
     * callback that was provided for the SnackBar
     */
    public void resumeTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(current);
            }
        }
    }

    /**
     * removes any pending timeout of the current message
     * @param callback
     * callback that was provided for the SnackBar
     */
    public void pauseTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                // Only messages tagged with the current record are removed; timeouts for other
                // records stay queued.
                handler.removeCallbacksAndMessages(current);
            }
        }
    }

    /**
     * schedules the timeout of the current message again
     * @param callback
     * callback that was provided for the SnackBar
     */
    public void restoreTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(current);
            }
        }
    }

    /**
     * checks if a provided callback object belongs to the current or next message.
     * @param callback
     * @return
     * true if it belongs to the next or current message. false otherwise
     */
    public boolean isCurrentOrNext(Callback callback) {
        synchronized (lock) {
            return isCurrent(callback) || isNext(callback);
        }
    }

    private void showNext() {
        if (next != null) {
            current = next;
            next = null;

            // The callback is weakly held. If it has been collected, the slot is cleared, and
            // since next is already null, nothing is showing.
            Callback callback = current.callbackRef.get();
            if (callback != null) {
                callback.show();
            } else {
                // Callback was gone
                current = null;
            }
        }
    }

    private boolean dismissRecord(Record record, int event) {
        // For a collected callback this returns false without touching the handler, so a stale
        // timeout for that record later does nothing.
        Callback callback = record.callbackRef.get();
        if (callback != null) {
            // Make sure we remove any timeouts for the record
            handler.removeCallbacksAndMessages(record);
            callback.dismiss(event);
            return true;
        }
        return false;
    }

    private boolean isCurrent(Callback callback) {
        return current != null && current.matches(callback);
    }

    private boolean isNext(Callback callback) {
        return next != null && next.matches(callback);
    }

    private void scheduleTimeout(Record record) {
        // -2 means the message never times out
        if (record.duration == -2) {
            return;
        }

        // A positive duration is taken as milliseconds, and -1 means the short duration. Any other
        // value (0, or below -2) falls back to the long duration. For example, 0 gives 2750 ms, -1
        // gives 1500 ms and 4000 gives 4000 ms.
        int durationMs = LONG_DURATION_MS;
        if (record.duration > 0) {
            durationMs = record.duration;
        } else if (record.duration == -1) {
            durationMs = SHORT_DURATION_MS;
        }
        // Drops any earlier timeout for this record, so rescheduling restarts the clock instead of
        // queuing a second timeout.
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, record), durationMs);
    }

    /**
     * dismisses a snackbar callback
     * @param record
     * the record whose timeout elapsed
     */
    private void handleTimeout(Record record) {
        synchronized (lock) {
            // A timeout can fire after its record has left both slots; it is ignored then.
            if (current == record || next == record) {
                // Timeouts always dismiss with event 2.
                dismissRecord(record, 2);
            }
        }
    }

    /**
     * class that represents a single message to be shown
     */
    static class Record {
        /***
         * callback reference that is used in the {@link #onDismissed(Callback)}
         * and similar methods
         */
        private WeakReference<Callback> callbackRef;
        /***
         * the duration of the message in milliseconds, -1 for short or -2 for indefinite
         */
        private int duration;

        /**
         * compares the callback reference to the current element to see if they are equal
         * @param callback
         * @return
         * true if they are equal. false if they are null
         */
        boolean matches(Callback callback) {
            // Uses identity comparison. A collected reference never matches, because get() returns
            // null while callback is non-null.
            return callback != null && callbackRef.get() == callback;
        }
    }

    /**
     * callback of a queued snackbar message
     */
    public interface Callback {

        /**
         * method that is defined to hide or dismiss a snackbar
         * @param event
         * an integer value that defines what kind of event occurred
         */
        void dismiss(int event);
        
        /**
         * show a new snackbar
         */
        void show();
    }
}
