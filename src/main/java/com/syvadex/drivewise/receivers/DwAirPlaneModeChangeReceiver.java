/*
 * Converts the system airplane-mode change broadcast into an in-app local broadcast that carries
 * the current airplane-mode state, so listeners inside the app get the value without asking the
 * device themselves.
 */
package com.syvadex.drivewise.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import android.support.v4.content.LocalBroadcastManager;
import unnamed.DeviceUtils;

public class DwAirPlaneModeChangeReceiver extends BroadcastReceiver {

	public DwAirPlaneModeChangeReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final LocalBroadcastManager broadcastSender = LocalBroadcastManager.getInstance(context);
		Intent airplaneBroadcastIntent = new Intent("com.syvadex.drivewise.AIRPLANE_MODE_CHANGE");
		// The state is read from the device at delivery time, not taken from the incoming intent.
		airplaneBroadcastIntent.putExtra("airplanemode", DeviceUtils.isAirplaneModeOn(context));
		broadcastSender.sendBroadcast(airplaneBroadcastIntent);
	}

}
