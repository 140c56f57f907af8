/*
 * Lazily creates two process-wide single-thread executors. Each is made on the first request and
 * returned on every later call.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared single-thread executors, one for GPS fixes and one for sensor events, so each stream is
 * handled off its callback thread and in arrival order.
 */
public class ExecutorProvider {

    private static ExecutorService gpsExecutor;
    private static ExecutorService sensorExecutor;

    /**
     * Synchronized so concurrent first calls share one executor instead of each creating one.
     */
    public static synchronized ExecutorService getGpsExecutor() {
        if (gpsExecutor == null) {
            gpsExecutor = Executors.newSingleThreadExecutor();
        }
        return gpsExecutor;
    }

    public static synchronized ExecutorService getSensorExecutor() {
        if (sensorExecutor == null) {
            sensorExecutor = Executors.newSingleThreadExecutor();
        }
        return sensorExecutor;
    }
}
