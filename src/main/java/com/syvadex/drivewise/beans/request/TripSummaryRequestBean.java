package com.syvadex.drivewise.beans.request;

import java.util.ArrayList;

public class TripSummaryRequestBean {
	
private ArrayList<String> tripIds = new ArrayList<>();	

	/**
	 * Constructor for the bean 
	 * 
	 * @param tripSumId trip ids
	 */
	public TripSummaryRequestBean(ArrayList<String> tripSumId) {
		// Ids are copied one by one, so later changes to the caller's list do not show here; nulls
		// and duplicates are kept.
		for(String tripSum : tripSumId){
			this.tripIds.add(tripSum);
		}
	}
	
	/**
	 * Get the Trip ID list
	 * 
	 * @return Trip id list
	 */
	public ArrayList<String> getTripIdList() {
		return tripIds;
	}
	
	/**
	 * Set the Trip Id list
	 * 
	 * @param tripIdList trip Id list
	 */
	public void setTripIdList(ArrayList<String> tripIdList) {
		// Unlike the constructor, this keeps the caller's list itself.
		tripIds = tripIdList;
	}

}
