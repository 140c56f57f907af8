/*
 * A single shared entry point for badge sharing. Each share call builds a new FacebookShare whose
 * status callback goes to the ResultListener with type 1 and the status code as the value.
 * getInstance replaces the stored activity on every call.
 */
package unnamed;

import com.syvadex.drivewise.core.BaseActivity;

public class SnsManager {
    private static final String TAG = SnsManager.class.getSimpleName();

    private static SnsManager instance;
    private ResultListener listener;
    private boolean enabled;
    private BaseActivity activity;
    private FacebookShare shareHelper;
    private FacebookShare.ShareStatusListener shareListener;

    private SnsManager(BaseActivity activity) {
        this.activity = activity;
    }

    public static SnsManager getInstance(BaseActivity activity) {
        if (instance == null) {
            instance = new SnsManager(activity);
        } else {
            // Later callers replace the activity, so the next share uses the most recent one.
            instance.activity = activity;
        }
        return instance;
    }


    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void share(String badgeTitle) {
        // A new listener and helper are made on each share, replacing the ones from any earlier
        // call.
        shareListener = new FacebookShare.ShareStatusListener() {
            @Override
            public void onStatus(int status) {
                notifyListener(1, status);
            }
        };
        shareHelper = new FacebookShare(activity, shareListener);
        shareHelper.shareBadge(badgeTitle);
    }

    private void notifyListener(int type, int value) {
        // Statuses are dropped when no ResultListener has been set.
        if (listener != null) {
            listener.onResult(type, value);
        }
    }

    public interface ResultListener {
        void onResult(int type, int value);
    }
}
