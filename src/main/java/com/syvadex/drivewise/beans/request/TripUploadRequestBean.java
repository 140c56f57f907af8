/*
 * Turns one recorded trip (DwTripBean) plus device and config details into a flat request object
 * whose fields hold upload-ready values. The constructor does all the work in one pass: it copies
 * identifiers, formats times as strings, rounds distances and speeds to two decimals, parses score
 * strings to ints, spreads five-slot arrays into numbered fields and decides the reject/removal
 * pair. It then fills the event list, GPS trail and program id array through three private
 * helpers. After that the object is only read or overwritten through plain getters and setters,
 * and nothing recomputes the derived fields.
 */
package com.syvadex.drivewise.beans.request;

import android.content.Context;

import com.syvadex.drivewise.beans.ProgramIdInfoBean;
import com.syvadex.drivewise.beans.TripUploadEventBean;
import com.syvadex.drivewise.dataModel.DwEventBean;
import com.syvadex.drivewise.dataModel.DwGPSTrailBean;
import com.syvadex.drivewise.dataModel.DwTripBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfigHelper;
import unnamed.DateTimeUtils;
import unnamed.DeviceUtils;
import unnamed.FileUtil;
import unnamed.NumberUtils;

public class TripUploadRequestBean {

	private String tripId;
	private String tripStart_TS;
	private String tripEnd_TS;
	private String memberDeviceId;
	private String mobileAppVersion;
	private String mobileAppDevice;
	private String mobileOsVersion;
	private String tripUpload_TS;
	private String networkTime;// right now sending blank string
	private String tripStartLocation;
	private String tripEndLocation;
	/**
	 * totalTripMiles and distance are both set by the constructor from the same rounded mile
	 * value, so they start out equal.
	 */
	private float totalTripMiles;
	private float distance;
	private long duration;// in seconds
	private float averageSpeed;
	private float maxSpeed;
	private long idleTime;// in seconds
	private String tripTerminateId;
	private String tripTerminateReason;
	private int tripBrakeScore;
	private String tripBrakeGrade;
	private int tripAccelScore;
	private String tripAccelGrade;
	private int tripTODScore;
	private String tripTODGrade;
	private int tripMilesScore;
	private String tripMilesGrade;
	private int tripTotalScore;
	private String tripTotalGrade;
	private int speedScore;
	private String speedGrade;
	private float MilesAtorOverMaxSpeed;
	/**
	 * tripMilesTime_1 to _5 hold elements 0 to 4 of the trip's miles-by-time array, each rounded
	 * to two decimals.
	 */
	private float tripMilesTime_1;
	private float tripMilesTime_2;
	private float tripMilesTime_3;
	private float tripMilesTime_4;
	private float tripMilesTime_5;
	/**
	 * AccelInterval_1 to _5 copy elements 0 to 4 of the acceleration count array unchanged; the
	 * BrakeInterval fields below do the same for the braking count array.
	 */
	private int AccelInterval_1;
	private int AccelInterval_2;
	private int AccelInterval_3;
	private int AccelInterval_4;
	private int AccelInterval_5;
	private int BrakeInterval_1;
	private int BrakeInterval_2;
	private int BrakeInterval_3;
	private int BrakeInterval_4;
	private int BrakeInterval_5;
    private int eventCount;
	/**
	 * tripRejectReason and tripRemove_TS are always set together, either both filled or both empty
	 * strings.
	 */
	private String tripRejectReason;
	private String tripRemove_TS;
	private List<DwGPSTrailBean> GeoPoint;
	private String lastSuccessDateTime;
	private String OverrideType;
	/**
	 * Stays null when the trip's event list is null; otherwise holds one converted entry per trip
	 * event.
	 */
	private List<TripUploadEventBean> eventDetails;
	/**
	 * After construction this is always a one-element array.
	 */
	private ProgramIdInfoBean[] deviceProgram;

