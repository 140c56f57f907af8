/*
 * Persists a trip's segments together with their events and GPS trail points, and reads them back
 * per trip. Segments live in TripSequenceTable, their events in TripEventTable keyed by trip_id
 * and sequence_id, and trail points in GpsTrailTable. insertTripSegment writes the events before
 * the segment row. fetchSegment rebuilds each segment by querying its events separately and
 * attaching them. Deletes work per trip or per whole table, and deleteAllSegmentDataFromDb clears
 * all three tables.
 */
package com.syvadex.cctmodeldatamanager.db.dbcontrollers;

import android.content.Context;
import android.database.DatabaseUtils;

import com.syvadex.cctmodeldatamanager.beans.GpsLocation;
import com.syvadex.cctmodeldatamanager.beans.TripSequence;
import com.syvadex.cctmodeldatamanager.beans.TsiEvent;
import com.syvadex.cctmodeldatamanager.db.core.DBController;

import java.util.ArrayList;
import java.util.List;

import unnamed.DatabaseHelper;
import unnamed.GpsTrailTable;
import unnamed.TripEventTable;
import unnamed.TripSequenceTable;

/**
 * Handles the CRUD operations for the Trip Segment table and related
 * information.
 */

public class TripSegmentController extends DBController {

	/**
	 * Action names for callers; the class itself does not read them.
	 */
	public static final String ACTION_INSERT_SEGMENT = "insertTripSegment";
	public static final String ACTION_INSERT_GPS_TRAILS = "insertTripGpsTrails";
	public static final String ACTION_FETCH_SEGMENT = "fetchSegmentDetails";

	public TripSegmentController(Context context) {
		super(context);
	}

	public long insertTripSegment(TripSequence tripSequence) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		// Insert trip event first followed by trip sequence
		if (insertTripEvent(tripSequence.getTsiEvent()) != -1) {
			// Insert data to the Trip Sequence database
			TripSequenceTable table = new TripSequenceTable(dbhelper);
			// Reached only when the event insert did not report -1; returns the segment insert's
			// own result.
			return table.insert(tripSequence);
		} else {
			// An event insert result of -1 is passed on and the segment row is not written; this
			// method removes no event rows.
			return -1;
		}
	}

	/**
	 * Inserts the whole event list in one TripEventTable call; a -1 result here is what makes
	 * insertTripSegment skip the segment.
	 */
	private long insertTripEvent(List<TsiEvent> list) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		TripEventTable table = new TripEventTable(dbhelper);
		return table.insert(list);
	}

	public long insertTripGpsTrails(ArrayList<GpsLocation> list) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		GpsTrailTable table = new GpsTrailTable(dbhelper);
		return table.insert(list);
	}

	public void deleteAllTripGpsTrails() {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		GpsTrailTable table = new GpsTrailTable(dbhelper);
		table.deleteAll();
	}

	public void deleteAllTripEvents() {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		TripEventTable table = new TripEventTable(dbhelper);
		table.deleteAll();
	}

	public void deleteAllTripSegments() {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		TripSequenceTable table = new TripSequenceTable(dbhelper);
		table.deleteAll();
	}

	public List<TripSequence> fetchSegment(String tripId) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);

		TripSequenceTable table = new TripSequenceTable(dbhelper);
		// The segment rows for the trip come back without events; the loop below fills them in.
		List<TripSequence> tripSegmentList = (List<TripSequence>) table
				.select("trip_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(tripId)));

		TripEventTable tableEvent = new TripEventTable(dbhelper);
		List<TsiEvent> tripEventList = new ArrayList<TsiEvent>();
		// Runs one event query per segment, matching the trip and the segment's tripseqintervalid
		// as quoted text; trip t1 with interval 4 gives trip_id='t1' AND sequence_id='4'.
		for (TripSequence tripSequence : tripSegmentList) {
			tripEventList.addAll(tableEvent.select("trip_id="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(tripId)) + " AND " + "sequence_id"
					+ "='" + tripSequence.getTripseqintervalid() + "'"));

			tripSequence.setTsiEvent(tripEventList);
			// A new list for each segment keeps it from sharing, and later growing, the list
			// handed to the previous segment.
			tripEventList = new ArrayList<TsiEvent>();
		}
		return tripSegmentList;
	}

	public List<GpsLocation> fetchGpsTrials(String tripId) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);

		GpsTrailTable table = new GpsTrailTable(dbhelper);
		List<GpsLocation> gpsLocationList = (List<GpsLocation>) table
				.select("trip_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(tripId)));
		return gpsLocationList;
	}

	/**
	 * Deletes only the trip's segment rows; its event and GPS trail rows remain.
	 */
	public void deleteTripSegmentDataFromDb(String tripId) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		TripSequenceTable table = new TripSequenceTable(dbhelper);
		table.delete("trip_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(tripId)));
	}

	/**
	 * Does the same as deleteAllTripSegments and empties the segment table only.
	 */
	public void deleteAllTripSegmentDataFromDb() {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		TripSequenceTable table = new TripSequenceTable(dbhelper);
		table.deleteAll();
	}

	public void deleteGpsTrailsDataFromDb(String tripId) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		GpsTrailTable table = new GpsTrailTable(dbhelper);
		table.delete("trip_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(tripId)));
	}

	public void deleteAllGpsTrailsDataFromDb() {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		GpsTrailTable table = new GpsTrailTable(dbhelper);
		table.deleteAll();
	}

	/**
	 * Empties the segment, event and GPS trail tables in that order.
	 */
	public void deleteAllSegmentDataFromDb() {
		deleteAllTripSegments();
		deleteAllTripEvents();
		deleteAllTripGpsTrails();
	}

}
