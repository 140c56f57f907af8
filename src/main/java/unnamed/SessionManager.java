/*
 * Process-wide queue of unsent hit strings held by one eagerly created instance. queue and flush
 * both lock that instance, so a flush runs to its end before a new hit can be added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the analytics hits that could not be sent (no network, server down) and sends them again,
 * oldest first, when flushed. Used from the analytics worker thread.
 */
final class SessionManager {

    private static final SessionManager instance = new SessionManager();

    private final List<String> pendingHits = new ArrayList<String>();

    private SessionManager() {
    }

    static SessionManager getInstance() {
        return instance;
    }

    synchronized void queue(String hit) {
        pendingHits.add(hit);
    }

    /**
     * Sends the waiting hits in order and stops at the first one that still fails, which stays
     * queued with those after it.
     */
    synchronized void flush() {
        while (!pendingHits.isEmpty()) {
            // The hit is read, not removed, so a failed send leaves it at the head for the next
            // flush. For example, with three hits where the second fails, the log reports 2
            // waiting.
            if (!EventSender.post(pendingHits.get(0))) {
                AnalyticsUtils.log("Analytics - %d hits still waiting", pendingHits.size());
                return;
            }
            pendingHits.remove(0);
        }
    }
}
