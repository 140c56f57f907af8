/*
 * On a network state broadcast, and only while a connection is present, it submits a trip left in
 * parking mode, starts an activation status check and refreshes a stale performance cache. The
 * original intent is then always forwarded as a local broadcast. Trip submission also needs Wi-Fi,
 * and raw-data upload additionally needs two stored preferences plus the
 * ConfigHelper.rawDataCollect flag.
 */
package com.syvadex.drivewise.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvadex.drivewise.controllers.ActivationController;
import com.syvadex.drivewise.controllers.RawDataController;
import com.syvadex.drivewise.controllers.TripController;
import com.syvadex.drivewise.core.DrivewiseApplication;

import unnamed.ConfigHelper;
import unnamed.DeviceUtils;
import unnamed.DriveLogger;
import unnamed.LocalBroadcastHelper;
import unnamed.PerformanceCache;
import unnamed.PrefsStore;

public class DwNetworkStateBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if(ConfigHelper.logCollect)DriveLogger.getInstance().log(58);
		if(DeviceUtils.isNetworkConnected(context)){
			submitParkedTrip(context);
			ActivationController.checkAndInitiateStatusCheck(context);
			if(PerformanceCache.isCacheStale(context)) {
				PerformanceCache.refresh(DrivewiseApplication.getAppContext());
			}
		}
		// Forwarding happens whether or not the device is connected, so in-app listeners also
		// learn of disconnects.
		LocalBroadcastHelper.sendLocalBroadcast(intent, context);
	}

	public void submitParkedTrip(Context context) {
		String tripMode = PrefsStore.getPref(context, "drivewiseTripMode", "");
		// Only a stored mode of "Parking" (in any case) qualifies; a missing preference reads as
		// empty and does nothing.
		if(!TextUtils.isEmpty(tripMode)) {
			if(tripMode.equalsIgnoreCase("Parking")) {
				if(DeviceUtils.isWifiConnected(context)) {
					TripController.submitTripToServer(context);
					submitRawDataIfAutoEnabled(context);
				}
			}
		}
	}

    private void submitRawDataIfAutoEnabled(final Context context){
        // Both preference flags default to false, so raw data is uploaded only after both have
        // been stored as true.
        if(PrefsStore.getPref(context, "rowdataenabled", false) && ConfigHelper.rawDataCollect){
           if(PrefsStore.getPref(context, "rowdataAutoSubmit", false)) triggerRawDataUpload(context);
        }
    }

    private void triggerRawDataUpload(final Context context){
        if(context != null) RawDataController.triggerUploadeRawData(context);
    }
}
