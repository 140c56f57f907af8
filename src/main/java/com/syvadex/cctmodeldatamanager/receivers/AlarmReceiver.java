/*
 * Starts an event data upload when the alarm broadcast arrives, but only if the device is both
 * connected to a network and charging; otherwise the broadcast is ignored.
 */
package com.syvadex.cctmodeldatamanager.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.CommonUtils;
import unnamed.DataUploader;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (CommonUtils.isNetworkConnected(context) && CommonUtils.isCharging(context)){
            DataUploader.uploadEventData(context);
        }
    }
}
