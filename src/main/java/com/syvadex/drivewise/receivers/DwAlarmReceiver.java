/*
 * Handles scheduled alarm actions. Every non-empty action is first relayed unchanged as a local
 * broadcast. A matching action then refreshes enrollment and trip counts, starts an enrollment
 * status check, or refreshes the performance cache. Action names are compared case-insensitively,
 * and unknown actions are only relayed.
 */
package com.syvadex.drivewise.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvadex.drivewise.controllers.ActivationController;
import com.syvadex.drivewise.core.DrivewiseApplication;

import unnamed.BuildConstants;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.EnrollmentUtil;
import unnamed.FileLogger;
import unnamed.MintEventLogger;
import unnamed.PerformanceCache;
import unnamed.TripCountManager;

public class DwAlarmReceiver extends BroadcastReceiver{	
		
	@Override
	public void onReceive(Context context, Intent intent) {
		String receivedAction = intent.getAction();

		if(BuildConstants.isLogEnabled) {
			FileLogger.logInfo("DwAlarmReceiver", "Alarm Listener Action:" +receivedAction);
		}
		// A null or empty action is ignored entirely, neither relayed nor dispatched.
		if(!TextUtils.isEmpty(receivedAction)){
			LocalBroadcastManager broadcastSender = LocalBroadcastManager.getInstance(context);
			broadcastSender.sendBroadcast(intent);

			if(receivedAction.equalsIgnoreCase("com.syvadex.drivewise.EnrollmentChanged")){

				// The new status is fetched and stored before trip counts are reloaded, so the
				// counts load after the enrollment update.
				EnrollmentUtil.updateCurrentEnrollmentStatus(context, EnrollmentUtil.getNewEnrollmentStatus(context));
				//Load counts 
				TripCountManager.loadTripCounts();
			}
			else if(receivedAction.equalsIgnoreCase("com.syvadex.drivewise.CheckEnrollmentStatus")){
				// The wall-clock time in milliseconds is stored as the last check time before the
				// activation check is started.
				EnrollmentUtil.setLastStatusCheckedTime(context, System.currentTimeMillis());
				ActivationController.checkAndInitiateStatusCheck(context);

			}else if(receivedAction.equalsIgnoreCase("com.syvadex.drivewise.alarm.nightly.service")){
				// The nightly action refreshes the same cache as the driving-performance action
				// and also flushes MintEventLogger. Both use the application context rather than
				// the receiver's.
				PerformanceCache.refresh(DrivewiseApplication.getAppContext());
				MintEventLogger.flush();

			}else if(receivedAction.equalsIgnoreCase("com.syvadex.drivewise.alarm.driving.performance")){
				PerformanceCache.refresh(DrivewiseApplication.getAppContext());

			}
		}



	}
}