	/**
	 * Needs a fully populated trip: every score getter must return an integer string, each of the
	 * three array getters must return at least five elements, and the termination type must parse
	 * unless the trip was removed by the user; otherwise NumberFormatException or
	 * ArrayIndexOutOfBoundsException ends construction.
	 */
	public TripUploadRequestBean(DwTripBean dwTripBean, Context context) {
		this.setTripId(dwTripBean.getTripId());
		this.setMemberDeviceId(dwTripBean.getMembershipId());
		this.setMobileAppVersion(DeviceUtils.getAppVersionName(context));
		this.setMobileAppDevice(DeviceUtils.getDeviceModel());
		this.setMobileOsVersion(DeviceUtils.getOsVersion());
		// The upload timestamp is taken when the request object is built, not when it is later
		// sent.
		this.setTripUpload_TS(DateTimeUtils.currentW3cTimestamp());
		this.setNetworkTime("");

		// Start, end and last-success times share one pattern and so one string format, while the
		// upload and removal times come from currentW3cTimestamp instead.
		this.setTripStart_TS(DateTimeUtils.formatMillis(
				dwTripBean.getStartTime(),
				"yyyy-MM-dd'T'HH:mm:ssZ"));

		this.setTripEnd_TS(DateTimeUtils
				.formatMillis(dwTripBean.getEndTime(),
						"yyyy-MM-dd'T'HH:mm:ssZ"));
		this.setTripStartLocation(NumberUtils.formatCoordinates(dwTripBean
				.getStartLocation()));
		this.setTripEndLocation(NumberUtils.formatCoordinates(dwTripBean
				.getEndLocation()));
		// roundDouble returns a double that is cast to float, so the stored value is the nearest
		// float to the rounded number rather than an exact two-decimal value.
		this.setTotalTripMiles((float) NumberUtils.roundDouble(
				dwTripBean.getDistanceInMile(), 2));
		this.setDistance((float) NumberUtils.roundDouble(
				dwTripBean.getDistanceInMile(), 2));
		// Duration and idle time pass through millisToSeconds to match the fields' seconds unit.
		this.setDuration(DateTimeUtils.millisToSeconds(dwTripBean.getDuration()));
		this.setAverageSpeed((float) NumberUtils.roundDouble(
				dwTripBean.getAvgSpeed(), 2));
		this.setMaxSpeed((float) NumberUtils.roundDouble(
				dwTripBean.getMaxSpeed(), 2));
		this.setIdleTime(DateTimeUtils.millisToSeconds(dwTripBean.getIdleTime()));
		// This time comes from the stored config update date for the context, not from the trip.
		this.setLastSuccessDateTime(DateTimeUtils
				.formatMillis(ConfigHelper.getConfigUpdateDate(context),
						"yyyy-MM-dd'T'HH:mm:ssZ"));
		this.setOverrideType(ConfigHelper.getOverrideType(context));
		// The terminate id is the user interrupt type turned into a string, while the terminate
		// reason below is the termination type copied as is.
		this.setTripTerminateId(String.valueOf(dwTripBean
				.getUserInterruptType()));
		this.setTripTerminateReason(dwTripBean.getTerminationType());
		// Score strings are parsed with Integer.parseInt, so a null, empty or non-numeric score
		// throws and no request is built.
		this.setTripBrakeScore(Integer.parseInt(dwTripBean.getBrakingScore()));
		this.setTripBrakeGrade(dwTripBean.getBrakingGrade());
		this.setTripAccelScore(Integer.parseInt(dwTripBean
				.getAccelerationScore()));
		// Acceleration and mileage grades are always empty strings, unlike the brake, time-of-day
		// and speed grades, which come from the trip.
		this.setTripAccelGrade("");
		this.setTripTODScore(Integer
				.parseInt(dwTripBean.getTimeOfDayScore()));
		this.setTripTODGrade(dwTripBean.getTimeOfDay());
		this.setTripMilesScore(Integer.parseInt(dwTripBean.getMileageScore()));
		this.setTripMilesGrade("");
		this.setTripTotalScore(dwTripBean.getTotalScore());
		this.setTripTotalGrade(String.valueOf(dwTripBean.getTotalGrade()));
		this.setSpeedScore(Integer.parseInt(dwTripBean.getSpeedScore()));
		this.setSpeedGrade(dwTripBean.getSpeedViolationGrade());
		this.setMilesAtorOverMaxSpeed((float) NumberUtils.roundDouble(
				dwTripBean.getMileAtorOverSpeed(), 2));
		// The five-slot arrays are read at fixed indexes 0 to 4 with no length check, and any
		// elements past index 4 are ignored.
		float tripTimeInMiles[] = dwTripBean.getTripMilesTimeinMiles();
		this.setTripMilesTime_1((float) NumberUtils.roundDouble(
				tripTimeInMiles[0], 2));
		this.setTripMilesTime_2((float) NumberUtils.roundDouble(
				tripTimeInMiles[1], 2));
		this.setTripMilesTime_3((float) NumberUtils.roundDouble(
				tripTimeInMiles[2], 2));
		this.setTripMilesTime_4((float) NumberUtils.roundDouble(
				tripTimeInMiles[3], 2));
		this.setTripMilesTime_5((float) NumberUtils.roundDouble(
				tripTimeInMiles[4], 2));
		int accelArray[] = dwTripBean.getAccelerationCountList();
		this.setAccelInterval_1(accelArray[0]);
		this.setAccelInterval_2(accelArray[1]);
		this.setAccelInterval_3(accelArray[2]);
		this.setAccelInterval_4(accelArray[3]);
		this.setAccelInterval_5(accelArray[4]);
		int brakeArray[] = dwTripBean.getBreakingCountList();
		this.setBrakeInterval_1(brakeArray[0]);
		this.setBrakeInterval_2(brakeArray[1]);
		this.setBrakeInterval_3(brakeArray[2]);
		this.setBrakeInterval_4(brakeArray[3]);
		this.setBrakeInterval_5(brakeArray[4]);
		this.setEventCount(dwTripBean.getEventCount());

		// User removal is checked first, so it wins over the termination type, which is then never
		// parsed; for example, a user-removed trip with termination type 13 sends its own removal
		// code, not "10".
		if (dwTripBean.getTripRemovedByUser()) {
			this.setTripRejectReason(dwTripBean.getRemovalCode());
			// The removal timestamp is the time of building the request, not a time stored on the
			// trip.
			this.setTripRemove_TS(DateTimeUtils.currentW3cTimestamp());
		}
		// Termination type 13 is uploaded as a removed trip with reject reason 10
		else if (Integer.parseInt(dwTripBean.getTerminationType()) == 13) {
			this.setTripRejectReason("10");
			this.setTripRemove_TS(DateTimeUtils.currentW3cTimestamp());

		} else {
			// Empty strings rather than null, so both fields always carry a value.
			this.setTripRejectReason("");
			this.setTripRemove_TS("");
		}

		// The three helpers each set only their own field and read only the trip, so their order
		// among themselves does not matter.
		this.setEventList(dwTripBean);

		this.setGPSTrailList(dwTripBean);

		this.setProgramIdList(dwTripBean);

	}

