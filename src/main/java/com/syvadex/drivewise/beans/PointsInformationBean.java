package com.syvadex.drivewise.beans;

import java.util.Date;

public class PointsInformationBean {
	
	private int numberOfPoints;
	/**
	 * The Date is stored by reference, so later changes by the caller show up here.
	 */
	private Date lastUpdated;
	/**
	 * The cash balance is kept as a String; it is not parsed or formatted here.
	 */
	private String rewardCashBalance;
	
	public int getNumberOfPoints() {
		return numberOfPoints;
	}
	public Date getLastUpdated() {
		return lastUpdated;
	}
	public String getRewardCashBalance() {
		return rewardCashBalance;
	}
	
	/**
	 * Set number of points
	 * 
	 * @param numberOfPoints points
	 */
	public void setNumberOfPoints(int numberOfPoints) {
		this.numberOfPoints = numberOfPoints;
	}
	
	/**
	 * Set updated information
	 * 
	 * @param lastUpdated updated
	 */
	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
	
	/**
	 * Set cash reward balance
	 * 
	 * @param rewardCashBalance balance
	 */
	public void setRewardCashBalance(String rewardCashBalance) {
		this.rewardCashBalance = rewardCashBalance;
	}


	
}
