/*
 * Turns a stream of GPS fixes into driving events for a trip: speeding spans, hard braking and
 * hard acceleration, plus a letter grade for the time of day. A caller feeds each fix to
 * detectSpeeding, detectBraking and detectAcceleration. Braking and acceleration keep small
 * sliding windows of fixes and compare the speed change per second against ThresholdValues. Each
 * of them builds one pending DwEventBean, which a 10-second Timer later appends to the event list.
 * Those two detectors, both timer tasks and flushPendingEvents all lock on this instance, because
 * the timers run on their own threads. setAlertListener must be called before detection starts,
 * and flushPendingEvents posts whatever is still pending at the end of a trip.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;

import com.syvadex.drivewise.dataModel.DwEventBean;
import com.syvadex.drivewise.dataModel.DwTripBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DrivingScoreCalculator {

	private int scoreCount = 0;
	private boolean speeding = false; // true while speeding is in progress

	/**
	 * Offset in ms from the GPS fix time to the system clock, taken when speeding starts;
	 * endSpeedingEvent adds it to the end fix's time so that start and end are both on the system
	 * clock.
	 */
	private long speedViolationTimeDiff = 0;

	/**
	 * Event for the speeding span in progress; a new one is created at each start of speeding and
	 * endSpeedingEvent fills it in.
	 */
	private DwEventBean speedingEvent;

	/**
	 * The six boundary Calendars hold times of day parsed without a date, so they all share one
	 * reference day; updateCurrentTime puts the current time on that same day, which is what lets
	 * plain after/before comparisons work.
	 */
	private Calendar threeAmTime;

	private Calendar sixAmTime;

	private Calendar ninePmTime;

	/**
	 * Current time of day on the reference day; null until updateCurrentTime runs, and only that
	 * method refreshes it.
	 */
	private Calendar currentTime;

	private Calendar threePmTime;

	private Calendar startOfDayTime;

	/**
	 * Parse pattern shared by the boundaries and the current time; both sides must use it for the
	 * comparisons to line up.
	 */
	private final String timeFormat = "HH:mm:ss";

	/**
	 * One second before midnight, the upper bound of the 9 PM range.
	 */
	private Calendar midnightTime;
	/**
	 * Event list captured when an acceleration is detected, so the timer task knows where to post;
	 * the task adds to it while holding the list's own lock.
	 */
	private ArrayList<DwEventBean> accelerationEvents;

	/**
	 * Pending acceleration event, overwritten by each stronger reading until the timer posts it
	 * and sets it back to null.
	 */
	private DwEventBean accelerationEvent;

	/**
	 * Strongest acceleration in the pending window, in m/s per second; 0 when nothing is pending,
	 * so the first reading only has to be positive to beat it.
	 */
	private float previousAcceleration;

	private DwTripBean accelerationTrip;

	/**
	 * Set once the pending acceleration has been counted and its timer scheduled, so later
	 * stronger readings update the bean without counting it again.
	 */
	private boolean accelerationAlreadyPosted;

	private DwEventBean brakingEvent;

	/**
	 * Strongest braking in the pending window; braking values are speed changes per second and are
	 * negative when slowing, so a reading must fall below this value to replace it. 0 when nothing
	 * is pending.
	 */
	private float previousBraking;

	/**
	 * The braking list, trip and posted flag play the same roles as the acceleration fields above.
	 */
	private ArrayList<DwEventBean> brakingEvents;

	private DwTripBean brakingTrip;

	private boolean brakingAlreadyPosted;

	/**
	 * GPS fix time of the last zero-speed glitch found by isFalseBrakingEvent;
	 * isFalseAccelerationEvent consumes it and sets it back to 0.
	 */
	private long lastFalseEventTime;

	/**
	 * Each schedule replaces the timer, so flushPendingEvents cancels only the latest timer of
	 * each kind.
	 */
	private Timer brakingTimer;

	private Timer accelerationTimer;

	/**
	 * SystemClock.elapsedRealtime at the first braking or acceleration call; 0 means the clock has
	 * not started.
	 */
	private long drivingStartMillis = 0;

	/**
	 * Latches true once a minute has passed and is never reset on this instance.
	 */
	private boolean oneMinuteReached = false;

	/**
	 * Sliding window of up to 3 fixes for acceleration. Every pass at full size drops the oldest
	 * fix, and the timer task clears the whole window.
	 */
	private ArrayList<Location> accelerationLocations = new ArrayList<Location>();

	/**
	 * Sliding window of up to 4 fixes for braking, maintained the same way.
	 */
	private ArrayList<Location> brakingLocations = new ArrayList<Location>();

	/**
	 * Replaced on each braking call after the first minute; the timer task takes it, clears it and
	 * calls it after posting.
	 */
	private BreakingCallback brakingListener;

	/**
	 * Only read for a log line in the braking timer task.
	 */
	private BrakingLocationList tripState;

	/**
	 * Fixes whose speeds are averaged for speeding; only fixes with an accuracy of 20 m or better
	 * are added.
	 */
	private BoundedQueue<Location> locationWindow = new BoundedQueue<Location>(
			4);

	/**
	 * Must be set with setAlertListener before speeding starts or a braking alert fires, because
	 * it is called without a null check.
	 */
	private ScoreAlertListener alertListener;

	/**
	 * Meters covered while the 4-fix average is at or above the limit; converted to miles and
	 * reset when a speeding span ends.
	 */
	private double distanceOverSpeed;

	/**
	 * Parses the fixed boundaries 00:00:00, 02:59:59, 05:59:59, 14:59:59, 20:59:59 and 23:59:59 in
	 * that order; if a parse fails, the Calendars after it stay null.
	 */
	public DrivingScoreCalculator() {
		try {
			String sTimeConvert = "23:59:59";
			Date dateFromString = new SimpleDateFormat(timeFormat)
					.parse(sTimeConvert);

			midnightTime = Calendar.getInstance();

			midnightTime.setTime(dateFromString);

			sTimeConvert = "02:59:59";
			dateFromString = new SimpleDateFormat(timeFormat)
					.parse(sTimeConvert);

			threeAmTime = Calendar.getInstance();

			threeAmTime.setTime(dateFromString);

			sTimeConvert = "05:59:59";
			dateFromString = new SimpleDateFormat(timeFormat)
					.parse(sTimeConvert);

			sixAmTime = Calendar.getInstance();

			sixAmTime.setTime(dateFromString);

			sTimeConvert = "14:59:59";
			dateFromString = new SimpleDateFormat(timeFormat)
					.parse(sTimeConvert);

			threePmTime = Calendar.getInstance();

			threePmTime.setTime(dateFromString);

			sTimeConvert = "20:59:59";
			dateFromString = new SimpleDateFormat(timeFormat)
					.parse(sTimeConvert);

			ninePmTime = Calendar.getInstance();

			ninePmTime.setTime(dateFromString);

			sTimeConvert = "00:00:00";
			dateFromString = new SimpleDateFormat(timeFormat)
					.parse(sTimeConvert);

			startOfDayTime = Calendar.getInstance();

			startOfDayTime.setTime(dateFromString);
		} catch (ParseException e) {
			if (DebugConfig.isLogEnabled) {

				FileLogger.logInfo("DwScoreCalculator",
						"Could not parse times: " + e.getMessage());

			}
		}
	}

	/**
	 * Returns the letter for the current time of day: 'C' from midnight to 6 AM, 'A' from 6 AM to
	 * 3 PM, 'B' from 3 PM to midnight, and the char 0 when no range matches. Bounds are exclusive,
	 * so a time exactly on a boundary such as 05:59:59 matches no range. The factor is only
	 * logged.
	 */
	public char getTimeBasedScore() {
		char scoreCharValue = 0;

		int factor = 0;

		// The first call only loads the time and returns 0; later calls use the time stored by the
		// last updateCurrentTime call, not the live clock.
		if (currentTime == null) {
			updateCurrentTime();
		} else {

			if (currentTime.after(startOfDayTime)
					&& currentTime.before(threeAmTime)) {

				scoreCharValue = 'C';

				factor = 75;

				if (DebugConfig.isLogEnabled) {

					FileLogger.logInfo("DwScoreCalculator",
							"Current Time is between 12 AM and 3 AM. Score: "
									+ scoreCharValue + " Factor " + factor);

				}
			} else if (currentTime.after(threeAmTime)
					&& currentTime.before(sixAmTime)) {
				scoreCharValue = 'C';

				factor = 85;

				if (DebugConfig.isLogEnabled) {

					FileLogger.logInfo("DwScoreCalculator",
							"Current Time is between 3 AM and 6 AM and Score: "
									+ scoreCharValue + " Factor " + factor);

				}
			} else if (currentTime.after(sixAmTime)
					&& currentTime.before(threePmTime)) {
				scoreCharValue = 'A';

				factor = 100;

				if (DebugConfig.isLogEnabled) {

					FileLogger.logInfo("DwScoreCalculator",
							"Current Time is between 6 AM and 3 PM. Score: "
									+ scoreCharValue + " Factor " + factor);

				}
			} else if (currentTime.after(threePmTime)
					&& currentTime.before(ninePmTime)) {
				scoreCharValue = 'B';

				factor = 90;

				if (DebugConfig.isLogEnabled) {

					FileLogger.logInfo("DwScoreCalculator",
							"Current Time is between 3 PM and 9 PM. Score: "
									+ scoreCharValue + " Factor " + factor);

				}
			} else if (currentTime.after(ninePmTime)
					&& currentTime.before(midnightTime)) {
				scoreCharValue = 'B';

				factor = 95;

				if (DebugConfig.isLogEnabled) {

					FileLogger.logInfo("DwScoreCalculator",
							"Current Time is between 9 PM and 12 AM. Score: "
									+ scoreCharValue + " Factor " + factor);

				}
			} else if (currentTime.get(Calendar.HOUR_OF_DAY) == 0
					&& currentTime.get(Calendar.MINUTE) == 0) {
				// Reached only at exactly 00:00:00, which equals startOfDayTime and so fails the
				// first range's after test; any later second of that minute is after it and gets
				// 'C'.
				scoreCharValue = 'B';

				if (DebugConfig.isLogEnabled) {

					FileLogger.logInfo("DwScoreCalculator",
							"Current Time is between 12 AM and 3 AM. Score: "
									+ scoreCharValue);

				}
			}
		}

		return scoreCharValue;
	}

	/**
	 * Reads the wall clock and keeps only its time of day, placing it on the same reference day as
	 * the boundaries. The string is built without zero padding, e.g. 9:5:3 for 09:05:03, and the
	 * HH:mm:ss parser still reads it as the same time.
	 */
	public void updateCurrentTime() {

		try {

			currentTime = Calendar.getInstance();

			String sTimeConvert = currentTime.get(Calendar.HOUR_OF_DAY) + ":"
					+ currentTime.get(Calendar.MINUTE) + ":"
					+ currentTime.get(Calendar.SECOND);

			Date dateFromString = new SimpleDateFormat(timeFormat)
					.parse(sTimeConvert);

			// If parsing fails, currentTime keeps the full current date, so it no longer sits on
			// the boundaries' reference day.
			currentTime.setTime(dateFromString);

		} catch (ParseException e) {

			if (DebugConfig.isLogEnabled) {

				FileLogger.logInfo("DwScoreCalculator",
						"Could not parse current time: " + e.getMessage());

			}

		}

	}

	/**
	 * Tracks one speeding span at a time and returns the speeding state after this fix.
	 * speedChange is added to distanceOverSpeed as meters for every fix taken while over the
	 * limit.
	 */
	public boolean detectSpeeding(final double speedMph,
			final DwTripBean dwTripBean,
			final ArrayList<DwEventBean> eventsList, final Location location,
			final float speedChange, final Context ctx) {

		if (DebugConfig.isLogEnabled) {
			FileLogger.logInfo("ScoreCalculatorABC",
					"isSpeedViolated: >>" + speeding);
		}

		// Checked before the fix enters the window, so a poor fix neither counts toward the
		// average nor can close a span.
		if (location.getAccuracy() > 20) {
			FileLogger.logInfo("DwScoreCalculator",
					" Location accuracy level is ver low. ");
			return speeding;
		}

		// Stays 0 until the window reports full, so the first fixes cannot start speeding unless
		// speedLimit is 0 or less.
		float speedLastFourLocations = 0;

		// Add new location.
		locationWindow.add(location);

		// Check speed over the window of fixed size (4), which is a forward
		// moving window.
		if (locationWindow.isFull()) {
			for (Location sampleLocation : locationWindow) {
				speedLastFourLocations = speedLastFourLocations
						+ DistanceUtils.metersPerSecondToMph(sampleLocation
								.getSpeed());
			}

			// Fixed divisor; for example, samples of 30, 32, 34 and 36 mph average 33.
			speedLastFourLocations = speedLastFourLocations / 4;
		}

		// Every fix whose average is at or over the limit adds its distance, the fix that starts
		// the span included.
		if (speedLastFourLocations >= ConfigHelper.speedLimit) {

			// as distance receives in meters, no conversion needs here.
			distanceOverSpeed += speedChange;

			// start of speeding
			if (!speeding) {

				if (DebugConfig.isLogEnabled) {
					FileLogger.logInfo("SPEEDING", "Violated Speed:" + speedMph);
				}

				startSpeedingAlert(speedMph);

				if (ConfigHelper.logCollect) {
					DriveLogger.getTripInstance(dwTripBean.getTripId())
							.log(18);
				}

				// for start time of speed violation
				final long currentTime = System.currentTimeMillis();

				// Offset between now and the fix time, added later to the end fix's time; a fix
				// that is 1,200 ms old gives 1200.
				speedViolationTimeDiff = currentTime - location.getTime();

				if (DebugConfig.isLogEnabled) {

					FileLogger.logInfo(
							"DwScoreCalculator",
							"Speed violation start: "
									+ currentTime);

				}

				if (DebugConfig.isLogEnabled) {
					FileLogger.logInfo("DwScoreCalculator",
							"Speed violation start time: " + currentTime
									+ " Time diff with system "
									+ speedViolationTimeDiff);
				}

				// The start time is the system clock at detection, not the fix time; type 12
				// matches the alert type sent to the listener.
				speedingEvent = new DwEventBean();

				speedingEvent.setTripID(dwTripBean.getTripId());

				speedingEvent.setType(12);

				speedingEvent.setStartTime(currentTime);

				speedingEvent.setValueAtEventDetection(String.valueOf(speedMph));

				speedingEvent.setSampleStartValue(String.valueOf(speedMph));

				speedingEvent.setEventOccuranceLocation(location.getLatitude()
						+ "," + location.getLongitude());

				speedingEvent.setSignalStrength(getSignalStrength(location
						.getAccuracy()));

				speeding = true;
			}
		} else {

			// Speeding can only start with a full window, so size minus 2 is a valid index here;
			// the end is taken from the fix before the current one.
			if (speeding) {
				// end of speeding
				endSpeedingEvent(
						locationWindow.get(locationWindow.size() - 2), // previous
						// location
						speedMph, ctx, dwTripBean, eventsList);

				if (DebugConfig.isLogEnabled) {
					FileLogger.logInfo("BREAKING_LOG",
							"dwTripBean.getSpeedViolationCount() :"
									+ dwTripBean.getSpeedViolationCount());
				}

				if (ConfigHelper.logCollect) {
					DriveLogger
							.getTripInstance(dwTripBean.getTripId())
							.log(85,
									dwTripBean.getSpeedViolationCount());
				}
			}
			// Cleared on every under-limit fix, whether or not a span was open.
			speeding = false;
		}
		return speeding;
	}

	/**
	 * speedMph is not used in either alert helper; both send type 12.
	 */
	private void startSpeedingAlert(final double speedMph) {
		if (DebugConfig.isLogEnabled) {
			FileLogger.logInfo("SPEEDING", "speeding alert event start");
		}
		alertListener.onAlertStart(12);
	}

	private void endSpeedingAlert(final double speedMph) {
		if (DebugConfig.isLogEnabled) {
			FileLogger.logInfo("SPEEDING", "speeding alert event end");
		}
		alertListener.onAlertEnd(12);
	}

	/**
	 * Closes the open speeding event, appends it to eventsList under the list's lock, counts it on
	 * the trip and sends the end alert. With no event ever started it only logs. speedingEvent is
	 * not cleared here.
	 */
	public void endSpeedingEvent(final Location location,
			final double speedMph, final Context ctx,
			final DwTripBean dwTripBean,
			final ArrayList<DwEventBean> eventsList) {

		if (speedingEvent != null) {

			if (DebugConfig.isLogEnabled) {

				FileLogger.logInfo("DwScoreCalculator", "Speed Violation end: "
						+ speedMph);

			}

			// Miles are set only when some distance was counted, and the trip's over-speed miles
			// grow by the same amount.
			if (distanceOverSpeed > 0) {
				speedingEvent.setMilesDriven((float) DistanceUtils
						.metersToMiles(distanceOverSpeed));

				// increase miles driven above speed limit.
				dwTripBean.setMileAtorOverSpeed(dwTripBean
						.getMileAtorOverSpeed()
						+ (float) DistanceUtils.metersToMiles(distanceOverSpeed));

				if (DebugConfig.isLogEnabled) {
					FileLogger.logInfo("DwScoreCalculator",
							"distanceTraveledInOverSpeed: " + distanceOverSpeed
									+ "\n" + "MileAtorOverSpeed: "
									+ dwTripBean.getMileAtorOverSpeed());
				}

				// reset the counter.
				distanceOverSpeed = 0;

			}
			speedingEvent.setSampleEndValue(String.valueOf(speedMph));
			speedingEvent.setEventEndLocation(location.getLatitude() + ","
					+ location.getLongitude());
			// Converts the end fix's GPS time to the system clock with the offset taken at start:
			// a start of 50,000, an offset of 1,200 and an end fix at 58,800 give an end of 60,000
			// and a duration of 10,000 ms.
			speedingEvent.setEndTime((location.getTime() + speedViolationTimeDiff));

			if (DebugConfig.isLogEnabled) {

				FileLogger.logInfo(
						"DwScoreCalculator",
						"Speeding end time : "
								+ (location.getTime() + speedViolationTimeDiff));

			}
			speedingEvent.setDuration(speedingEvent.getEndTime()
					- speedingEvent.getStartTime());
			speedingEvent.setSignalStrength(getSignalStrength(location
					.getAccuracy()));
			// The timer tasks also add to the lists they captured while holding these list locks.
			synchronized (eventsList) {
				eventsList.add(speedingEvent);
			}

			dwTripBean.increaseSpeedViolationCount();

			endSpeedingAlert(speedMph);
		}

		FileLogger.logInfo("DwScoreCalculator",
				"Acceleration is slowing down: " + speedMph);

	}

	/**
	 * Decides whether two fixes are close enough in accuracy for their speeds to be compared.
	 * Returns true when either fix has no accuracy. Returns false when both are worse than 20 m or
	 * when they differ by more than 5 m, and true otherwise. For example, 8 and 12 m pass, 8 and
	 * 15 m fail, 22 and 18 m pass, and 25 and 30 m fail.
	 */
	public static boolean isAccuracyAdmissible(Location oldestLocation,
			Location currLocation) {
		boolean isAdmissible = false;

		if (DebugConfig.isLogEnabled) {
			FileLogger.logInfo("DwScoreCalculator",
					"thirdPreviousLocation.hasAccuracy()="
							+ oldestLocation.hasAccuracy());
		}

		if (DebugConfig.isLogEnabled) {
			FileLogger.logInfo("DwScoreCalculator",
					"currLocation.hasAccuracy()=" + currLocation.hasAccuracy());
		}

		if (!oldestLocation.hasAccuracy() || !currLocation.hasAccuracy()) {

			isAdmissible = true;

			if (DebugConfig.isLogEnabled) {
				FileLogger.logInfo("AccuracyIsAdmissible",
						"Accuracy is not present ,returning false");
			}
			return isAdmissible;

		}

		if (currLocation.getAccuracy() > 20f
				&& oldestLocation.getAccuracy() > 20f) {
			if (DebugConfig.isLogEnabled) {
				FileLogger.logInfo("DwScoreCalculator",
						" Location accuracy level is ver low. ");
			}
		} else if (Math.abs(oldestLocation.getAccuracy()
				- currLocation.getAccuracy()) > 5.0f) {
			if (DebugConfig.isLogEnabled) {
				FileLogger.logInfo("AccuracyIsAdmissible",
						"Accuracy Difference>5 ,returning false");
			}

		} else {
			if (DebugConfig.isLogEnabled) {
				FileLogger.logInfo("AccuracyIsAdmissible",
						"Accuracy verified,returning true");
			}

			isAdmissible = true;
		}

		return isAdmissible;

	}

	/**
	 * Formats a fix as latitude,longitude, or returns null for a null fix.
	 */
	private String locationToString(Location location) {
		return location != null ? location.getLatitude() + ","
				+ location.getLongitude() : null;
	}

	/**
	 * Maps accuracy in meters to a strength: above 165 gives 0, above 65 up to 165 gives 1, and 65
	 * or better gives 2. For example, 70 gives 1 and 65 gives 2.
	 */
	private int getSignalStrength(float accuracy) {
		int strength = 0;
		if (accuracy > 165.0) {
			strength = 0;
		} else if (accuracy > 65.0 && accuracy <= 165.0) {
			strength = 1;
		} else {
			strength = 2;
		}
		return strength;
	}

	/**
	 * Gate shared by braking and acceleration. The first call from either one starts the clock and
	 * returns false; later calls return true once 60 s of elapsed real time have passed.
	 * elapsedRealtime keeps counting in deep sleep and does not follow wall-clock changes.
	 */
	private boolean isDrivingLongEnough() {

		if (!oneMinuteReached) {
			if (DebugConfig.isLogEnabled) {
				FileLogger.logInfo("DwScoreCalculator", "Less than one minute!!!!");
			}

			if (drivingStartMillis > 0) {
				if (SystemClock.elapsedRealtime() - drivingStartMillis >= 60000L) {

					oneMinuteReached = true;
				}
			} else {
				drivingStartMillis = SystemClock.elapsedRealtime();
			}

		}
		return oneMinuteReached;

	}

	/**
	 * Looks for hard braking over a sliding window of 4 fixes. It measures from the oldest fix to
	 * the third, while the fourth fix, the one passed in, is used for the glitch check and the
	 * distance. It returns true only when it records a reading stronger than any pending one. Each
	 * call at full size drops the oldest fix, so the window slides by one fix per call.
	 */
	public synchronized boolean detectBraking(final float accuracy,
			final DwTripBean dwTripBean,
			final ArrayList<DwEventBean> eventsList, final Location location,
			final Context ctx, BrakingLocationList brakingLocationList,
			BreakingCallback brakingResponse) {

		if (isDrivingLongEnough()) {
			// Replaced on every call after the first minute, so the timer task calls whichever
			// listener arrived last.
			brakingListener = brakingResponse;
			tripState = brakingLocationList;
			brakingLocations.add(location);
			// Nothing is measured until 4 fixes are held.
			if (brakingLocations.size() < 4) {
				if (DebugConfig.isLogEnabled) {

					FileLogger.logInfo("DwScoreCalculator",
							"Braking Location count is less than 3. ");

				}
				return false;
			}
			Location beforeThirdposToCurrentlocation = brakingLocations.get(0);

			final Location afterSecondposToCurrentlocation = brakingLocations
					.get(2);

			// Seconds with the fraction kept: a 1,998 ms span gives 1.998, and spans over 10 s or
			// not moving forward are rejected below.
			float timeTakenForBreaking = (afterSecondposToCurrentlocation
					.getTime() - beforeThirdposToCurrentlocation.getTime()) / (1000f);

			boolean isAdmissible = DrivingScoreCalculator
					.isAccuracyAdmissible(beforeThirdposToCurrentlocation,
							afterSecondposToCurrentlocation);

			if (DebugConfig.isLogEnabled) {

				FileLogger.logInfo("DwScoreCalculator",
						locationToString(beforeThirdposToCurrentlocation)
								+ " to "
								+ locationToString(afterSecondposToCurrentlocation)
								+ "  timeDiff is: " + timeTakenForBreaking
								+ " sec");

			}

			/**
			 * Ignore the location if the time difference is out of range,
			 * the accuracy is not admissible or the event is false
			 */
			if (timeTakenForBreaking > 10
					|| timeTakenForBreaking <= 0 || !isAdmissible
					|| isFalseBrakingEvent(brakingLocations)) {

				if (DebugConfig.isLogEnabled) {
					FileLogger.logInfo("DwScoreCalculator",
							"timeDiff is: " + timeTakenForBreaking
									+ " sec. so ignoring the location");
				}

				// Dropping only the oldest fix keeps the rest, so the next fix is judged against a
				// window shifted by one.
				if (brakingLocations.size() > 0) {
					brakingLocations.remove(0);
				}

			} else {

				// Speed change per second between the oldest and the third fix, negative when
				// slowing: 20 m/s down to 12 m/s over 2 s gives -4.
				float brakingValue = (afterSecondposToCurrentlocation
						.getSpeed() - beforeThirdposToCurrentlocation.getSpeed())
						/ timeTakenForBreaking;

				if (DebugConfig.isLogEnabled) {
					FileLogger.logInfo("DwScoreCalculator", "braking is: "
							+ brakingValue);
				}

				if (DebugConfig.isLogEnabled) {
					FileLogger.logInfo("DwScoreCalculator",
							"BRAKING_THRESHOLD is: " + ThresholdValues.brakingThreshold);
				}

				// A reading counts as braking when it is at or below the threshold; otherwise the
				// oldest fix is dropped and the method returns false.
				if (brakingValue <= ThresholdValues.brakingThreshold) {
					if (DebugConfig.isLogEnabled) {
						FileLogger.logInfo("DwScoreCalculator",
								"braking <= TripConstants.BRAKING_THRESHOLD");
					}
					float speedBeforeThreeSec = 0;

					for (Location loc : brakingLocations) {

						if (afterSecondposToCurrentlocation.getTime() - loc.getTime() >= 3000) {

							speedBeforeThreeSec = loc.getSpeed();

							if (DebugConfig.isLogEnabled) {
								FileLogger.logInfo("DwScoreCalculator",
										"speedBeforeThreeSec:"
												+ speedBeforeThreeSec);
							}

							break;

						}

					}

					speedBeforeThreeSec = beforeThirdposToCurrentlocation
							.getSpeed();

					if (DebugConfig.isLogEnabled) {
						FileLogger.logInfo("DwScoreCalculator",
								"speedBeforeThreeSec:" + speedBeforeThreeSec);
					}

					// The window must start at or above this speed, in m/s, so drops from a near
					// standstill are ignored.
					if (speedBeforeThreeSec >= 2.2352F) {

						if (DebugConfig.isLogEnabled) {
							FileLogger.logInfo("DwScoreCalculator",
									"PreviousBraking:" + previousBraking);
						}

						if (DebugConfig.isLogEnabled) {
							FileLogger.logInfo("DwScoreCalculator",
									"CurrentBraking: " + brakingValue);
						}

						// Only a reading stronger than the pending one goes further; with nothing
						// pending previousBraking is 0, so the first reading only needs to be
						// negative. A weaker reading drops a fix and returns false.
						if (previousBraking > brakingValue) {

							// The alert fires on each new stronger reading that passes its own
							// cutoff, so one pending window can alert more than once; the accuracy
							// is passed as the second argument.
							reportBrakingAlert(brakingValue, accuracy);
							if (DebugConfig.isLogEnabled) {
								FileLogger.logInfo("ScoreCalculator",
										"Braking: >>Breaking Detected");
							}
							if (ConfigHelper.logCollect) {
								DriveLogger
										.getTripInstance(dwTripBean.getTripId())
										.log(19,
												brakingValue);
							}

							if (DebugConfig.isLogEnabled) {

								FileLogger.logInfo("DwScoreCalculator",
										"previousBraking > braking");

							}
							// Kept for the timer task, which posts to the trip and list seen with
							// the latest stronger reading.
							brakingTrip = dwTripBean;

							brakingEvents = eventsList;

							// Start a new event bean unless one is
							// still pending.
							if (brakingEvent == null) {
								if (DebugConfig.isLogEnabled) {

									FileLogger.logInfo("DwScoreCalculator",
											"tenSecondWindowEventBean == null");

								}

								if (DebugConfig.isLogEnabled) {

									FileLogger.logInfo("DwScoreCalculator",
											"alreadyPosted:"
													+ brakingAlreadyPosted);

								}

								// A new bean opens a new window; a pending bean is overwritten
								// field by field below, so it ends up holding the strongest
								// reading.
								brakingEvent = new DwEventBean();

								brakingAlreadyPosted = false;

							}
							brakingEvent.setTripID(dwTripBean.getTripId());

							final long breakingEndTime = System
									.currentTimeMillis();

							// Offset from the third fix's GPS time to the system clock. The start
							// is the oldest fix time plus this offset and the end is now, so the
							// duration equals the span between the fix times. Fixes at 1,000 and
							// 3,000 ms with now at 50,000 give a start of 48,000, an end of 50,000
							// and a duration of 2,000 ms.
							final long diff = breakingEndTime
									- afterSecondposToCurrentlocation.getTime();

							if (DebugConfig.isLogEnabled) {

								FileLogger.logInfo("DwScoreCalculator",
										"breakingEndTime  " + breakingEndTime);

							}

							if (DebugConfig.isLogEnabled) {

								FileLogger.logInfo(
										"DwScoreCalculator",
										"breakingStartTime  "
												+ (beforeThirdposToCurrentlocation
														.getTime() + diff));

							}
							brakingEvent.setStartTime(beforeThirdposToCurrentlocation
									.getTime() + diff);

							brakingEvent.setEndTime(breakingEndTime);

							brakingEvent.setDuration(brakingEvent.getEndTime()
									- brakingEvent.getStartTime());

							brakingEvent
									.setEventOccuranceLocation(locationToString(beforeThirdposToCurrentlocation));
							brakingEvent
									.setEventEndLocation(locationToString(afterSecondposToCurrentlocation));
							brakingEvent
									.setValueAtEventDetection(String
											.valueOf(beforeThirdposToCurrentlocation
													.getSpeed()));
							brakingEvent
									.setSampleEndValue(String
											.valueOf(afterSecondposToCurrentlocation
													.getSpeed()));
							brakingEvent
									.setSampleStartValue(String
											.valueOf(DistanceUtils
													.metersPerSecondToMph(beforeThirdposToCurrentlocation
															.getSpeed())));
							brakingEvent.setSignalStrength(getSignalStrength(afterSecondposToCurrentlocation
									.getAccuracy()));

							int eventType=getBrakingEventType(brakingValue);
							
							brakingEvent.setType(eventType);
							
							brakingEvent
									.setSensorDetectionMethod(0);

							// Speed drop per second over the duration, positive when slowing and
							// taken before conversion: 20 to 12 m/s over 2,000 ms gives 4. The
							// duration is above 0 because spans of 0 or less were rejected
							// earlier.
							final double eventDrivenDuration = (double) (beforeThirdposToCurrentlocation
									.getSpeed() - afterSecondposToCurrentlocation
									.getSpeed())
									/ ((float) (brakingEvent.getDuration()) / 1000f);

							brakingEvent
									.setSpeedChange(DistanceUtils
											.metersPerSecondToMph(eventDrivenDuration));

							// including miles driven in this event.
							brakingEvent
									.setMilesDriven((float) DistanceUtils
											.metersToMiles(DistanceUtils
													.distanceBetween(
															beforeThirdposToCurrentlocation,
															location)));

							if (DebugConfig.isLogEnabled) {

								FileLogger.logInfo("DwScoreCalculator",
										"tenSecondWindowEventBean:"
												+ brakingEvent.toString());

							}

							// Stored after the bean is filled, so the next reading has to beat
							// this one.
							previousBraking = brakingValue;

							// The braking is counted and its post scheduled only once per window;
							// the window ends when the timer task or flushPendingEvents clears
							// brakingEvent.
							if (!brakingAlreadyPosted) {

								if (DebugConfig.isLogEnabled) {

									FileLogger.logInfo("DwScoreCalculator",
											"Posting Braking into DB");

								}

								dwTripBean.increaseBrakingCount();

								// post braking
								scheduleBrakingEventPost(ctx);

								if (DebugConfig.isLogEnabled) {
									FileLogger.logInfo(
											"BREAKING_LOG",
											"dwTripBean.getBreaking latlong :"
													+ brakingEvent
															.getSampleStartValue());
								}

								if (DebugConfig.isLogEnabled) {
									FileLogger.logInfo("BREAKING_LOG",
											"dwTripBean.getBrakingCount() :"
													+ dwTripBean
															.getBrakingCount());
								}

								if (DebugConfig.isLogEnabled) {
									FileLogger.logInfo(
											"BREAKING_LOG",
											"dwTripBean.getUserBrakingCount() :"
													+ dwTripBean.getUserBrakingCount());
								}

								brakingAlreadyPosted = true;

							}

							// A recorded braking also slides the window, so the same fixes are not
							// judged twice.
							if (brakingLocations.size() > 0) {
								brakingLocations.remove(0);
							}

							return true;
						} else {

							if (brakingLocations.size() > 0) {
								brakingLocations.remove(0);
							}
							return false;
						}
					} else {

						if (brakingLocations.size() > 0) {
							brakingLocations.remove(0);
						}

						return false;
					}

				} else {

					if (brakingLocations.size() > 0) {
						brakingLocations.remove(0);
					}

				}

			}

		}

		// Reached during the first minute, after a rejected window, or when the threshold is
		// missed.
		return false;
	}

	/**
	 * Alerts the listener only below a fixed cutoff that is separate from
	 * ThresholdValues.brakingThreshold.
	 */
	private void reportBrakingAlert(float brakingValue, float accuracy) {
		if (brakingValue < -3.57632F) {
			alertListener.onBrakingAlert(0, accuracy);
		}
	}

	/**
	 * Flags a single zero-speed fix between two moving ones as a GPS glitch. The third of the 4
	 * fixes must read exactly 0 and differ from both of its neighbors by at least 3.58 m/s. For
	 * example, speeds of 15, 14, 0, 13 are flagged, while 15, 14, 0, 2 are not.
	 */
	private boolean isFalseBrakingEvent(ArrayList<Location> brakingLocations) {
		if (brakingLocations != null && brakingLocations.size() > 3) {
			Location midLoc = brakingLocations.get(2);
			if (midLoc.getSpeed() == 0) {
				if (DebugConfig.isLogEnabled) {
					FileLogger.logInfo("DwScoreCalculator", "False Event checkinig ");
				}
				boolean isfalseEvent = Math.abs(midLoc.getSpeed()
						- brakingLocations.get(1).getSpeed()) >= 3.58F
						&& Math.abs(midLoc.getSpeed()
								- brakingLocations.get(3).getSpeed()) >= 3.58F;
				if (isfalseEvent) {

					// Remembered so that detectAcceleration can skip the rebound from this same
					// fix.
					lastFalseEventTime = midLoc.getTime();

					if (DebugConfig.isLogEnabled) {
						FileLogger.logInfo("DwScoreCalculator",
								"False Event checkinig  success so ignoring locations");
					}

					return true;

				}
			}
		}
		return false;
	}

	/**
	 * Posts the pending braking 10 s after its first detection, on a new Timer thread. The task
	 * takes the calculator's lock, so it cannot run in the middle of detectBraking or
	 * flushPendingEvents.
	 */
	private void scheduleBrakingEventPost(final Context ctx) {
		brakingTimer = new Timer();
		TimerTask brkTask = new TimerTask() {

			@Override
			public void run() {
				BreakingCallback postedListener;
				synchronized (DrivingScoreCalculator.this) {

				if (DebugConfig.isLogEnabled) {

					FileLogger.logInfo("DwScoreCalculator",
							"Inserting Braking Event Bean into Db");

				}

				// The window restarts empty after each post, so the next braking needs 4 fresh
				// fixes.
				brakingLocations.clear();

				// Passes the window's strongest value to the trip; the braking count itself was
				// raised at detection.
				brakingTrip.increaseBrakingCount(previousBraking);

				if (DebugConfig.isLogEnabled) {
					FileLogger.logInfo("AccelBreakInterval",
							"maximum Breaking is " + previousBraking);
				}

				if (DebugConfig.isLogEnabled) {
					FileLogger.logInfo("AccelBreakInterval",
							"Breaking Range List"
									+ brakingTrip.getBreakingCountListString()
									+ " \n");
				}

				if (brakingEvent != null) {

					if (DebugConfig.isLogEnabled) {

						FileLogger.logInfo(
								"DwScoreCalculator",
								"'Braking' EventBean:"
										+ brakingEvent.toString());

					}

					if (DebugConfig.isLogEnabled) {

						FileLogger.logInfo(
								"ScoreCalculatorABC",
								"Inserting Braking Event Bean into EventList");

					}

					synchronized (brakingEvents) {

						brakingEvents.add(brakingEvent);

						if (ConfigHelper.logCollect) {
							DriveLogger
									.getTripInstance(brakingEvent.getTripID())
									.log(21,
											brakingEvent.getStartTime());
							DriveLogger
									.getTripInstance(brakingEvent.getTripID())
									.log(22,
											brakingEvent.getEndTime());
							DriveLogger
									.getTripInstance(brakingEvent.getTripID())
									.log(23,
											brakingEvent
													.getEventOccuranceLocation());
							DriveLogger
									.getTripInstance(brakingEvent.getTripID())
									.log(26,
											brakingEvent.getEventEndLocation());
							DriveLogger
									.getTripInstance(brakingEvent.getTripID())
									.log(24,
											brakingEvent.getSampleStartValue());
							DriveLogger
									.getTripInstance(brakingEvent.getTripID())
									.log(25,
											brakingEvent.getSampleEndValue());

							DriveLogger
									.getTripInstance(brakingEvent.getTripID())
									.log(28,
											brakingEvent.getMilesDriven());
							DriveLogger
									.getTripInstance(brakingEvent.getTripID())
									.log(29,
											brakingEvent.getSignalStrength());
							DriveLogger
									.getTripInstance(brakingEvent.getTripID())
									.log(30,
											brakingEvent.getEventId());

						}

					}
				}

				// Clearing the bean and the strongest value closes the window, so the next braking
				// starts a new bean and is counted again.
				brakingEvent = null;

				previousBraking = 0;

				// The listener is called after the lock is released, as it takes the trip's
				// braking lock, which the location thread holds while calling detectBraking.
				postedListener = brakingListener;
				brakingListener = null;
				}

				if (postedListener != null) {

					if (DebugConfig.isLogEnabled) {

						FileLogger.logInfo("DwScoreCalculator",
								"whether the trip is empty "
										+ tripState.isEmpty());

					}

					postedListener.onBrakingPosted();

				}
			}

		};

		// A single delay of 10 s. brakingAlreadyPosted stays true until the bean is cleared, so
		// detectBraking keeps at most one post scheduled at a time.
		brakingTimer.schedule(brkTask, 10000L);

	}

	/**
	 * Looks for hard acceleration over a sliding window of 3 fixes, measuring from the oldest fix
	 * to the newest, which is the fix passed in. It works like detectBraking with positive values:
	 * each call at full size drops the oldest fix, and a stronger reading updates one pending bean
	 * that is posted 10 s later. The trip's count is raised at the first detection.
	 */
	public synchronized void detectAcceleration(final float acceleration,
			final DwTripBean dwTripBean,
			final ArrayList<DwEventBean> eventsList, final Location location,
			final Context ctx) {

		if (isDrivingLongEnough()) {

			accelerationLocations.add(location);

			if (accelerationLocations.size() < 3) {

				if (DebugConfig.isLogEnabled) {

					FileLogger.logInfo("DwScoreCalculator",
							"Acceleration Location count is less than 3. ");

				}

			} else {

				Location thirdPreviousLocation = accelerationLocations.get(0);

				final Location currLocation = accelerationLocations.get(2);

				// Seconds with the fraction kept, as in detectBraking.
				float accelerationTimeTaken = (currLocation.getTime() - thirdPreviousLocation
						.getTime()) / (1000f);

				boolean isAdmissible = DrivingScoreCalculator
						.isAccuracyAdmissible(thirdPreviousLocation,
								currLocation);

				if (DebugConfig.isLogEnabled) {

					FileLogger.logInfo(
							"DwScoreCalculator",
							locationToString(thirdPreviousLocation) + " to "
									+ locationToString(currLocation)
									+ "  timeDiff is: "
									+ accelerationTimeTaken + " sec");

				}

				// Uses the same rejection rules as braking, plus the rebound after a zero-speed
				// glitch that detectBraking flagged.
				if (accelerationTimeTaken > 10
						|| accelerationTimeTaken <= 0
						|| !isAdmissible
						|| isFalseAccelerationEvent(thirdPreviousLocation)) {
					if (DebugConfig.isLogEnabled) {
						FileLogger.logInfo("DwScoreCalculator", "isAccuracyAdmissible:"
								+ isAdmissible + "\n" + "timeDiff is: "
								+ accelerationTimeTaken
								+ " sec. so ignoring the location");
					}

					accelerationLocations.remove(0);

				} else {

					// For example, 10 m/s up to 16 m/s over 2 s gives 3.
					float accelerationValue = (currLocation.getSpeed() - thirdPreviousLocation
							.getSpeed()) / accelerationTimeTaken;

					if (DebugConfig.isLogEnabled) {
						FileLogger.logInfo("DwScoreCalculator", "Acceleration is: "
								+ accelerationValue);
					}

					if (DebugConfig.isLogEnabled) {
						FileLogger.logInfo("DwScoreCalculator",
								"ACCELERATION_THRESHOLD is: " + ThresholdValues.accelerationThreshold);
					}

					if (accelerationValue >= ThresholdValues.accelerationThreshold) {

						if (DebugConfig.isLogEnabled) {
							FileLogger.logInfo("DwScoreCalculator",
									"acceleration >= TripConstants.ACCELERATION_THRESHOLD");
						}

						// Here it is the newest fix's speed, in m/s, that must reach the floor,
						// whereas braking checks the starting speed.
						if (location.getSpeed() >= 2.2352F) {

							if (DebugConfig.isLogEnabled) {
								FileLogger.logInfo("DwScoreCalculator",
										"previousAcceleration:"
												+ previousAcceleration);
							}

							if (DebugConfig.isLogEnabled) {
								FileLogger.logInfo("DwScoreCalculator",
										"currentAcceleration:" + accelerationValue);
							}

							// With nothing pending previousAcceleration is 0; a weaker reading
							// still slides the window below but records nothing.
							if (previousAcceleration < accelerationValue) {

								accelerationTrip = dwTripBean;

								accelerationEvents = eventsList;

								if (DebugConfig.isLogEnabled) {
									FileLogger.logInfo("DwScoreCalculator",
											"previousAcceleration < acceleration");
								}

								// Start a new event bean unless one is
								// still pending.
								if (accelerationEvent == null) {
									if (DebugConfig.isLogEnabled) {
										FileLogger.logInfo("DwScoreCalculator",
												"tenSecondWindowAccelerationEventBean == null");
									}

									if (DebugConfig.isLogEnabled) {
										FileLogger.logInfo("DwScoreCalculator",
												"accelerationAlreadyPosted:"
														+ accelerationAlreadyPosted);
									}

									accelerationEvent = new DwEventBean();

									accelerationAlreadyPosted = false;

								}
								accelerationEvent.setTripID(dwTripBean.getTripId());

								final long breakingEndTime = System
										.currentTimeMillis();

								// The start is the oldest fix time plus the offset to now, so the
								// duration again equals the span between the fix times.
								final long diff = breakingEndTime
										- location.getTime();

								accelerationEvent
										.setStartTime(thirdPreviousLocation
												.getTime() + diff);
								accelerationEvent.setEndTime(breakingEndTime);
								accelerationEvent.setDuration(accelerationEvent
										.getEndTime()
										- accelerationEvent.getStartTime());
								accelerationEvent
										.setEventOccuranceLocation(locationToString(thirdPreviousLocation));
								accelerationEvent
										.setEventEndLocation(locationToString(location));
								accelerationEvent
										.setValueAtEventDetection(String
												.valueOf(thirdPreviousLocation
														.getSpeed()));
								accelerationEvent
										.setSampleEndValue(String.valueOf(location
												.getSpeed()));
								accelerationEvent
										.setSampleStartValue(String
												.valueOf(DistanceUtils
														.metersPerSecondToMph(thirdPreviousLocation
																.getSpeed())));

								accelerationEvent
										.setType(getAccelerationEventType(accelerationValue));

								accelerationEvent
										.setSignalStrength(getSignalStrength(location
												.getAccuracy()));
								accelerationEvent
										.setSensorDetectionMethod(0);

								// Oldest speed minus newest, so for a speed-up this is negative:
								// 10 to 16 m/s over 2,000 ms gives -3 before conversion.
								final double accelerationDuration = (double) (thirdPreviousLocation
										.getSpeed() - location.getSpeed())
										/ ((float) (accelerationEvent
												.getDuration()) / 1000f);

								accelerationEvent
										.setSpeedChange(DistanceUtils
												.metersPerSecondToMph(accelerationDuration));

								// including miles driven in this event.
								accelerationEvent
										.setMilesDriven((float) DistanceUtils
												.metersToMiles(DistanceUtils
														.distanceBetween(
																thirdPreviousLocation,
																location)));

								if (DebugConfig.isLogEnabled) {
									FileLogger.logInfo("DwScoreCalculator",
											"tenSecondWindowAccelerationEventBean:"
													+ accelerationEvent.toString());
								}

								previousAcceleration = accelerationValue;

								// Logged, counted and scheduled once per window, as with braking.
								if (!accelerationAlreadyPosted) {

									if (DebugConfig.isLogEnabled) {
										FileLogger.logInfo("DwScoreCalculator",
												"Posting Acceleration To DB");
									}

									if (ConfigHelper.logCollect) {
										DriveLogger
												.getTripInstance(
														dwTripBean.getTripId())
												.log(20,
														accelerationValue);
									}

									dwTripBean.increaseAccelerationCount();

									scheduleAccelerationEventPost(ctx);

									accelerationAlreadyPosted = true;

								}

							}

							// The window slides whether or not the reading was stronger.
							if (accelerationLocations.size() > 0) {
								accelerationLocations.remove(0);
							}

						} else {

							if (accelerationLocations.size() > 0) {
								accelerationLocations.remove(0);
							}

						}

					} else {

						if (accelerationLocations.size() > 0) {
							accelerationLocations.remove(0);
						}

					}

				}

			}

		}
	}

	/**
	 * Returns true only when the oldest fix reads 0 and has the same fix time as the glitch
	 * flagged by isFalseBrakingEvent. A match resets lastFalseEventTime to 0, so each flagged
	 * glitch rejects one window.
	 */
	private boolean isFalseAccelerationEvent(Location thirdPreviousLocation) {
		if (thirdPreviousLocation.getSpeed() == 0) {
			if (DebugConfig.isLogEnabled) {
				FileLogger.logInfo("DwScoreCalculator",
						"False eventchecking  thirdPreviousLocation.getSpeed() "
								+ thirdPreviousLocation.getSpeed());
			}
			boolean isfalseEvent = lastFalseEventTime == thirdPreviousLocation
					.getTime();

			if (isfalseEvent) {
				if (DebugConfig.isLogEnabled) {
					FileLogger.logInfo("DwScoreCalculator",
							"False event for acc dettected: ");
				}
				lastFalseEventTime = 0;
				return true;
			}
		}
		return false;
	}

	/**
	 * Posts the pending acceleration 10 s after its first detection under the calculator's lock,
	 * like scheduleBrakingEventPost but with no listener to call.
	 */
	private void scheduleAccelerationEventPost(final Context ctx) {

		accelerationTimer = new Timer();

		TimerTask accTask = new TimerTask() {

			@Override
			public void run() {
				synchronized (DrivingScoreCalculator.this) {

				if (DebugConfig.isLogEnabled) {

					FileLogger.logInfo(
							"DwScoreCalculator",
							"Inserting Acceleration Event Bean to Db");

				}

				// Restarts the window so the next acceleration needs 3 fresh fixes.
				accelerationLocations.clear();

				// Passes the window's strongest value to the trip; the count itself was raised at
				// detection.
				accelerationTrip.increaseAccelerationCount(previousAcceleration);

				if (DebugConfig.isLogEnabled) {
					FileLogger.logInfo("AccelBreakInterval",
							"maximum Acceleration is "
									+ previousAcceleration);
				}

				if (DebugConfig.isLogEnabled) {
					FileLogger.logInfo(
							"AccelBreakInterval",
							"Acceleration Range List"
									+ accelerationTrip
											.getAccelerationCountListString()
									+ " \n");
				}

				if (accelerationEvent != null) {

					if (DebugConfig.isLogEnabled) {

						FileLogger.logInfo(
								"DwScoreCalculator",
								"'Acceleration' EventBean:"
										+ accelerationEvent.toString());

					}

					if (DebugConfig.isLogEnabled) {

						FileLogger.logInfo(
								"ScoreCalculatorABC",
								"Inserting Acceleration Event Bean into EventList");

					}

					synchronized (accelerationEvents) {
						accelerationEvents.add(accelerationEvent);

						if (ConfigHelper.logCollect) {
							DriveLogger
									.getTripInstance(accelerationEvent
											.getTripID())
									.log(21,
											accelerationEvent.getStartTime());
							DriveLogger
									.getTripInstance(accelerationEvent
											.getTripID())
									.log(22,
											accelerationEvent.getEndTime());
							DriveLogger
									.getTripInstance(accelerationEvent
											.getTripID())
									.log(23,
											accelerationEvent
													.getEventOccuranceLocation());
							DriveLogger
									.getTripInstance(accelerationEvent
											.getTripID())
									.log(26,
											accelerationEvent
													.getEventEndLocation());
							DriveLogger
									.getTripInstance(accelerationEvent
											.getTripID())
									.log(24,
											accelerationEvent
													.getSampleStartValue());
							DriveLogger
									.getTripInstance(accelerationEvent
											.getTripID())
									.log(25,
											accelerationEvent
													.getSampleEndValue());

							DriveLogger
									.getTripInstance(accelerationEvent
											.getTripID())
									.log(28,
											accelerationEvent.getMilesDriven());
							DriveLogger
									.getTripInstance(accelerationEvent
											.getTripID())
									.log(29,
											accelerationEvent
													.getSignalStrength());
							DriveLogger
									.getTripInstance(accelerationEvent
											.getTripID())
									.log(30,
											accelerationEvent.getEventId());
						}
					}
				}

				// Closing the window lets the next acceleration start a new bean and be counted
				// again.
				accelerationEvent = null;

				previousAcceleration = 0;

				}
			}
		};

		accelerationTimer.schedule(accTask, 10000L);

	}

	/**
	 * True from the start to the end of a speeding span as detectSpeeding sees it.
	 */
	public boolean isSpeeding() {

		return speeding;
	}

	/** Adds the pending acceleration and braking events to the list and cancels the timers */
	public synchronized void flushPendingEvents(final Context ctx,
			final DwTripBean dwTripBean, final ArrayList<DwEventBean> eventsList) {

		// Uses the list and trip passed here, not the ones captured at detection. With a null
		// trip, any pending bean is dropped rather than posted.
		if (accelerationEvent != null && dwTripBean != null) {

			if (DebugConfig.isLogEnabled) {

				FileLogger.logInfo("ScoreCalculatorABC",
						"Inserting Acceleration Event Bean into Db");

			}

			dwTripBean.increaseAccelerationCount(previousAcceleration);

			synchronized (eventsList) {

				eventsList.add(accelerationEvent);

			}
		}
		// The posted flags, the location windows and the speeding state are left as they are; a
		// new bean resets its own flag.
		accelerationEvent = null;

		previousAcceleration = 0;

		if (brakingEvent != null && dwTripBean != null) {

			if (DebugConfig.isLogEnabled) {

				FileLogger.logInfo("ScoreCalculatorABC",
						"Inserting Braking Event Bean into Db");

			}

			dwTripBean.increaseBrakingCount(previousBraking);

			synchronized (eventsList) {

				eventsList.add(brakingEvent);

			}
		}
		brakingEvent = null;

		previousBraking = 0;

		// Cancelling drops the scheduled posts, so a bean flushed here is not added a second time
		// by its timer. A task already waiting for the lock still runs, but it finds the bean null
		// and adds nothing.
		if (accelerationTimer != null) {
			accelerationTimer.cancel();
		}

		if (brakingTimer != null) {

			brakingTimer.cancel();
		}

	}


	
	/**
	 * Maps a braking value to a type from 0 to 4 by the first band it falls in, using brakingBase
	 * and the accelerationLevel thresholds; returns -1 when no band matches.
	 */
	public int getBrakingEventType(float val){
		
		int eventType=-1;
		
		if (val <= ThresholdValues.brakingBase && val > ThresholdValues.accelerationLevel2) {
			
			eventType=0;
			
		}else if (val <= ThresholdValues.accelerationLevel2 && val > ThresholdValues.accelerationLevel3) {
			
			eventType=1;
			
		}else if (val <= ThresholdValues.accelerationLevel3 && val >= ThresholdValues.accelerationLevel4) {
			
			eventType=2;
			
		}else if (val < ThresholdValues.accelerationLevel4 && val >= ThresholdValues.accelerationLevel5) {
			
			eventType=3;
			
		}else if (val < ThresholdValues.accelerationLevel5) {
			eventType=4;
			
			
		}
		if (DebugConfig.isLogEnabled) {
			FileLogger.logInfo("DwScoreCalculator", "The Breaking event type corresponding to "+val+" is"+eventType);
		}
		return eventType;
		
	}
	
	/**
	 * Uses the same scheme for acceleration with the gps thresholds, giving a type from 5 to 9, or
	 * -1 when no band matches.
	 */
	public int getAccelerationEventType(float val){
		
		int eventType=-1;
		
		if (val >= ThresholdValues.gpsAccelerationBase && val < ThresholdValues.gpsBrakingLevel2) {
			
			eventType=5;
			
		}else if (val >= ThresholdValues.gpsBrakingLevel2 && val < ThresholdValues.gpsBrakingLevel3) {
			
			eventType=6;
			
		}else if (val >= ThresholdValues.gpsBrakingLevel3 && val < ThresholdValues.gpsBrakingLevel4) {
			
			eventType=7;
			
		}else if (val >= ThresholdValues.gpsBrakingLevel4 && val <= ThresholdValues.gpsBrakingLevel5) {
			
			eventType=8;
			
		}else if (val > ThresholdValues.gpsBrakingLevel5) {
			eventType=9;
			
			
		}
		if (DebugConfig.isLogEnabled) {
			FileLogger.logInfo("DwScoreCalculator", "The Acceleration event type corresponding to "+val+" is"+eventType);
		}
		return eventType;
		
	}



	/**
	 * Receives speeding start and end with type 12, and braking alerts with type 0 plus the
	 * accuracy that was passed to detectBraking.
	 */
	public interface ScoreAlertListener {

		void onBrakingAlert(int alertType, float brakingMphps);

		void onAlertEnd(int alertType);

		void onAlertStart(int alertType);

	}

	/**
	 * Must run before detection starts, because the alert calls do not check for null.
	 */
	public void setAlertListener(ScoreAlertListener listener) {
		alertListener = listener;
	}
}
