/*
 * Stores, reads and deletes black box event and sensor packets, kept per trip and sequence in
 * BlackBoxEventsTable. Each method builds a table object over the shared DatabaseHelper instance.
 * Insert takes a wrapper, the trip lookup decodes the stored event bytes as JSON into an
 * UploadPacket, and the delete targets one trip and sequence pair.
 */
package com.syvadex.cctmodeldatamanager.db.dbcontrollers;

import android.content.Context;
import android.database.DatabaseUtils;

import com.syvadex.cctmodeldatamanager.beans.BlackBoxEventsSummaryWrapper;
import com.syvadex.cctmodeldatamanager.db.core.DBController;

import java.util.List;

import unnamed.BlackBoxEventsTable;
import unnamed.DatabaseHelper;
import unnamed.JsonUtils;
import unnamed.UploadPacket;

public class BlackboxEventsDataController extends DBController {

	public BlackboxEventsDataController(Context context) {
		super(context);
	}

	public long insertBlackEventsAndSensorBoxData(BlackBoxEventsSummaryWrapper blackBoxDataSummaryWrapper) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		BlackBoxEventsTable table = new BlackBoxEventsTable(dbhelper);
		return table.insert(blackBoxDataSummaryWrapper);
	}

	public UploadPacket fetchBlackBoxData(String tripId) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		BlackBoxEventsTable table = new BlackBoxEventsTable(dbhelper);
		List<BlackBoxEventsSummaryWrapper> blackBoxFeatureSummary = (List<BlackBoxEventsSummaryWrapper>) table
				.select("trip_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(tripId)));
		UploadPacket uploadPacketDataFetched = null;
		// Only the first matching row is decoded; with no match the result is null.
		if (blackBoxFeatureSummary.size() > 0) {
			uploadPacketDataFetched = JsonUtils.fromJson(
					UploadPacket.class,
					new String(blackBoxFeatureSummary.get(0)
							.getCctEventsDataInBytes()));
		}

		return uploadPacketDataFetched;
	}

	public List<BlackBoxEventsSummaryWrapper> fetchCompressedBlackBoxEventsAndSensorData() {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		BlackBoxEventsTable table = new BlackBoxEventsTable(dbhelper);
		List<BlackBoxEventsSummaryWrapper> blackBoxFeatureSummary = (List<BlackBoxEventsSummaryWrapper>) table
				.selectAll();
		return blackBoxFeatureSummary;
	}

	public void deleteBlackBoxEventAndSensorDataFromDb(String tripId, int sequenceId) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		BlackBoxEventsTable table = new BlackBoxEventsTable(dbhelper);
		// The trip id is escaped and quoted, while the sequence number is wrapped in quotes
		// directly. Trip t1 with sequence 3 gives trip_id='t1' AND sequence_id='3', so the trip's
		// other sequences stay stored.
		table.delete("trip_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(tripId)) + " AND " + 
				"sequence_id='" + sequenceId + "'");
	}
}
