/*
 * Writes lists of battery readings and phone usage events into their own tables, and deletes them
 * by trip or wholesale. Every method takes the shared DatabaseHelper instance and wraps it in a
 * fresh BatteryTable or PhoneEventTable. The class keeps no state of its own beyond the context
 * held by DBController.
 */
package com.syvadex.cctmodeldatamanager.db.dbcontrollers;

import android.content.Context;
import android.database.DatabaseUtils;

import com.syvadex.cctmodeldatamanager.beans.Battery;
import com.syvadex.cctmodeldatamanager.beans.PhoneEvent;
import com.syvadex.cctmodeldatamanager.db.core.DBController;

import java.util.List;

import unnamed.BatteryTable;
import unnamed.DatabaseHelper;
import unnamed.PhoneEventTable;

/**
 * Stores and deletes phone usage and battery events.
 */
public class PhoneEventsController extends DBController {

	/**
	 * Action names that match the insert methods below; no method in this class reads them.
	 */
	public static final String ACTION_INSERT_PHONE_USAGE_EVENT = "insertPhoneUsageEvent";
	public static final String ACTION_INSERT_BATTERY_INFO = "insertBatteryInfo";

	public PhoneEventsController(Context context) {
		super(context);
	}

	/**
	 * Hands the whole list to BatteryTable.insert in one call and returns its long result
	 * unchanged.
	 */
	public long insertBatteryInfo(List<Battery> arrBatteryEvents) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		BatteryTable table = new BatteryTable(dbhelper);
		return table.insert(arrBatteryEvents);
	}

	public long insertPhoneUsageEvent(List<PhoneEvent> arrPhoneEvents) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		PhoneEventTable table = new PhoneEventTable(dbhelper);
		return table.insert(arrPhoneEvents);
	}

	public void deleteBatteryEventsFromDb(String tripId) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		BatteryTable table = new BatteryTable(dbhelper);
		// Removes only battery rows whose trip_id equals the escaped trip id; phone usage rows for
		// that trip are kept.
		table.delete("trip_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(tripId)));
	}

	public void deleteAllBatteryEventsFromDb() {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		BatteryTable table = new BatteryTable(dbhelper);
		table.deleteAll();
	}

	/**
	 * Same trip_id match as the battery delete, applied to the phone usage table only.
	 */
	public void deletePhoneUsageEventsFromDb(String tripId) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		PhoneEventTable table = new PhoneEventTable(dbhelper);
		table.delete("trip_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(tripId)));
	}

	public void deleteAllPhoneUsageEventsFromDb() {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		PhoneEventTable table = new PhoneEventTable(dbhelper);
		table.deleteAll();
	}

	/**
	 * Empties both tables as two separate deletes, phone usage first and then battery.
	 */
	public void deleteAllPhoneEventRecordFromDb() {
		deleteAllPhoneUsageEventsFromDb();
		deleteAllBatteryEventsFromDb();
	}
	
}
