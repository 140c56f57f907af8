/*
 * Reacts to challenge-accomplished broadcasts by adding the challenge's points to the stored trip
 * record, then tells in-app listeners through a local broadcast that challenge data changed.
 * recordChallengePoints keeps a comma-separated list of challenge IDs per trip, and
 * isNewChallengeId makes sure each ID is counted once per trip.
 */
package com.syvadex.drivewise.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import android.support.v4.content.LocalBroadcastManager;
import unnamed.DwDatabaseHandler;

/**
 * Listens for accomplished challenge events and records the challenge
 * points for the related trip.
 */
public class DwChallengeEventsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String ACTION = intent.getAction();
		LocalBroadcastManager broadcastSender = LocalBroadcastManager.getInstance(context);
		Bundle extras = intent.getExtras();
		// Intents without extras are dropped even when the action matches, and no local broadcast
		// is sent for them.
		if(null != extras){
			if ("com.syvadex.challengesframework.challenge.accomplished".equals(ACTION)) {
				String tripID = extras.getString("com.syvadex.challengesframework.challenge.tripID");
				int challengeID = extras.getInt("com.syvadex.challengesframework.challenge.id");
				int challengePoint = extras.getInt("com.syvadex.challengesframework.challenge.challengePoint");
				recordChallengePoints(context, tripID, challengeID,challengePoint);
				broadcastSender.sendBroadcast(new Intent("com.syvadex.drivewise.LocalBroadcastAction.challengeUpdated"));
			}
		}
	}

	private void recordChallengePoints(final Context context, final String tripID, final int challengeID, final int challengePoint) {
		DwDatabaseHandler handler = DwDatabaseHandler.getInstance(context);
		// The total is the stored value for the trip plus this challenge's points, for example 20
		// stored and 5 earned gives 25. It is computed up front but written only if the ID gets
		// recorded.
		int dbPoints = handler.getTripCountFor(tripID) + challengePoint;
		String challengeIds = handler.getTripValue(tripID);
		// With no IDs stored yet, the list starts as just this ID. An ID that is already listed
		// leaves both the list and the points unchanged.
		if (challengeIds == null || TextUtils.isEmpty(challengeIds)) {
			handler.updateChallengeInfo(tripID, String.valueOf(challengeID), String.valueOf(dbPoints) );
		}
		else {
			boolean isNew = isNewChallengeId(challengeIds, String.valueOf(challengeID));
			if(isNew) {
				challengeIds += "," + challengeID;
				handler.updateChallengeInfo(tripID,challengeIds,String.valueOf(dbPoints));	
			}
		}
	}

	private boolean isNewChallengeId(String ids, String id) {
		// Matching is on whole tokens, case-insensitively: for stored "3,12" the ID "1" is new,
		// while "12" is not.
		String[] splittedIds = ids.split(",");
		for (String temp : splittedIds) {
			if(temp.equalsIgnoreCase(id)) return false;
		}
		return true;
	}
}