	/**
	 * Converts each DwEventBean into a TripUploadEventBean in list order; a null trip list leaves
	 * eventDetails null, and an empty one gives an empty list.
	 */
	private void setEventList(DwTripBean dwTripBean) {
		if (dwTripBean.getEvenList() != null) {
			this.eventDetails = new ArrayList<TripUploadEventBean>();
			List<DwEventBean> dwEventBeans = dwTripBean.getEvenList();
			for (DwEventBean dwEvent : dwEventBeans) {
				TripUploadEventBean tripEventUpload = new TripUploadEventBean(
						dwEvent);
				eventDetails.add(tripEventUpload);
			}
		}
	}
	/**
	 * Returns the stored list itself, so changes made by a caller show up in this object.
	 */
	public List<TripUploadEventBean> getEventList() {
		return eventDetails;
	}

	/**
	 * Loads the trail by passing the trip's GPS file name and trip id to FileUtil.loadTrail, and
	 * stores whatever it returns as is.
	 */
	private void setGPSTrailList(DwTripBean dwTripBean) {
		String gpsCoordFileName = dwTripBean.getGpsCoordFileName();
		String tripId = dwTripBean.getTripId();
		List<DwGPSTrailBean> dwGPSList = FileUtil.loadTrail(gpsCoordFileName,
				tripId);
		this.setGeoPoint(dwGPSList);
	}

	/**
	 * User type 4 is sent as 3 and every other type unchanged; for example, 4 gives
	 * ProgramIdInfoBean(3), while 2 gives ProgramIdInfoBean(2).
	 */
	private void setProgramIdList(DwTripBean dwTripBean) {
		if (dwTripBean.getUserType() == 4) {
			this.deviceProgram = new ProgramIdInfoBean[1];
			deviceProgram[0] = new ProgramIdInfoBean(
					dwTripBean.getUserType() - 1);
		} else {
			this.deviceProgram = new ProgramIdInfoBean[1];
			deviceProgram[0] = new ProgramIdInfoBean(
					dwTripBean.getUserType());
		}
	}

