/*
 * Receives activity-recognition results as intents on the IntentService worker thread and logs
 * every probable activity when debug logging is on. It passes the whole list to
 * ActivityUtils.checkGoogleBugStatus, then rebroadcasts the single most probable activity's type
 * and confidence inside the app through LocalBroadcastManager.
 */
package com.syvadex.drivewise.activityrecognition;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.syvadex.drivewise.core.DrivewiseApplication;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import unnamed.ActivityUtils;
import unnamed.DebugConfig;
import unnamed.FileLogger;

public class ActivityRecognitionIntentService extends IntentService {

	private static final String TAG = ActivityRecognitionIntentService.class.getName();

	public ActivityRecognitionIntentService() {
		super("ActivityRecognitionIntentService");
	}

	/**
	 * This function is called when Activity detects change in user activity 
	 */
	@Override
	protected void onHandleIntent(Intent intent) { 
		// Intents with no recognition result are skipped entirely, so no log, check or broadcast
		// happens for them.
		if (ActivityRecognitionResult.hasResult(intent)) {
			ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
			for (DetectedActivity activity : result.getProbableActivities()) {
				if (DebugConfig.isDebugLogEnabled) {
					FileLogger.debug("ACTIVITY_REC",""+activity.toString());
				}
			}
			ActivityUtils.checkGoogleBugStatus(result.getProbableActivities(),DrivewiseApplication.getAppContext());
			// Broadcast the most probable activity locally
			Intent localIntent = new Intent("com.syvadex.drivewise.ACTIVITY_RECOGNITION_DATA");
			// Both extras are read from getMostProbableActivity, so "Confidence" and "Activity"
			// always describe the same detected activity.
			localIntent.putExtra("Confidence", 
					result.getMostProbableActivity().getConfidence());
			localIntent.putExtra("Activity", 
					result.getMostProbableActivity().getType());
			LocalBroadcastManager.getInstance(this)
			.sendBroadcast(localIntent);
		} 
	}
    
}
