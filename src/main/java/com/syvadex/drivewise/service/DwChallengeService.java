/*
 * Supplies the app-specific parts that the challenge framework's service needs: how to read the
 * trip ID from an incoming intent, how to build a Trip from the locally stored trip details, and
 * where framework messages are logged. The base class's onHandleIntent runs first, and loadTrip
 * returns null when no stored trip exists for the ID.
 */
package com.syvadex.drivewise.service;

import android.content.Intent;

import com.syvadex.challengesframework.services.ChallengeService;
import com.syvadex.drivewise.dataModel.DwTripBean;

import unnamed.BuildConstants;
import unnamed.DwDatabaseHandler;
import unnamed.FileLogger;
import unnamed.Trip;

/**
 * Challenge service that builds the trip data for challenge evaluation
 * from the locally stored trip details.
 */
public class DwChallengeService extends ChallengeService {
	
	@Override
	protected void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);
		if(BuildConstants.isLogEnabled) {
			FileLogger.logInfo("Challenge", "DwChallengeService started");
		}
	}
	

	@Override
	protected Trip loadTrip(final String tripID) {
		DwDatabaseHandler handler = DwDatabaseHandler.getInstance(this);
		DwTripBean bean = handler.getTripDetails(tripID, false);
		Trip trip = null;
		if (bean != null) {
			trip = new Trip();
			trip.setTripId(tripID);
			trip.setEndDate(bean.getEndTime());
			trip.setStartDate(bean.getStartTime());
			// Counts become flags: any non-zero speed-violation or braking count marks the trip as
			// speeding or braking.
			trip.setSpeeding(bean.getSpeedViolationCount() != 0);
			trip.setBraking(bean.getUserBrakingCount() != 0);
			trip.setProcessed(bean.isValidTrip());
			if(BuildConstants.isLogEnabled) {
				FileLogger.logInfo("challenge", bean.toString());
			}
		}
		return trip;
	}
	
	@Override
	protected String getTripIdFromIntent(Intent intent) {
		// Reads the "lastTripID" extra, which is null if the intent lacks it.
		return intent.getStringExtra("lastTripID");
	}
	
	@Override
	public void onMessage(String tag, String msg) {
		if(BuildConstants.isLogEnabled) {
			FileLogger.logInfo(tag, msg);
		}
	}
	
}
