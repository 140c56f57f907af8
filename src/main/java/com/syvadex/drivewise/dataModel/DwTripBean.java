/*
 * Holds one driving trip as a serializable record: identity, timing, distance, speed, interruption
 * codes, event and GPS lists, per-category grades and scores, violation lists, challenge flags and
 * per-slot distances. Most values have a typed setter and a String overload that parses text.
 * These overloads usually ignore null input and swallow bad numbers, logging only when
 * DebugConfig.isLogEnabled, though a few let NumberFormatException escape. Braking and
 * acceleration readings are sorted into two five-slot histograms that can be read and replaced as
 * text. calcualteScore passes the whole bean to a TripScoreCalculator kept in a transient field,
 * then logs the resulting grades.
 */
package com.syvadex.drivewise.dataModel;

import android.content.Context;
import android.text.TextUtils;

import com.syvadex.drivewise.beans.ViolatedPathBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import unnamed.DateTimeUtils;
import unnamed.DebugConfig;
import unnamed.ErrorReporter;
import unnamed.FileLogger;
import unnamed.NumberUtils;
import unnamed.ConfigHelper;
import unnamed.ThresholdValues;
import unnamed.TripScoreCalculator;

/**
 * Every non-transient field is written with the bean, including the histograms, the lists and the
 * cached mile string. DwEventBean, DwGPSTrailBean and ViolatedPathBean elements must therefore be
 * serializable too, or writing a non-empty list fails with NotSerializableException.
 */
