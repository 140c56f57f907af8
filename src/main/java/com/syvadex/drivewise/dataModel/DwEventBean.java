package com.syvadex.drivewise.dataModel;

import java.io.Serializable;

import unnamed.DebugConfig;
import unnamed.FileLogger;

/**
 * Bean holding the data of a single driving event.
 */
public class DwEventBean implements Serializable {
	
	
	/**
	 * Keep this fixed when fields change, so that events serialized earlier still deserialize.
	 * Change it only if the stored form is meant to stop loading.
	 */
	private static final long serialVersionUID = 260779762719159689L;
	private static final String TAG= "DwEventBean";
	
	private String tripID;
	private int eventId; 
	private int type;
	private long startTime;
	private long endTime;
	/**
	 * Nothing ties duration to endTime minus startTime. Each of the three is set on its own.
	 */
	private long duration;
	private String valueAtEventDetection;
	private String sampleStartValue;
	private String sampleEndValue;
   private String eventOccuranceLocation;
	private String evenEndLocation; 
	private int signalStrength;
	private float speedChange;
	private float milesDriven;
	private int sensorDetectionMethod;
	
	/**
	 * Returns the ID of the driven trip
	 * @return the tripID
	 */
	public String getTripID() {
		return tripID;
	}
	/**
	 * Returns the type of driving event
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	/**
	 * Sets the event type
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the start time of the event
	 * @return the startTime as long
	 */
	public long getStartTime() {
		return startTime;
	}
	/**
	 * Sets the start time of the event
	 * @param startTime the startTime to set
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	/**
	 * Returns the end time of the event
	 * @return the endTime
	 */
	public long getEndTime() {
		return endTime;
	}
	/**
	 * Sets the end time of the event
	 * @param endTime the endTime to set
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	/**
	 * Returns the duration of the event
	 * @return the duration
	 */
	public long getDuration() {
		return duration;
	}
	/**
	 * Sets the duration of the event
	 * @param duration the duration to set
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	/**
	 * Returns the value at the time of detection
	 * @return the value at event detection
	 */
	public String getValueAtEventDetection() {
		return valueAtEventDetection;
	}
	/**
	 * Sets the value at the time of event detection
	 * @param gForce the value to set
	 */
	public void setValueAtEventDetection(String gForce) {
		this.valueAtEventDetection = gForce;
	}
	
	/**
	 * Returns the sample value at the start time
	 * @return the sample value at start time
	 */
	public String getSampleStartValue() {
		return sampleStartValue;
	}
	/**
	 * Sets the sample value at the start time of the event
	 * @param sampleStartValue the sampleStartValue to set
	 */
	public void setSampleStartValue(String sampleStartValue) {
		this.sampleStartValue = sampleStartValue;
	}
	
	/**
	 * Returns the sample corresponding to the end time
	 * @return sample value at end time
	 */
	public String getSampleEndValue() {
		return sampleEndValue;
	}
	/**
	 * Sets the sample of the event at the end 
	 * @param sampleEndValue the sampleEndValue to set
	 */
	public void setSampleEndValue(String sampleEndValue) {
		this.sampleEndValue = sampleEndValue;
	}
	    

	/**
	 * Returns the location where the event occured
	 * @return location where event occured
	 */
	public String getEventOccuranceLocation() {
		return eventOccuranceLocation;
	}
	/**
	 * Sets the event happening Location
	 * @param eventOccuranceLocation the location to set
	 */
	public void setEventOccuranceLocation(String eventOccuranceLocation) {
		this.eventOccuranceLocation = eventOccuranceLocation;
	}
	
	/**
	 * Returns the location where the event ends
	 * @return the location where the event ends
	 */
	public String getEventEndLocation() {
		return evenEndLocation;
	}
	
	/**
	 * Sets the location where the event ends 
	 * @param evenEndLocation the location for end of the event
	 */
	public void setEventEndLocation(String evenEndLocation) {
		this.evenEndLocation = evenEndLocation;
	}
	
	/**
	 * Sets the Trip uniqueID
	 * @param tripID the tripID to set
	 */
	public void setTripID(String tripID) {
		this.tripID = tripID;
	}


