/*
 * The empty onReceive returns at once, leaving the intent and its extras unread.
 */
package com.syvadex.cctmodeldatamanager.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Power connection receiver; takes no action.
 */
public class PowerConnectionReceiver extends BroadcastReceiver  {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
