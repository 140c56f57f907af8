package com.syvadex.drivewise.dataModel;

import java.io.Serializable;

import unnamed.DebugConfig;
import unnamed.DistanceUtils;
import unnamed.FileLogger;
import unnamed.NumberUtils;

public class DwGPSTrailBean implements Serializable{
	/**
	 * Bean properties of a GPS breadcrumb trail point:
	 * Parent Trip ID, Latitude/ Longitude, GPS timestamp, GPS speed, GPS accuracy.
	 */

	private static final transient long serialVersionUID = -4809335001813357213L;
	private static final transient String TAG = "DwGPSTrailBean";
	
	/**
	 * Transient, so the trip id is not serialized and is null on a deserialized copy. Set it again
	 * after reading.
	 */
	private transient String tripID;
	private String GPSPosition;
	private String GPSTime;
	private float GPSSpeed;
	private int GPSAccuracy;
	
	/**
	 * @return the tripID
	 */
	public String getTripID() {
		return tripID;
	}
	/**
	 * @param tripID the tripID to set
	 */
	public void setTripID(String tripID) {
		this.tripID = tripID;
	}
	/**
	 * @return the GPSPosition
	 */
	public String getLatLong() {
		return GPSPosition;
	}
	/**
	 * @param GPSPosition the GPSPosition to set
	 */
	public void setLatLong(String GPSPosition) {
		this.GPSPosition = GPSPosition;
	}
	/**
	 * @return the GPSTime
	 */
	public String getTimeStamp() {
		return GPSTime;
	}
	/**
	 * @return the GPSTime Long
	 */
	public long getTimeStampAsLong() {
		// Returns 0 when the timestamp is null or not a whole number, so callers must read 0 as
		// unknown.
		long time = 0;
		if (GPSTime != null) {
			try {
				time = Long.parseLong(GPSTime);
			}
			catch (NumberFormatException nfe) {
			}
		}
		return time;
	}
	/**
	 * @param GPSTime the GPSTime to set
	 */
	public void setTimeStamp(String GPSTime) {
		this.GPSTime = GPSTime;
	}
	/**
	 * @return the GPSSpeed
	 */
	public float getSpeed() {
		return GPSSpeed;
	}
	/**
	 * @param GPSSpeed the GPSSpeed to set
	 */
	public void setSpeed(String GPSSpeed) {
		if (GPSSpeed != null) {
			try {
				setSpeed(Float.parseFloat(GPSSpeed));
			}
			catch (Exception e) {
				if (DebugConfig.isLogEnabled)
					FileLogger.logException(TAG, e);
			}
		}
	}
	/**
	 * @param GPSSpeed the GPSSpeed to set
	 */
	public void setSpeed(float GPSSpeed) {
		// The input is taken as meters per second and stored as mph rounded to two decimal places.
		// Passing getSpeed() back in would convert it a second time.
		this.GPSSpeed = (float)NumberUtils.
				roundDouble(DistanceUtils.metersPerSecondToMph(GPSSpeed), 2);
	}
	/**
	 * @return the GPSAccuracy
	 */
	public int getAccuracy() {
		return GPSAccuracy;
	}
	/**
	 * @param GPSAccuracy the GPSAccuracy to set
	 */
	public void setAccuracy(String GPSAccuracy) {
		if (GPSAccuracy != null) {
			try {
				// Parsed as a float and then cast, which truncates toward zero: "12.9" gives 12.
				setAccuracy((int)Float.parseFloat(GPSAccuracy));
			}
			catch (Exception e) {
				if (DebugConfig.isLogEnabled)
					FileLogger.logException(TAG, e);
			}
		}
	}
	/**
	 * @param GPSAccuracy the GPSAccuracy to set
	 */
	public void setAccuracy(int GPSAccuracy) {
		this.GPSAccuracy = GPSAccuracy;
	}	
}
