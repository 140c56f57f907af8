package unnamed;

import android.support.customtabs.CustomTabsClient;

/**
 * Callback interface for custom tabs service connection events
 */
public interface TabsConnectionListener {

    /**
     * Receives the client once the custom tabs service binds.
     */
    void onTabsConnected(CustomTabsClient client);

    void onTabsDisconnected();

}