public class DwTripBean implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized beans load after compatible field changes; altering
     * it makes earlier serialized copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6913560204679423537L;
    private static final String TAG = "DwTripBean";
    private String tripId;
    private String membershipId;
    private long startTime;
    private long endTime;
    /**
     * The stored duration is separate from startTime and endTime: only setDuration writes it and
     * only getDurationForTripHistory reads it, while getDuration and toString compute end minus
     * start instead.
     */
    private long duration;
    private long idleTime;
    private long enrollmentDate;
    private float distance;
    private float mileAtorOverSpeed;
    private char totalGrade;
    /**
     * Both interrupt types are single chars; the String setters keep just the first character and
     * ignore null or empty text, leaving the char default of zero.
     */
    private char userInterruptType;
    private char systemTnterrupType;
    private int eventCount;
    private int notActualDriver;
    private float maxSpeed;
    private float avgSpeed;
    private String startLocation;
    private String endLocation;
    private boolean removedStatus;
    private String removalCode;
    private String terminationType;
    private String removeTripSubmittedStatus;

    /**
     * Null until setEvenList is called; unlike the violation lists below, no empty default is
     * created, and the setters store the caller's list itself.
     */
    private ArrayList<DwEventBean> evenList;
    private ArrayList<DwGPSTrailBean> gpsTrailList;

    private boolean submitted;
    private String gpsCoordFileName;
    /**
     * A cache written only by getTripMilesAsString, which recomputes and overwrites it on every
     * call.
     */
    private String tripMilesString;
    private int userType;
    private String rewardsTrophy = "";
    private int position;
    private boolean tripRemovedByUser;
    private String teenTrophy;
    private boolean isBrakingZenMasterChallengeAchieved;
    private boolean isSpeedSenseiChallengeAchieved;
    private boolean isDrivingAceChallengeAchieved;
    private boolean isTripHistory;

    private String teenTip = "";

    private boolean hasScore = false;

    /**
     * Totals are kept apart from the histograms: the no-argument increase methods bump these,
     * while the float overloads touch only brakingRange or accelerationRange, so a caller wanting
     * both must call both.
     */
    private int speedViolationCount = 0;
    private int brakingCount = 0;
    private int userBrakingCount = 0;
    private int accelerationCount = 0;
    private int corneringCount = 0;
    private int challengePointsEarned = 0;

    /**
     * Each histogram starts with five zeroed buckets; the float increase methods index up to
     * bucket 4, so an array swapped in by setBrakingCountList or setAccelerationCountList needs at
     * least five entries.
     */
    private final int MAX_ACCELERATION_RANGE = 5;
    private int[] accelerationRange = new int[MAX_ACCELERATION_RANGE];
    private final int MAX_BRAKING_RANGE = 5;
    private int[] brakingRange = new int[MAX_BRAKING_RANGE];

    private int totalScore;
    private String speedViolationGrade = "";
    private String mileageGrade = "";
    private String timeOfDay = "";
    private String brakingGrade = "";
    private String accelerationGrade = "";

    /**
     * Category scores are text defaulting to "0", while the matching grades above default to an
     * empty string.
     */
    private String speedScore = "0";
    private String mileageScore = "0";
    private String timeOfDayScore = "0";
    private String brakingScore = "0";
    private String accelerationScore = "0";
    private String geofenceViolationScore = "0";

    /**
     * Both lists start empty; the String overloads of setSpeedViolationList and
     * setGeofenceViolationList append to whichever list is current, while the list setters replace
     * it by reference.
     */
    private ArrayList<String> speedViolations = new ArrayList<>();
    private ArrayList<ViolatedPathBean> geoFenceViolations = new ArrayList<>();


    /**
     * Transient, so it is not written with the bean; a deserialized copy does not run this class's
     * constructor or field initializers and holds null here.
     */
    transient TripScoreCalculator rewardsCalculator;
    private String rewardsTip = "";

    // Distance per slot, stored in meters
    private float[] tripMilesTime = {0, 0, 0, 0, 0};

    /**
     * The calculator is built here once and reused by every calcualteScore call on this bean.
     */
    public DwTripBean() {
        rewardsCalculator = new TripScoreCalculator();
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSpeedViolationCount(int count) {
        this.speedViolationCount = count;
    }

    public void increaseSpeedViolationCount() {
        this.speedViolationCount++;
    }

    public void setBrakingCount(int count) {
        this.brakingCount = count;
    }

    public void setUserBrakingCount(int count) {
        this.userBrakingCount = count;
    }

    public void increaseBrakingCount() {
        this.brakingCount++;
    }

    public void increaseUserBrakingCount() {
        this.userBrakingCount++;
    }

    /**
     * Sorts one reading into brakingRange without touching brakingCount. With thresholds falling
     * from brakingBase through accelerationLevel2 to accelerationLevel5, bucket 0 takes readings
     * at or just under brakingBase and bucket 4 those below accelerationLevel5. Readings above
     * brakingBase match no branch and are not counted. For example, with brakingBase -2 and
     * accelerationLevel2 -3, a reading of -2.5 lands in bucket 0 and -1 in none.
     */
    public void increaseBrakingCount(float acc) {
        if (acc <= ThresholdValues.brakingBase && acc > ThresholdValues.accelerationLevel2) {
            brakingRange[0]++;
        } else if (acc <= ThresholdValues.accelerationLevel2 && acc > ThresholdValues.accelerationLevel3) {
            brakingRange[1]++;
        } else if (acc <= ThresholdValues.accelerationLevel3 && acc > ThresholdValues.accelerationLevel4) {
            brakingRange[2]++;
        } else if (acc <= ThresholdValues.accelerationLevel4 && acc >= ThresholdValues.accelerationLevel5) {
            brakingRange[3]++;
        } else if (acc < ThresholdValues.accelerationLevel5) {
            brakingRange[4]++;
        }
    }

    public void setAccelerationCount(int count) {
        this.accelerationCount = count;
    }

    public void increaseAccelerationCount() {
        this.accelerationCount++;
    }

    /**
     * Mirrors the braking buckets for accelerationRange using the gps thresholds. With those
     * thresholds rising from gpsAccelerationBase through gpsBrakingLevel2 to gpsBrakingLevel5,
     * bucket 0 starts at gpsAccelerationBase and bucket 4 takes readings strictly above
     * gpsBrakingLevel5. Readings below gpsAccelerationBase are not counted, and accelerationCount
     * is left unchanged. With a base of 2 and gpsBrakingLevel2 of 3, a reading of 2 lands in
     * bucket 0 and 1.9 in none.
     */
    public void increaseAccelerationCount(float acc) {
        if (acc >= ThresholdValues.gpsAccelerationBase && acc < ThresholdValues.gpsBrakingLevel2) {
            accelerationRange[0]++;
        } else if (acc >= ThresholdValues.gpsBrakingLevel2 && acc < ThresholdValues.gpsBrakingLevel3) {
            accelerationRange[1]++;
        } else if (acc >= ThresholdValues.gpsBrakingLevel3 && acc < ThresholdValues.gpsBrakingLevel4) {
            accelerationRange[2]++;
        } else if (acc >= ThresholdValues.gpsBrakingLevel4 && acc <= ThresholdValues.gpsBrakingLevel5) {
            accelerationRange[3]++;
        } else if (acc > ThresholdValues.gpsBrakingLevel5) {
            accelerationRange[4]++;
        }
    }

    public void setCorneringCount(int count) {
        this.corneringCount = count;
    }

    public int getSpeedViolationCount() {
        return this.speedViolationCount;
    }

    public int getBrakingCount() {
        return this.brakingCount;
    }

    public int getUserBrakingCount() {
        return this.userBrakingCount;
    }

    /**
     * Arrays.toString form of the histogram, such as "[1, 0, 2, 0, 0]".
     */
    public String getBreakingCountListString() {
        return Arrays.toString(brakingRange);
    }

    /**
     * Returns the live array, not a copy, so writes through it change this bean's counts.
     */
    public int[] getBreakingCountList() {
        return this.brakingRange;
    }

    /**
     * Null or empty text keeps the current histogram; otherwise the array is replaced by whatever
     * NumberUtils.parseIntArray returns, with no length check here.
     */
    public void setBrakingCountList(String string) {
        if (!TextUtils.isEmpty(string)) {
            this.brakingRange = NumberUtils.parseIntArray(string);
        }
    }

    public int getAccelerationCount() {
        return this.accelerationCount;
    }

    /**
     * Same text form as getBreakingCountListString, applied to the acceleration histogram.
     */
    public String getAccelerationCountListString() {
        return Arrays.toString(accelerationRange);
    }

    /**
     * Live array, as with getBreakingCountList.
     */
    public int[] getAccelerationCountList() {
        return this.accelerationRange;
    }

    /**
     * Same replace rules as setBrakingCountList.
     */
    public void setAccelerationCountList(String string) {
        if (!TextUtils.isEmpty(string)) {
            this.accelerationRange = NumberUtils.parseIntArray(string);
        }
    }

    public int getCorneringCount() {
        return this.corneringCount;
    }

    public String getTripId() {
        return this.tripId;
    }

    public void setTripId(String val) {
        this.tripId = val;
    }

    public String getMembershipId() {
        return this.membershipId;
    }

    public void setMembershipId(String val) {
        this.membershipId = val;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Computed from the timestamps, not from the stored duration field. With epoch-millisecond
     * times, as the date setters store, this is milliseconds: a start of 1000 and an end of 151000
     * give 150000.
     */
    public long getDuration() {
        return getEndTime() - getStartTime();
    }

    public long getDurationForTripHistory() {
        return duration;
    }

    /**
     * Integer division truncates twice: 150000 ms gives 150 seconds, then 2 minutes, dropping the
     * half minute.
     */
    public long getDurationInMinutes() {
        return ((getEndTime() - getStartTime()) / 1000) / 60;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public char getTotalGrade() {
        return totalGrade;
    }

    public void setTotalGrade(char val) {
        this.totalGrade = val;
    }

    public char getUserInterruptType() {
        return userInterruptType;
    }

    public void setUserInterruptType(char userInterruptType) {
        this.userInterruptType = userInterruptType;
    }

    public char getSystemTnterrupType() {
        return systemTnterrupType;
    }

    public void setSystemTnterrupType(char systemTnterrupType) {
        this.systemTnterrupType = systemTnterrupType;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public boolean isRemovedStatus() {
        return removedStatus;
    }

    public void setRemovedStatus(boolean removedStatus) {
        this.removedStatus = removedStatus;
    }

    public String getRemovalCode() {
        return removalCode;
    }

    public void setRemovalCode(String removalCode) {
        this.removalCode = removalCode;
    }

    public String getTerminationType() {
        return terminationType;
    }

    public void setTerminationType(String terminationType) {
        this.terminationType = terminationType;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    /**
     * Treats distance as meters: divides by 1000 for kilometres, then multiplies by 0.621371 miles
     * per kilometre, so 1609.34 gives about 1.0.
     */
    public double getDistanceInMile() {
        return (getDistance() / 1000.0f) * 0.621371;
    }

    /**
     * Expects epoch time as decimal digits. Null leaves startTime unchanged. Non-numeric text such
     * as "12:30" is swallowed, logged only when DebugConfig.isLogEnabled, and also leaves it
     * unchanged.
     */
    public void setStartTime(String strStartTime) {
        long longStartTime;
        if (strStartTime != null) {
            try {
                longStartTime = Long.parseLong(strStartTime);
                setStartTime(longStartTime);
            } catch (NumberFormatException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logException(TAG, e);
                }
            }
        }
    }

    /**
     * Same parse rules as setStartTime(String), applied to endTime.
     */
    public void setEndTime(String strEndTime) {
        long longEndTime;
        if (strEndTime != null) {
            try {
                longEndTime = Long.parseLong(strEndTime);
                setEndTime(longEndTime);
            } catch (NumberFormatException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logException(TAG, e);
                }
            }
        }
    }

    /**
     * Same parse rules again, but the value goes to the stored duration field, which only
     * getDurationForTripHistory reads.
     */
    public void setDuration(String strDuration) {
        long longduration;
        if (strDuration != null) {
            try {
                longduration = Long.parseLong(strDuration);
                setDuration(longduration);
            } catch (NumberFormatException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logException(TAG, e);
                }
            }
        }
    }

    /**
     * Parses a timestamp made of year-month-day, a literal T, a time with milliseconds and a
     * numeric zone offset. It stores the epoch milliseconds and logs under the TripDetailsFragment
     * tag. The boolean only selects this overload over the digits-only one, and only
     * NumberFormatException is caught here.
     */
    public void setStartTime(String strStartTime, boolean isTrip) {
        Date date;
        if (strStartTime != null) {
            try {
                date = DateTimeUtils.parseW3cDate(strStartTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logInfo("TripDetailsFragment", "Start Time:" + date.getTime());
                }
                setStartTime(date.getTime());
            } catch (NumberFormatException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logException(TAG, e);
                }
            }
        }
    }

    /**
     * Same parsing as the timestamp form of setStartTime, applied to endTime.
     */
    public void setEndTime(String strEndTime, boolean isTrip) {
        Date date;
        if (strEndTime != null) {
            try {
                date = DateTimeUtils.parseW3cDate(strEndTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logInfo("TripDetailsFragment", "End Time:" + date.getTime());
                }
                setEndTime(date.getTime());
            } catch (NumberFormatException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logException(TAG, e);
                }
            }
        }
    }

    /**
     * Parses text shaped like "01H:30M:15S" with DateTimeUtils.parseDate and stores the resulting
     * Date's getTime() as the duration. Unlike the other parsers, it logs a caught
     * NumberFormatException even when debug logging is off.
     */
    public void setDuration(String strDuration, boolean isTrip) {
        Date date;
        if (strDuration != null) {
            try {
                date = DateTimeUtils.parseDate(strDuration, "HH'H':mm'M':ss'S'");
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logInfo("TripDetailsFragment", "Duration :" + date.getTime());
                }
                setDuration(date.getTime());
            } catch (NumberFormatException e) {
                FileLogger.logException(TAG, e);
            }
        }
    }

    public void setDistance(String strDistance) {
        float floatDistance;
        if (strDistance != null) {
            try {
                floatDistance = Float.parseFloat(strDistance);
                setDistance(floatDistance);
            } catch (NumberFormatException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logException(TAG, e);
                }
            }
        }
    }

    /**
     * Keeps only the first character, so "B+" becomes 'B'; null or empty text leaves the grade as
     * it is.
     */
    public void setTotalGrade(String strTotalGrade) {
        if (strTotalGrade != null && strTotalGrade.length() > 0) {
            setTotalGrade(strTotalGrade.charAt(0));
        }
    }

    /**
     * Not wrapped in try/catch: non-numeric text such as "8.5" throws NumberFormatException to the
     * caller, while null or empty text is skipped.
     */
    public void setTotalScore(String strTotalScore) {
        if (strTotalScore != null && strTotalScore.length() > 0) {
            setTotalScore(Integer.parseInt(strTotalScore));
        }
    }

    /**
     * Same first-character rule as setTotalGrade(String).
     */
    public void setUserInterruptType(String val) {
        if (val != null && val.length() > 0) {
            setUserInterruptType(val.charAt(0));
        }
    }

    /**
     * Writes the systemTnterrupType field under the same first-character rule.
     */
    public void setSystemInterruptType(String val) {
        if (val != null && val.length() > 0) {
            setSystemTnterrupType(val.charAt(0));
        }
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case, so "yes", "1" or "" set
     * submitted to false; only null leaves it unchanged.
     */
    public void setSubmitted(String strSubmitted) {
        if (strSubmitted != null) {
            try {
                setSubmitted(Boolean.parseBoolean(strSubmitted));
            } catch (Exception e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logException(TAG, e);
                }
            }
        }
    }

    public void setMaxSpeed(String strMaxSpeed) {
        float maxSpeed;
        if (strMaxSpeed != null) {
            try {
                maxSpeed = Float.parseFloat(strMaxSpeed);
                setMaxSpeed(maxSpeed);
            } catch (NumberFormatException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logException(TAG, e);
                }
            }
        }
    }

    public void setAvgSpeed(String strAvgSpeed) {
        float avgSpeed;
        if (strAvgSpeed != null) {
            try {
                avgSpeed = Float.parseFloat(strAvgSpeed);
                setAvgSpeed(avgSpeed);
            } catch (NumberFormatException e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logException(TAG, e);
                }
            }
        }
    }

    /**
     * Same parse rule as setSubmitted(String).
     */
    public void setRemovedStatus(String strRemovedStatus) {
        if (strRemovedStatus != null) {
            try {
                setRemovedStatus(Boolean.parseBoolean(strRemovedStatus));
            } catch (Exception e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logException(TAG, e);
                }
            }
        }
    }


    /**
     * The duration line shows the computed end minus start rather than the stored field, and the
     * score line shows the total grade character. Scores, lists, histograms and challenge flags
     * are not included.
     */
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("tripId: " + this.getTripId() + "\n")
                .append("membershipId: " + this.getMembershipId() + "\n")
                .append("startTime: " + this.getStartTime() + "\n")
                .append("endTime: " + this.getEndTime() + "\n")
                .append("duration: " + this.getDuration() + "\n")
                .append("distance: " + this.getDistance() + "\n")
                .append("score: " + this.getTotalGrade() + "\n")
                .append("userInterruptType: " + this.getUserInterruptType() + "\n")
                .append("systemTnterrupType: " + this.getSystemTnterrupType() + "\n")
                .append("eventCount: " + this.getEventCount() + "\n")
                .append("maxSpeed: " + this.getMaxSpeed() + "\n")
                .append("avgSpeed: " + this.getAvgSpeed() + "\n")
                .append("startLocation: " + this.getStartLocation() + "\n")
                .append("endLocation: " + this.getEndLocation() + "\n")
                .append("removedStatus: " + this.isRemovedStatus() + "\n")
                .append("removalCode: " + this.getRemovalCode() + "\n")
                .append("terminationType: " + this.getTerminationType() + "\n")
                .append("notActualDriver: " + this.getNotActualDriver() + "\n")
                .append("submitted: " + this.isSubmitted() + "\n")
                .append("speedViolationCount: " + this.getSpeedViolationCount() + "\n")
                .append("brakingCount: " + this.getBrakingCount() + "\n")
                .append("userBrakingCount: " + this.getUserBrakingCount() + "\n")
                .append("accelerationCount: " + this.getAccelerationCount() + "\n")
                .append("corneringCount: " + this.getCorneringCount() + "\n")
                .append("speedViolationGrade: " + this.getSpeedViolationGrade() + "\n")
                .append("breakingGrade: " + this.getBrakingGrade() + "\n")
                .append("accelerationGrade: " + this.getAccelerationGrade() + "\n")
                .append("timeFactorGrade: " + this.getTimeOfDay() + "\n")
                .append("mileageGrade: " + this.getMileageGrade() + "\n");
        return buff.toString();
    }

    public ArrayList<DwEventBean> getEvenList() {
        return evenList;
    }

    public void setEvenList(ArrayList<DwEventBean> evenList) {
        this.evenList = evenList;
    }

    public ArrayList<DwGPSTrailBean> getGpsTrailList() {
        return gpsTrailList;
    }

    public void setGpsTrailList(ArrayList<DwGPSTrailBean> gpsTrailList) {
        this.gpsTrailList = gpsTrailList;
    }

    /**
     * Runs the rewards calculator on this trip and logs the resulting grades.
     */
    public void calcualteScore(Context context) {
        StringBuffer buff = new StringBuffer();
        buff.append("calculateScore: ");
        // A nonzero return from calculateScore is treated as failure, and only its error message
        // is logged. On zero, the grades are read back from this bean, so they show whatever the
        // calculator left in it.
        if (rewardsCalculator.calculateScore(this) != 0) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logInfo(TAG, rewardsCalculator.getErrorMessage());
            }
        } else {
            // The summary is built on every successful run but written out only when
            // DebugConfig.isLogEnabled, under the SCORING_LIBRARY tag.
            buff.append("speedViolationCount: " + speedViolationCount + " speedViolationGrade:" + getSpeedViolationGrade() + "\n")
                    .append("brakingCount: " + brakingCount + "breakingGrade: " + getBrakingGrade() + "\n")
                    .append("userBrakingCount: " + userBrakingCount + "\n")
                    .append("Time of Day Grade: " + getTimeOfDay() + "\n")
                    .append("Total Grade: " + totalGrade + "\n");

            if (DebugConfig.isLogEnabled) {
                FileLogger.logInfo("SCORING_LIBRARY", buff.toString());
            }
        }
    }

    public int getNotActualDriver() {
        return notActualDriver;
    }

    public void setNotActualDriver(int notActualDriver) {
        this.notActualDriver = notActualDriver;
    }

    /**
     * Not wrapped in try/catch: non-numeric text throws NumberFormatException to the caller; null
     * or empty text is skipped.
     */
    public void setNotActualDriver(String isNotActualDriver) {
        if (isNotActualDriver != null && isNotActualDriver.length() > 0) {
            setNotActualDriver(Integer.parseInt(isNotActualDriver));
        }
    }

    /**
     * Each read also sends the current name through ErrorReporter.report before returning it, so a
     * null name is reported as the text "null".
     */
    public String getGpsCoordFileName() {
        ErrorReporter.report("GPS coordinate filename:" + gpsCoordFileName);
        return gpsCoordFileName;
    }

    public void setGpsCoordFileName(
            String gpsCoordFileName) {
        this.gpsCoordFileName = gpsCoordFileName;
    }

    public String getRemoveTripSubmittedStatus() {
        return removeTripSubmittedStatus;
    }

    public void setRemoveTripSubmittedStatus(String removeTripSubmittedStatus) {
        this.removeTripSubmittedStatus = removeTripSubmittedStatus;
    }

    public long getEnrollmentDate() {
        return enrollmentDate;
    }

    public void setEnrollmentDate(long date) {
        this.enrollmentDate = date;
    }

    /**
     * Empty text is skipped as well as null, and any parse failure is swallowed, leaving
     * enrollmentDate unchanged.
     */
    public void setEnrollmentDate(String val) {
        if (val != null && val.length() > 0) {
            try {
                setEnrollmentDate(Long.parseLong(val));
            } catch (Exception e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logException(TAG, e);
                }
            }
        }
    }

    public String getRewardsTrophy() {
        return rewardsTrophy;
    }

    public void setRewardsTrophy(String rewardsTrophy) {
        this.rewardsTrophy = rewardsTrophy;
    }

    /**
     * Needs the distance strictly above ConfigHelper.minTripDistance and the computed
     * end-minus-start duration at or above ConfigHelper.minTripTime. A distance exactly equal to
     * the minimum fails. Both config values must use the same units as distance and getDuration.
     */
    public boolean isValidTrip() {
        return (getDistance() > ConfigHelper.minTripDistance && getDuration() >= ConfigHelper.minTripTime) ? true : false;
    }

    /**
     * Converts each slot from meters to miles and rounds it to two decimals by formatting and
     * re-parsing. It then caches the Arrays.toString text in tripMilesString and returns it. A
     * 1609.34 m slot becomes 1.0, giving for example "[1.0, 0.0, 0.0, 0.0, 0.0]".
     */
    public String getTripMilesAsString() {
        float[] miles = new float[]{0, 0, 0, 0, 0};
        for (int index = 0; index < tripMilesTime.length; index++) {
            // Locale.US keeps a decimal point in the formatted text; a locale using a decimal
            // comma would produce "1,00", which Float.parseFloat rejects.
            miles[index] = Float.parseFloat(String.format(Locale.US, "%.2f", (float) ((tripMilesTime[index] / 1000.0f) * 0.621371)));
        }

        tripMilesString = Arrays.toString(miles);
        return tripMilesString;
    }

    /**
     * Reverses getTripMilesAsString, turning miles back into meters, but only when the parsed
     * array has exactly as many entries as there are slots; otherwise every slot is left as it
     * was. The two-decimal rounding makes the round trip lossy: 100 m is written as 0.06 and read
     * back as about 96.56 m.
     */
    public void setTripMilesAsString(String tripMilesAsString) {
        if (tripMilesAsString != null && tripMilesAsString.length() != 0) {
            float[] miles = NumberUtils.parseFloatArray(tripMilesAsString);
            if (miles != null && miles.length == tripMilesTime.length) {
                for (int index = 0; index < tripMilesTime.length; index++) {
                    tripMilesTime[index] = (float) ((miles[index] * 1000.0f) / 0.621371);
                }
            }
        }
    }

    public float[] getTripMilesTime() {
        return tripMilesTime;
    }

    /**
     * Stores the caller's array itself, so later writes by either side are shared, and its length
     * drives the conversion loops.
     */
    public void setTripMilesTime(float[] tripMilesTime) {

        this.tripMilesTime = tripMilesTime;
    }

    /**
     * An unrounded conversion into a new array, so unlike getTripMilesTime the result can be
     * changed without affecting the bean.
     */
    public float[] getTripMilesTimeinMiles() {
        float[] miles = {0, 0, 0, 0, 0};
        for (int index = 0; index < tripMilesTime.length; index++) {
            miles[index] = (float) ((tripMilesTime[index] / 1000.0f) * 0.621371);
        }
        return miles;
    }


    public long getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(long idleTime) {
        this.idleTime = idleTime;
    }

    public float getMileAtorOverSpeed() {
        return mileAtorOverSpeed;
    }

    public void setMileAtorOverSpeed(float mileAtorOverSpeed) {
        this.mileAtorOverSpeed = mileAtorOverSpeed;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Non-numeric text is swallowed and leaves userType unchanged; null is skipped.
     */
    public void setUserType(String userType) {
        if (userType != null) {
            try {
                setUserType(Integer.parseInt(userType));
            } catch (Exception e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logException(TAG, e);
                }
            }
        }
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public boolean getHasScore() {
        return hasScore;
    }

    /**
     * Null keeps the current flag; any text other than "true" in any letter case clears it.
     */
    public void setHasScore(String value) {
        if (value != null)
            this.setHasScore(Boolean.parseBoolean(value));
    }

    public void setHasScore(boolean value) {
        this.hasScore = value;
    }

    public String getSpeedViolationGrade() {
        return speedViolationGrade;
    }

    public void setSpeedViolationGrade(String speedViolationGrade) {
        this.speedViolationGrade = speedViolationGrade;
    }

    public String getMileageGrade() {
        return mileageGrade;
    }

    public void setMileageGrade(String mileageGrade) {
        this.mileageGrade = mileageGrade;
    }

    public String getTimeOfDay() {
        return timeOfDay;
    }

    public void setTimeOfDay(String timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public String getBrakingGrade() {
        return brakingGrade;
    }

    public void setBrakingGrade(String brakingGrade) {
        this.brakingGrade = brakingGrade;
    }

    public String getAccelerationGrade() {
        return accelerationGrade;
    }

    public void setAccelerationGrade(String accelerationGrade) {
        this.accelerationGrade = accelerationGrade;
    }

    public String getSpeedScore() {
        return speedScore;
    }

    public void setSpeedScore(String speedScore) {
        this.speedScore = speedScore;
    }

    public String getMileageScore() {
        return mileageScore;
    }

    public void setMileageScore(String mileageScore) {
        this.mileageScore = mileageScore;
    }

    public String getTimeOfDayScore() {
        return timeOfDayScore;
    }

    public void setTimeOfDayScore(String timeOfDayScore) {
        this.timeOfDayScore = timeOfDayScore;
    }

    public String getBrakingScore() {
        return brakingScore;
    }

    public void setBrakingScore(String brakingScore) {
        this.brakingScore = brakingScore;
    }

    public String getAccelerationScore() {
        return accelerationScore;
    }

    public void setAccelerationScore(String accelerationScore) {
        this.accelerationScore = accelerationScore;
    }

    public String getGeofenceViolationScore() {
        return geofenceViolationScore;
    }

    public void setGeofenceViolationScore(String geofenceViolationScore) {
        this.geofenceViolationScore = geofenceViolationScore;
    }

    /**
     * Returns the live list, so adding to it changes this bean's violations.
     */
    public ArrayList<String> getSpeedViolationList() {
        return speedViolations;
    }

    public void setSpeedViolationList(ArrayList<String> speedViolations) {
        this.speedViolations = speedViolations;
    }

    /**
     * Appends the split values to the current list instead of replacing it, so calling this twice
     * with the same text doubles the entries; null or empty text adds nothing.
     */
    public void setSpeedViolationList(String val) {
        if (val == null || val.isEmpty()) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logInfo(TAG, "SpeedViolationList : empty");
            }
        } else {
            String[] arrValues = NumberUtils.splitArray(val);
            for (String value : arrValues) {
                speedViolations.add(value);
            }
        }
    }

    public ArrayList<ViolatedPathBean> getGeofenceViolationList() {
        return geoFenceViolations;
    }

    public void setGeofenceViolationList(ArrayList<ViolatedPathBean> geoFenceViolations) {
        this.geoFenceViolations = geoFenceViolations;
    }

    // Values come in start/end pairs; each pair becomes one violated path
    public void setGeofenceViolationList(String val) {
        if (val == null || val.isEmpty()) {
            if (DebugConfig.isLogEnabled) {
                FileLogger.logInfo(TAG, "GeoFenceViolationList : empty");
            }
        } else {
            String startTime = null;
            boolean isStartTime = true;
            // Appends to the current list. The loop variable receives every value, and isStartTime
            // flips so odd positions are held as a start and even positions complete a path. With
            // values v1 to v5, this adds (v1, v2) and (v3, v4) and drops the unpaired v5.
            String[] arrValues = NumberUtils.splitArray(val);
            for (String endTime : arrValues) {
                if (isStartTime) {
                    startTime = endTime;
                    isStartTime = false;
                    continue;
                }
                ViolatedPathBean violatedPathBean = new ViolatedPathBean();
                violatedPathBean.setStartTime(startTime);
                violatedPathBean.setEndTime(endTime);

                geoFenceViolations.add(violatedPathBean);
                isStartTime = true;
            }
        }
    }

    public void setRewardsTip(String rewardsTip) {
        this.rewardsTip = rewardsTip;
    }

    public String getRewardsTip() {
        return rewardsTip;
    }

    public void setTeenTip(String teenTip) {
        this.teenTip = teenTip;
    }

    public String getTeenTip() {
        return teenTip;
    }

    public void setTeenTrophy(String teenTrophy) {
        this.teenTrophy = teenTrophy;
    }

    public String getTeentrophy() {
        return this.teenTrophy;
    }

    public boolean getTripRemovedByUser() {
        return tripRemovedByUser;
    }

    public void setTripRemovedByUser(boolean tripRemovedByUser) {
        this.tripRemovedByUser = tripRemovedByUser;
    }

    public void setTripRemovedByUser(String tripRemovedByUser) {
        if (tripRemovedByUser != null) {
            try {
                setTripRemovedByUser(Boolean.parseBoolean(tripRemovedByUser));
            } catch (Exception e) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logException(TAG, e);
                }
            }
        }
    }

    /**
     * Splits on commas: code 120 sets isSpeedSenseiChallengeAchieved, 119 sets
     * isBrakingZenMasterChallengeAchieved, 121 sets isDrivingAceChallengeAchieved, and other
     * numbers are ignored. Flags are only set, never cleared, so repeated calls accumulate.
     * Entries are not trimmed, so "119, 120" throws NumberFormatException on " 120", and an empty
     * string throws on its single empty entry. Flags set before a bad entry stay set.
     */
    public void setChallengeCompletedInfo(String completedChallenges) {
        if (completedChallenges != null) {
            String[] completedChallengeArray = completedChallenges.split(",");
            for (String completedChallenge : completedChallengeArray) {
                int completedChallengeInt = Integer.parseInt(completedChallenge);
                if (completedChallengeInt == 120) {
                    isSpeedSenseiChallengeAchieved = true;
                } else if (completedChallengeInt == 119) {
                    isBrakingZenMasterChallengeAchieved = true;
                } else if (completedChallengeInt == 121) {
                    isDrivingAceChallengeAchieved = true;
                }
            }
        }
    }

    public boolean isBrakingZenMasterChallengeAchieved() {
        return isBrakingZenMasterChallengeAchieved;
    }

    public void setBrakingZenMasterChallengeAchieved(boolean brakingZenMasterChallengeAchieved) {
        isBrakingZenMasterChallengeAchieved = brakingZenMasterChallengeAchieved;
    }

    public boolean isSpeedSenseiChallengeAchieved() {
        return isSpeedSenseiChallengeAchieved;
    }

    public void setSpeedSenseiChallengeAchieved(boolean speedSenseiChallengeAchieved) {
        isSpeedSenseiChallengeAchieved = speedSenseiChallengeAchieved;
    }

    public boolean isDrivingAceChallengeAchieved() {
        return isDrivingAceChallengeAchieved;
    }

    public void setDrivingAceChallengeAchieved(boolean drivingAceChallengeAchieved) {
        isDrivingAceChallengeAchieved = drivingAceChallengeAchieved;
    }

    /**
     * True when any of the three challenge flags is set.
     */
    public boolean hasChallengeAchieved() {
        return (isSpeedSenseiChallengeAchieved || isBrakingZenMasterChallengeAchieved || isDrivingAceChallengeAchieved) ? true : false;
    }

    public int getChallengePointsEarned() {
        return challengePointsEarned;
    }

    /**
     * Not wrapped in try/catch: non-numeric text throws NumberFormatException to the caller; only
     * null is skipped, so empty text throws too.
     */
    public void setChallengePointsEarned(String challengePointsEarned) {
        if (challengePointsEarned != null) {
            this.challengePointsEarned = Integer.parseInt(challengePointsEarned);
        }
    }

    public boolean isTripHistory() {
        return isTripHistory;
    }

    public void setIsTripHistory(boolean isTripHistory) {
        this.isTripHistory = isTripHistory;
    }
}
