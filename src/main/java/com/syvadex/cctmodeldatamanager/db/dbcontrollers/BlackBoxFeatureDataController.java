/*
 * Stores and reads per-trip black box feature summaries through BlackBoxFeatureTable, built fresh
 * in each method over the shared DatabaseHelper instance for mContext. Rows are written as
 * BlackBoxFeatureSummaryWrapper objects that hold the feature data as bytes. The decoding reads
 * turn those bytes into a string and parse it as JSON into BlackBoxFeatureSummary.
 * fetchCompressedBlackBoxData instead hands back the raw wrappers. Trip lookups and deletes match
 * the trip_id column against an escaped, quoted literal.
 */
package com.syvadex.cctmodeldatamanager.db.dbcontrollers;

import android.content.Context;
import android.database.DatabaseUtils;

import com.syvadex.cctmodeldatamanager.beans.BlackBoxFeatureSummary;
import com.syvadex.cctmodeldatamanager.beans.BlackBoxFeatureSummaryWrapper;
import com.syvadex.cctmodeldatamanager.db.core.DBController;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlackBoxFeatureTable;
import unnamed.DatabaseHelper;
import unnamed.JsonUtils;

public class BlackBoxFeatureDataController extends DBController {

	public BlackBoxFeatureDataController(Context context) {
		super(context);
	}

	public long insertBlackBoxData(BlackBoxFeatureSummaryWrapper blackboxFeatures) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		BlackBoxFeatureTable table = new BlackBoxFeatureTable(dbhelper);
		return table.insert(blackboxFeatures);
	}

	public BlackBoxFeatureSummary fetchBlackBoxData(String tripId) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		BlackBoxFeatureTable table = new BlackBoxFeatureTable(dbhelper);
		// String.valueOf turns a null tripId into the text null instead of failing, and
		// sqlEscapeString then quotes it, so tripId abc becomes trip_id='abc' and any embedded
		// quote is doubled.
		List<BlackBoxFeatureSummaryWrapper> blackBoxFeatureSummary = (List<BlackBoxFeatureSummaryWrapper>) table
				.select("trip_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(tripId)));
		BlackBoxFeatureSummary blackboxDataFetched = null;
		// Only the first row the table returns is decoded, and any further rows for the same trip
		// are ignored; with no rows the method returns null.
		if (blackBoxFeatureSummary.size() > 0) {
			// The stored bytes become a string in the platform default charset before JSON
			// parsing.
			blackboxDataFetched = JsonUtils.fromJson(
					BlackBoxFeatureSummary.class,
					new String(blackBoxFeatureSummary.get(0)
							.getCctFeatureDataInBytes()));
		}

		return blackboxDataFetched;
	}
	
	public List<BlackBoxFeatureSummary> fetchBlackBoxData() {
		// Never returns null: with no stored rows the list comes back empty.
		ArrayList<BlackBoxFeatureSummary> blackBoxFeatureSummaryData = new ArrayList<BlackBoxFeatureSummary>();
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		BlackBoxFeatureTable table = new BlackBoxFeatureTable(dbhelper);
		List<BlackBoxFeatureSummaryWrapper> blackBoxFeatureSummary = (List<BlackBoxFeatureSummaryWrapper>) table.selectAll();
		if (blackBoxFeatureSummary.size() > 0) {
			// Decodes every row in the order selectAll yields, one summary per stored wrapper.
			for (BlackBoxFeatureSummaryWrapper blackBoxFeatureSummaryWrapper : blackBoxFeatureSummary) {
				BlackBoxFeatureSummary blackboxDataFetched = JsonUtils.fromJson(
						BlackBoxFeatureSummary.class,
						new String(blackBoxFeatureSummaryWrapper.getCctFeatureDataInBytes()));
				blackBoxFeatureSummaryData.add(blackboxDataFetched);
			}
		}

		return blackBoxFeatureSummaryData;
	}

	public List<BlackBoxFeatureSummaryWrapper> fetchCompressedBlackBoxData() {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		BlackBoxFeatureTable table = new BlackBoxFeatureTable(dbhelper);
		// Returns the wrappers as stored, without decoding their byte payload.
		List<BlackBoxFeatureSummaryWrapper> blackBoxFeatureSummary = (List<BlackBoxFeatureSummaryWrapper>) table
				.selectAll();
		return blackBoxFeatureSummary;
	}

	public void deleteBlackBoxDataFromDb(String tripId) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		BlackBoxFeatureTable table = new BlackBoxFeatureTable(dbhelper);
		table.delete("trip_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(tripId)));
	}

	public void deleteAllBlackBoxDataFromDb() {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(mContext);
		BlackBoxFeatureTable table = new BlackBoxFeatureTable(dbhelper);
		table.deleteAll();
	}
}
