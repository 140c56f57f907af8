/*
 * Receives a broadcast, logs the call when logging is enabled, and hands the intent unchanged to
 * Analytics.trackIntent along with the receiver's context.
 */
package com.syvadex.drivewise.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Analytics;
import unnamed.BuildConstants;
import unnamed.FileLogger;

public class GPBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(BuildConstants.isLogEnabled) {
			FileLogger.logInfo("GPBroadcastReceiver", "GPBroadcastReceiver called");
		}
		Analytics.trackIntent(context, intent);
	}

}
