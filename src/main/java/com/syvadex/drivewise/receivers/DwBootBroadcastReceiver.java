/*
 * Starts the DrivingEngine when its broadcast arrives, but only if Google Play services reports
 * SUCCESS for this device. Any other result code, such as services missing or out of date, leaves
 * the engine unstarted.
 */
package com.syvadex.drivewise.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import unnamed.DrivingEngine;

public class DwBootBroadcastReceiver extends BroadcastReceiver {
	public DwBootBroadcastReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int googlePlayResultCode = googleAPI.isGooglePlayServicesAvailable(context);
		if(googlePlayResultCode == ConnectionResult.SUCCESS) {
			DrivingEngine.startEngine(context);

		}

	}
}
