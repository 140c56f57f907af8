package com.syvadex.drivewise.beans.request;

import unnamed.DateTimeUtils;

public class TripRemoveDetailRequestBean {
	
	private String tripId;
	private String memberDeviceId;
	private String tripRejectReason;
	private String tripRemove_TS;
	
	public TripRemoveDetailRequestBean(String tripId, String memberDeviceId, String tripRejectReason){
		this.tripId = tripId;
		this.memberDeviceId = memberDeviceId;
		this.tripRejectReason = tripRejectReason;
		// The removal timestamp is taken when the bean is built, not when it is sent.
		this.tripRemove_TS = DateTimeUtils.currentW3cTimestamp();
	}



	/**
	 * This constructor leaves every field null, the timestamp included; callers must fill them
	 * through the setters.
	 */
	public TripRemoveDetailRequestBean() {
	}

	/**
	 * Gets the trip id
	 * 
	 * @return trip id
	 */
	public String getTripId() {
		return tripId;
	}
	
	/**
	 * Sets the trip id
	 * 
	 * @param tripId The trip ID
	 */
	public void setTripId(String tripId) {
		this.tripId = tripId;
	}
	
	/**
	 * get the member device id
	 * 
	 * @return device id
	 */
	public String getMemberDeviceId() {
		return memberDeviceId;
	}
	
	/**
	 * Sets the member device id
	 * 
	 * @param memberDeviceId member device id
	 */
	public void setMemberDeviceId(String memberDeviceId) {
		this.memberDeviceId = memberDeviceId;
	}
	
	/**
	 * gets the trip reject reason
	 * 
	 * @return trip reject reason
	 */
	public String getTripRejectReason() {
		return tripRejectReason;
	}
	
	/**
	 * sets the trip reject reason
	 * 
	 * @param tripRejectReason trip reject reason
	 */
	public void setTripRejectReason(String tripRejectReason) {
		this.tripRejectReason = tripRejectReason;
	}
	
	/**
	 * gets the trip removal timestamp
	 * 
	 * @return trip timestamp
	 */
	public String getTripRemove_TS() {
		return tripRemove_TS;
	}
	
	/**
	 * sets the trip removal timestamp
	 * 
	 * @param tripRemove_TS Trip timestamp
	 */
	public void setTripRemove_TS(String tripRemove_TS) {
		this.tripRemove_TS = tripRemove_TS;
	}

}
