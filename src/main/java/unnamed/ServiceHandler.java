/*
 * Handler bound to the main looper, so whatever thread posts to it, its messages and runnables run
 * on the main thread.
 */
package unnamed;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main thread for a service, made by the service for itself.
 */
public class ServiceHandler extends Handler {

    public ServiceHandler(Service service) {
        super(Looper.getMainLooper());
    }
}
