/*
 * All state is static and shared by every caller. Breadcrumb and event methods take the class
 * lock, while flushEvents and logException hold it only long enough to copy. log and report are
 * plain aliases of leaveBreadcrumb, and both logEvent forms end in queueEvent. Nothing is posted
 * anywhere: the key given to init only appears in the debug start line.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * Front of the crash-report service. The service itself is not part of this build: breadcrumbs are
 * kept in memory and written out with each reported exception, and events are queued and written
 * to the app's log on flush.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";
    /** Number of breadcrumbs kept; older ones are dropped. */
    private static final int MAX_BREADCRUMBS = 20;

    /**
     * Oldest first. Once 20 entries are held, each new breadcrumb removes the one at the front, so
     * the 21st call drops the first.
     */
    private static final Deque<String> breadcrumbs = new ArrayDeque<String>();
    private static final List<String> pendingEvents = new ArrayList<String>();
    private static Context appContext;
    private static String apiKey;
    private static String environment = "";
    private static boolean debugLogging;

    /**
     * debugLogging is read here, so enableDebugLogging must come before init for the start line to
     * be written. The context must be non-null.
     */
    public static void init(Context context, String key) {
        appContext = context.getApplicationContext();
        apiKey = key;
        if (debugLogging) {
            FileLogger.logInfo(TAG, "Started for " + appContext.getPackageName() + " (" + apiKey + ") in " + environment);
        }
    }

    public static void setEnvironment(String env) {
        environment = env;
    }

    /**
     * Writes breadcrumbs and events to the app's log as they come.
     */
    public static void enableDebugLogging() {
        debugLogging = true;
    }

    public static synchronized void leaveBreadcrumb(String breadcrumb) {
        if (breadcrumbs.size() == MAX_BREADCRUMBS) {
            breadcrumbs.removeFirst();
        }
        breadcrumbs.addLast(breadcrumb);
        if (debugLogging) {
            FileLogger.logInfo(TAG, "Breadcrumb: " + breadcrumb);
        }
    }

    /**
     * Adds a line to the trail sent with the next exception.
     */
    public static void log(String message) {
        leaveBreadcrumb(message);
    }

    public static void report(String message) {
        leaveBreadcrumb(message);
    }

    public static void logEvent(String name) {
        queueEvent(name);
    }

    /**
     * Name, level and data are joined into one string through their toString forms. A null map
     * appears as "null".
     */
    public static void logEvent(String name, LogLevel level, Map<String, Object> data) {
        queueEvent(name + " [" + level + "] " + data);
    }

    /**
     * Writes the queued events to the app's log and clears the queue.
     */
    public static void flushEvents() {
        List<String> events;
        // The queue is copied and cleared under the lock, then written outside it, so slow logging
        // does not block threads that add events. An event queued meanwhile waits for the next
        // flush.
        synchronized (ErrorReporter.class) {
            events = new ArrayList<String>(pendingEvents);
            pendingEvents.clear();
        }
        for (String event : events) {
            FileLogger.logInfo(TAG, "Event: " + event);
        }
    }

    /**
     * Writes the exception with the current breadcrumbs to the app's log.
     */
    public static void logException(Throwable throwable) {
        String trail;
        synchronized (ErrorReporter.class) {
            // Only the copy of the trail is taken under the lock. The breadcrumbs stay in place
            // after the exception is written, so they go out again with the next one.
            trail = breadcrumbs.toString();
        }
        FileLogger.logErrorThrowable(TAG, "Handled exception (" + environment + "), breadcrumbs: " + trail, throwable);
    }

    private static synchronized void queueEvent(String event) {
        pendingEvents.add(event);
        if (debugLogging) {
            FileLogger.logInfo(TAG, "Event queued: " + event);
        }
    }
}
