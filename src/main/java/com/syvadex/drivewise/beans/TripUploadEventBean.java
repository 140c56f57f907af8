package com.syvadex.drivewise.beans;

import com.syvadex.drivewise.dataModel.DwEventBean;

import unnamed.DateTimeUtils;
import unnamed.NumberUtils;

public class TripUploadEventBean {
	
	private int eventType;
	private long eventDuration;
	private String eventStartlocation;
	private String eventEndlocation;
	private String eventStart_TS;
	private String eventEnd_TS;
	private float eventSampleSpeed;
	private float eventSpeedChange;
	private float eventMilesDriven;
	private int eventSensorDetectionMthd;
	private int eventGPSSignalStrength;
	
	/**
	 * All fields are converted once from eventBean; later changes to eventBean are not reflected
	 * here.
	 */
	public TripUploadEventBean(DwEventBean eventBean) {
		eventType = eventBean.getType();
		// The duration is converted from milliseconds to seconds.
		eventDuration = DateTimeUtils.millisToSeconds(eventBean.getDuration());
		eventStartlocation =  NumberUtils.formatCoordinates(eventBean.getEventOccuranceLocation());
		eventEndlocation = NumberUtils.formatCoordinates(eventBean.getEventEndLocation());
		// Both timestamps use the same pattern; change them together.
		eventStart_TS = DateTimeUtils.formatWithColonOffset(eventBean.getStartTime(),"yyyy-MM-dd'T'HH:mm:ssZ");
		eventEnd_TS = DateTimeUtils.formatWithColonOffset(eventBean.getEndTime(),"yyyy-MM-dd'T'HH:mm:ssZ");
		// Float.parseFloat throws NumberFormatException on non-numeric text and
		// NullPointerException on null, so the constructor fails. The value is rounded to two
		// places, e.g. 12.3456 becomes 12.35.
		eventSampleSpeed = (float)NumberUtils.roundDouble(Float.parseFloat(eventBean.getSampleStartValue()),2);
		// Math.abs drops the sign, so speed gains and losses of the same size look identical, e.g.
		// -8.456 becomes 8.46.
		eventSpeedChange = Math.abs((float)NumberUtils.roundDouble(eventBean.getSpeedChange(),2));
		// Rounded as a double, then cast to float, so the stored value can differ slightly from
		// two exact decimals.
		eventMilesDriven = (float)NumberUtils.roundDouble(eventBean.getMilesDriven(),2);
		eventSensorDetectionMthd = eventBean.getSensorDetectionMethod();
		eventGPSSignalStrength = eventBean.getSignalStrength();
	}
	
	/**
	 * Event type
	 * 
	 * @return eventype
	 */
	public int getEventType() {
		return eventType;
	}
	
	/**
	 * Set event type
	 * 
	 * @param eventType event type to set
	 */
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
	
	/**
	 * Get event duration 
	 * 
	 * @return event duration 
	 */
	public long getEventDuration() {
		return eventDuration;
	}
	
	/**
	 * Set event duration
	 * 
	 * @param eventDuration event duration
	 */
	public void setEventDuration(long eventDuration) {
		this.eventDuration = eventDuration;
	}
	
	/**
	 * Get start location
	 * 
	 * @return start location
	 */
	public String getEventStartlocation() {
		return eventStartlocation;
	}
	
	/**
	 * Set start location
	 * 
	 * @param eventStartlocation Event start location
	 */
	public void setEventStartlocation(String eventStartlocation) {
		this.eventStartlocation = eventStartlocation;
	}
	
	/**
	 * Get event end location
	 * 
	 * @return event end location
	 */
	public String getEventEndlocation() {
		return eventEndlocation;
	}
	
	/**
	 * Set event end location
	 * 
	 * @param eventEndlocation End location
	 */
	public void setEventEndlocation(String eventEndlocation) {
		this.eventEndlocation = eventEndlocation;
	}
	
	/**
	 * Get timestamp of the event start time
	 * 
	 * @return start time
	 */
	public String getEventStart_TS() {
		return eventStart_TS;
	}
	
	/**
	 * Set event start time
	 * 
	 * @param eventStart_TS Set Ts
	 */
	public void setEventStart_TS(String eventStart_TS) {
		this.eventStart_TS = eventStart_TS;
	}
	
	/**
	 * get event end time
	 * 
	 * @return event end time
	 */
	public String getEventEnd_TS() {
		return eventEnd_TS;
	}
	
	/**
	 * Set event end time
	 * 
	 * @param eventEnd_TS End time
	 */
	public void setEventEnd_TS(String eventEnd_TS) {
		this.eventEnd_TS = eventEnd_TS;
	}
	
	/**
	 * get event sample speed
	 * 
	 * @return event speed
	 */
	public float getEventSampleSpeed() {
		return eventSampleSpeed;
	}
	
	/**
	 * Set event speed
	 * 
	 * @param eventSampleSpeed speed
	 */
	public void setEventSampleSpeed(float eventSampleSpeed) {
		this.eventSampleSpeed = eventSampleSpeed;
	}
	
	/**
	 * Get Event speed change
	 * 
	 * @return speed change
	 */
	public float getEventSpeedChange() {
		return eventSpeedChange;
	}
	
	/**
	 * Set event speed change
	 * 
	 * @param eventSpeedChange speed change
	 */
	public void setEventSpeedChange(float eventSpeedChange) {
		this.eventSpeedChange = eventSpeedChange;
	}
	
	/**
	 * Get miles driven on the event
	 * 
	 * @return miles
	 */
	public float getEventMilesDriven() {
		return eventMilesDriven;
	}
	
	/**
	 * Set event miles driven
	 * 
	 * @param eventMilesDriven miles
	 */
	public void setEventMilesDriven(float eventMilesDriven) {
		this.eventMilesDriven = eventMilesDriven;
	}
	
	/**
	 * Get event sensor detection method
	 * 
	 * @return detection method
	 */
	public int getEventSensorDetectionMthd() {
		return eventSensorDetectionMthd;
	}
	
	/**
	 * Set event sensor detection
	 * 
	 * @param eventSensorDetectionMthd detection method
	 */
	public void setEventSensorDetectionMthd(int eventSensorDetectionMthd) {
		this.eventSensorDetectionMthd = eventSensorDetectionMthd;
	}
	
	/**
	 * get signal strength of the event
	 * 
	 * @return signal strength
	 */
	public int getEventGPSSignalStrength() {
		return eventGPSSignalStrength;
	}
	
	/**
	 * Set signal strength
	 * 
	 * @param eventGPSSignalStrength signal strength
	 */
	public void setEventGPSSignalStrength(int eventGPSSignalStrength) {
		this.eventGPSSignalStrength = eventGPSSignalStrength;
	}


		

}
