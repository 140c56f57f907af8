package unnamed;

import android.content.Context;

import com.syvadex.cctmodeldatamanager.beans.ClientInfo;

/**
 * Common start/stop contract for trip recorders; subclasses set the shared client info and
 * context.
 */
public abstract class TripComponent {
    protected ClientInfo clientInfo;
    protected Context context;

    public abstract void start();
    public abstract  void stop();
}
