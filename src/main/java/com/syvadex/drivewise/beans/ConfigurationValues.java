/*
 * Holds configuration settings as public double fields with defaults. Some defaults are fixed
 * literals and others are computed at construction from constants in ThresholdValues,
 * TimingConstants, TripLogUtils and DebugConfig. Boolean settings are stored as 1 or 0 so that
 * every field shares the double type.
 */
package com.syvadex.drivewise.beans;

import unnamed.DebugConfig;
import unnamed.TimingConstants;
import unnamed.ThresholdValues;
import unnamed.TripLogUtils;

public class ConfigurationValues {

	private static final float MILES_TO_METER = 1609.34f;
	private static final long SECOND_TO_MILLI = 1000;
	
	public double trip_det_speed = 20.0;// Trip Detection Speed

	public double battery = TripLogUtils.ThresholdConstants.batteryThreshold;
	/**
	 * Dividing by SECOND_TO_MILLI turns milliseconds into seconds. When the source constant is an
	 * integer type, this is integer division before widening to double, so 1500 ms gives 1.0.
	 */
	public double min_trip_dur = ThresholdValues.cutOffLevel/SECOND_TO_MILLI;

	public double min_trip_dist = 0.18640001118183136;
	public double speed_limit = ThresholdValues.minTripDistanceLimit;

	public double au_stop_speed = 20.0;

	public double au_stop_time = TimingConstants.maxIntervalMillis/SECOND_TO_MILLI;
	public double max_trip_dur = ThresholdValues.minTripTimeLimit/SECOND_TO_MILLI;
	public double max_trip_dist = ThresholdValues.speedDetectLimit;
	public double ap_speed_limit = ThresholdValues.gpsTrailDistance;
	public double ap_mode_dur = (ThresholdValues.minTripDurationMillis/SECOND_TO_MILLI);

	/**
	 * A true flag becomes 1 and a false flag becomes 0.
	 */
	public double log_collect = DebugConfig.isBackgroundTracking ? 1 : 0;

	public double rwd_collect = TripLogUtils.loggingEnabled ? 1 : 0;

	public double log_upload = DebugConfig.isTripAutoStart ? 1 : 0;

	public double debug = 0;

	public double dw_plus_flag=1;

	public double dw_bb_flag=0;
	
	public double dw_event_movement_flag = 0;
	public double dw_event_lock_flag = 0;
	public double dw_tsi_flag = 0;	
	public double dw_bb_datalimit_flag=1000;
	public double dw_bb_cachedtrip_flag = 5;
	public double dw_event_accbraking_flag=0;
	public double dw_event_gpsbraking_flag=0;
	public double dw_event_turning_flag=0;
	public double dw_event_detection=0;
	public double dw_dta_snp_bfr = 1;
	public double dw_dta_snp_aft = 5;
	public double dw_braking_value = 30;
	public double gps_data_freq = 1;
}