	public String getTripId() {
		return tripId;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

	public String getTripStart_TS() {
		return tripStart_TS;
	}

	public void setTripStart_TS(String tripStart_TS) {
		this.tripStart_TS = tripStart_TS;
	}

	public String getTripEnd_TS() {
		return tripEnd_TS;
	}

	public void setTripEnd_TS(String tripEnd_TS) {
		this.tripEnd_TS = tripEnd_TS;
	}

	public String getMemberDeviceId() {
		return memberDeviceId;
	}

	public void setMemberDeviceId(String memberDeviceId) {
		this.memberDeviceId = memberDeviceId;
	}

	public String getMobileAppVersion() {
		return mobileAppVersion;
	}

	public void setMobileAppVersion(String mobileAppVersion) {
		this.mobileAppVersion = mobileAppVersion;
	}

	public String getMobileAppDevice() {
		return mobileAppDevice;
	}

	public void setMobileAppDevice(String mobileAppDevice) {
		this.mobileAppDevice = mobileAppDevice;
	}

	public String getMobileOsVersion() {
		return mobileOsVersion;
	}

	public void setMobileOsVersion(String mobileOsVersion) {
		this.mobileOsVersion = mobileOsVersion;
	}

	public String getTripUpload_TS() {
		return tripUpload_TS;
	}

	public void setTripUpload_TS(String tripUpload_TS) {
		this.tripUpload_TS = tripUpload_TS;
	}

	public String getNetworkTime() {
		return networkTime;
	}

	public void setNetworkTime(String networkTime) {
		this.networkTime = networkTime;
	}

	public String getTripStartLocation() {
		return tripStartLocation;
	}

	public void setTripStartLocation(String tripStartLocation) {
		this.tripStartLocation = tripStartLocation;
	}

	public String getTripEndLocation() {
		return tripEndLocation;
	}

	public void setTripEndLocation(String tripEndLocation) {
		this.tripEndLocation = tripEndLocation;
	}

	public float getTotalTripMiles() {
		return totalTripMiles;
	}

	public void setTotalTripMiles(float totalTripMiles) {
		this.totalTripMiles = totalTripMiles;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public float getAverageSpeed() {
		return averageSpeed;
	}

	public void setAverageSpeed(float averageSpeed) {
		this.averageSpeed = averageSpeed;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public long getIdleTime() {
		return idleTime;
	}

	public void setIdleTime(long idleTime) {
		this.idleTime = idleTime;
	}

	public String getTripTerminateId() {
		return tripTerminateId;
	}

	public void setTripTerminateId(String tripTerminateId) {
		this.tripTerminateId = tripTerminateId;
	}

	public String getTripTerminateReason() {
		return tripTerminateReason;
	}

	public void setTripTerminateReason(String tripTerminateReason) {
		this.tripTerminateReason = tripTerminateReason;
	}

	public int getTripBrakeScore() {
		return tripBrakeScore;
	}

	public void setTripBrakeScore(int tripBrakeScore) {
		this.tripBrakeScore = tripBrakeScore;
	}

	public String getTripBrakeGrade() {
		return tripBrakeGrade;
	}

	public void setTripBrakeGrade(String tripBrakeGrade) {
		this.tripBrakeGrade = tripBrakeGrade;
	}

	public int getTripAccelScore() {
		return tripAccelScore;
	}

	public void setTripAccelScore(int tripAccelScore) {
		this.tripAccelScore = tripAccelScore;
	}

	public String getTripAccelGrade() {
		return tripAccelGrade;
	}

	public void setTripAccelGrade(String tripAccelGrade) {
		this.tripAccelGrade = tripAccelGrade;
	}

	public int getTripTODScore() {
		return tripTODScore;
	}

	public void setTripTODScore(int tripTODScore) {
		this.tripTODScore = tripTODScore;
	}

	public String getTripTODGrade() {
		return tripTODGrade;
	}

	public void setTripTODGrade(String tripTODGrade) {
		this.tripTODGrade = tripTODGrade;
	}

	public int getTripMilesScore() {
		return tripMilesScore;
	}

	public void setTripMilesScore(int tripMilesScore) {
		this.tripMilesScore = tripMilesScore;
	}

	public String getTripMilesGrade() {
		return tripMilesGrade;
	}

	public void setTripMilesGrade(String tripMilesGrade) {
		this.tripMilesGrade = tripMilesGrade;
	}

	public int getTripTotalScore() {
		return tripTotalScore;
	}

	public void setTripTotalScore(int tripTotalScore) {
		this.tripTotalScore = tripTotalScore;
	}

	public String getTripTotalGrade() {
		return tripTotalGrade;
	}

	public void setTripTotalGrade(String tripTotalGrade) {
		this.tripTotalGrade = tripTotalGrade;
	}

	public int getSpeedScore() {
		return speedScore;
	}

	public void setSpeedScore(int speedScore) {
		this.speedScore = speedScore;
	}

	public String getSpeedGrade() {
		return speedGrade;
	}

	public void setSpeedGrade(String speedGrade) {
		this.speedGrade = speedGrade;
	}

	public float getMilesAtorOverMaxSpeed() {
		return MilesAtorOverMaxSpeed;
	}

	public void setMilesAtorOverMaxSpeed(float milesAtorOverMaxSpeed) {
		MilesAtorOverMaxSpeed = milesAtorOverMaxSpeed;
	}

	public float getTripMilesTime_1() {
		return tripMilesTime_1;
	}

	public void setTripMilesTime_1(float tripMilesTime_1) {
		this.tripMilesTime_1 = tripMilesTime_1;
	}

	public float getTripMilesTime_2() {
		return tripMilesTime_2;
	}

	public void setTripMilesTime_2(float tripMilesTime_2) {
		this.tripMilesTime_2 = tripMilesTime_2;
	}

	public float getTripMilesTime_3() {
		return tripMilesTime_3;
	}

	public void setTripMilesTime_3(float tripMilesTime_3) {
		this.tripMilesTime_3 = tripMilesTime_3;
	}

	public float getTripMilesTime_4() {
		return tripMilesTime_4;
	}

	public void setTripMilesTime_4(float tripMilesTime_4) {
		this.tripMilesTime_4 = tripMilesTime_4;
	}

	public float getTripMilesTime_5() {
		return tripMilesTime_5;
	}

	public void setTripMilesTime_5(float tripMilesTime_5) {
		this.tripMilesTime_5 = tripMilesTime_5;
	}

	public int getAccelInterval_1() {
		return AccelInterval_1;
	}

	public void setAccelInterval_1(int accelInterval_1) {
		AccelInterval_1 = accelInterval_1;
	}

	public int getAccelInterval_2() {
		return AccelInterval_2;
	}

	public void setAccelInterval_2(int accelInterval_2) {
		AccelInterval_2 = accelInterval_2;
	}

	public int getAccelInterval_3() {
		return AccelInterval_3;
	}

	public void setAccelInterval_3(int accelInterval_3) {
		AccelInterval_3 = accelInterval_3;
	}

	public int getAccelInterval_4() {
		return AccelInterval_4;
	}

	public void setAccelInterval_4(int accelInterval_4) {
		AccelInterval_4 = accelInterval_4;
	}

	public int getAccelInterval_5() {
		return AccelInterval_5;
	}

	public void setAccelInterval_5(int accelInterval_5) {
		AccelInterval_5 = accelInterval_5;
	}

	public int getBrakeInterval_1() {
		return BrakeInterval_1;
	}

	public void setBrakeInterval_1(int brakeInterval_1) {
		BrakeInterval_1 = brakeInterval_1;
	}

	public int getBrakeInterval_2() {
		return BrakeInterval_2;
	}

	public void setBrakeInterval_2(int brakeInterval_2) {
		BrakeInterval_2 = brakeInterval_2;
	}

	public int getBrakeInterval_3() {
		return BrakeInterval_3;
	}

	public void setBrakeInterval_3(int brakeInterval_3) {
		BrakeInterval_3 = brakeInterval_3;
	}

	public int getBrakeInterval_4() {
		return BrakeInterval_4;
	}

	public void setBrakeInterval_4(int brakeInterval_4) {
		BrakeInterval_4 = brakeInterval_4;
	}

	public int getBrakeInterval_5() {
		return BrakeInterval_5;
	}

	public void setBrakeInterval_5(int brakeInterval_5) {
		BrakeInterval_5 = brakeInterval_5;
	}

	public int getEventCount() {
		return eventCount;
	}

	public void setEventCount(int eventCount) {
		this.eventCount = eventCount;
	}

	public String getTripRejectReason() {
		return tripRejectReason;
	}

	public void setTripRejectReason(String tripRejectReason) {
		this.tripRejectReason = tripRejectReason;
	}

	public String getTripRemove_TS() {
		return tripRemove_TS;
	}

	public void setTripRemove_TS(String tripRemove_TS) {
		this.tripRemove_TS = tripRemove_TS;
	}

	/**
	 * Returns the list reference that was stored from the trail load.
	 */
	public List<DwGPSTrailBean> getGeoPoint() {
		return GeoPoint;
	}

	public void setGeoPoint(List<DwGPSTrailBean> geoPoint) {
		GeoPoint = geoPoint;
	}

	public String getLastSuccessDateTime() {
		return lastSuccessDateTime;
	}

	public void setLastSuccessDateTime(String lastSuccessDateTime) {
		this.lastSuccessDateTime = lastSuccessDateTime;
	}

	/**
	 * Holds the override type read once from config during construction; later config changes are
	 * not reflected.
	 */
	public String getOverrideType() {
		return OverrideType;
	}

	public void setOverrideType(String overrideType) {
		OverrideType = overrideType;
	}

}
