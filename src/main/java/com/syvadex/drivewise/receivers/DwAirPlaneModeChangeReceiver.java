package com.syvadex.drivewise.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BroadcastSender;
import unnamed.DeviceUtils;

public class DwAirPlaneModeChangeReceiver extends BroadcastReceiver {

	public DwAirPlaneModeChangeReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final BroadcastSender broadcastSender = BroadcastSender.getInstance(context);
		Intent airplaneBroadcastIntent = new Intent("com.syvadex.drivewise.AIRPLANE_MODE_CHANGE");
		airplaneBroadcastIntent.putExtra("airplanemode", DeviceUtils.isAirplaneModeOn(context));
		broadcastSender.send(airplaneBroadcastIntent);
	}

}