	/**
	 * Returns the event ID
	 * @return the eventId as int
	 */
	public int getEventId() {
		return eventId;
	}
	/**
	 * Sets the ID for the event
	 * @param eventId the eventId to set
	 */
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}
	
	/**
	 * All String setters below follow one rule: null or unparsable input leaves the current value
	 * unchanged. Nothing is thrown to the caller; the exception is only logged, and only when
	 * logging is enabled.
	 */
	public void setEventId(String sI) {
		if (sI != null) {
			try {
				// Integer.parseInt rejects surrounding spaces and decimals, so " 7" or "7.0" keeps
				// the old id.
				setEventId(Integer.parseInt(sI));
			}
			catch (Exception e) {
				if (DebugConfig.isLogEnabled)
					FileLogger.logException(TAG, e);
			}
		}
	}
	
	public void setStartTime(String sST) {
		if (sST != null) {
			try {
				setStartTime(Long.parseLong(sST));
			}
			catch (Exception e) {
				if (DebugConfig.isLogEnabled)
					FileLogger.logException(TAG, e);
			}
		}
	}
	
	public void setEndTime(String sET) {
		if (sET != null) {
			try {
				setEndTime(Long.parseLong(sET));
			}
			catch (Exception e) {
				if (DebugConfig.isLogEnabled)
					FileLogger.logException(TAG, e);
			}
		}
	}
	
	public void setDuration(String sD) {
		if (sD != null) {
			try {
				// The text is parsed as an int before widening to long, so only int range is
				// accepted. For example, "3000000000" keeps the old duration.
				setDuration(Integer.parseInt(sD));
			}
			catch (Exception e) {
				if (DebugConfig.isLogEnabled)
					FileLogger.logException(TAG, e);
			}
		}
	}

	/**
	 * This covers the ids, type, times, duration and the three sample values. Locations, signal
	 * strength, speed change, miles and detection method are not included.
	 */
	public String toString() {
		StringBuffer sBValue = new StringBuffer();
		sBValue.append("tripID: " + getTripID() + "\n");
		sBValue.append("eventId: " + getEventId() + "\n");
		sBValue.append("type: " + getType() + "\n");
		sBValue.append("startTime: " + getStartTime() + "\n");
		sBValue.append("endTime: " + getEndTime() + "\n");
		sBValue.append("duration: " + getDuration() + "\n");
		sBValue.append("valueAtEventDetection: "
				+ getValueAtEventDetection() + "\n");
		sBValue.append("sampleStartValue: " + getSampleStartValue() + "\n");
		sBValue.append("sampleEndValue: " + getSampleEndValue() + "\n");
		return sBValue.toString();
	}
	public void setType(String eventType) {
		// Unlike the other String setters, this one also returns early on an empty string. That
		// case is skipped without a logged exception.
		if (eventType == null || eventType.length() <= 0) {
			return;
		}
		try {
			setType(Integer.parseInt(eventType));
		}
		catch (Exception e) {
			if (DebugConfig.isLogEnabled) 
				FileLogger.logException(TAG, e);
		}
	}
	/**
	 * @return the signalStrength
	 */
	public int getSignalStrength() {
		return signalStrength;
	}
	
	/**
	 * @param sSignalStrength the signalStrength to set
	 */
	public void setSignalStrength(String sSignalStrength) {
		if (sSignalStrength != null) {
			try {
				setSignalStrength(Integer.parseInt(sSignalStrength));
			}
			catch (Exception e) {
				if (DebugConfig.isLogEnabled)
					FileLogger.logException(TAG, e);
			}
		}
	}
	
	/**
	 * @param signalStrength the signalStrength to set
	 */
	public void setSignalStrength(int signalStrength) {
		this.signalStrength = signalStrength;
	}
	
	public void setSpeedChange(String s) {
		if (s != null) {
			try {
				// Float.parseFloat ignores surrounding whitespace and accepts forms like "1e2" and
				// "NaN", so this is looser than the int setters.
				setSpeedChange(Float.parseFloat(s));
			}
			catch (Exception e) {
				if (DebugConfig.isLogEnabled)
					FileLogger.logException(TAG, e);
			}
		}
	}
	
	public void setSpeedChange(float s) {
		speedChange = s;
	}

	/**
	 * @return the speedChange
	 */
	public float getSpeedChange() {
		return speedChange;
	}
	
	public void setMilesDriven(String s) {
		if (s != null) {
			try {
				setMilesDriven(Float.parseFloat(s));
			}
			catch (Exception e) {
				if (DebugConfig.isLogEnabled)
					FileLogger.logException(TAG, e);
			}
		}
	}
	
	public void setMilesDriven(float s) {
		milesDriven = s;
	}

	/**
	 * @return the milesDriven
	 */
	public float getMilesDriven() {
		return milesDriven;
	}
	
	public void setSensorDetectionMethod(String s) {
		if (s != null) {
			try {
				setSensorDetectionMethod(Integer.parseInt(s));
			}
			catch (Exception e) {
				if (DebugConfig.isLogEnabled)
					FileLogger.logException(TAG, e);
			}
		}
	}
	
	public void setSensorDetectionMethod(int s) {
		sensorDetectionMethod = s;
	}

	/**
	 * @return the sensorDetectionMethod
	 */
	public int getSensorDetectionMethod() {
		return sensorDetectionMethod;
	}
}
