package com.syvadex.cctmodeldatamanager.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for network state changes; takes no action.
 */

public class NetworkStateBroadcastReceiver extends BroadcastReceiver {
    /**
     * Intentionally empty: a network change triggers no work here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
