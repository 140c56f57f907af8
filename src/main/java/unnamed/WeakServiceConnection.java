package unnamed;

import android.content.ComponentName;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

/**
 * A custom tabs service connection that holds its listener only through a WeakReference, so the
 * connection does not keep the listener alive. Each event reaches the listener only if it still
 * exists; otherwise the event is dropped.
 */
public class WeakServiceConnection extends CustomTabsServiceConnection {

    private WeakReference<TabsConnectionListener> callbackRef;

    public WeakServiceConnection(TabsConnectionListener tabsConnectionListener) {
        this.callbackRef = new WeakReference<>(tabsConnectionListener);
    }


    @Override
    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        TabsConnectionListener tabsConnectionListener = callbackRef.get();
        if (tabsConnectionListener != null) {
            tabsConnectionListener.onTabsConnected(client);
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        TabsConnectionListener tabsConnectionListener = callbackRef.get();
        if (tabsConnectionListener != null) {
            tabsConnectionListener.onTabsDisconnected();
        }
    }
}
