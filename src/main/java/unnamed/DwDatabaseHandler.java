/*
 * Reads and writes the app's local trip store (users, trips, events, GPS points, grades, scores
 * and documents). Values are encrypted with DbValues before they reach TripDatabaseGateway and are
 * decrypted on the way back. One instance, made by getInstance, keeps the first context it
 * receives and uses it for every call. selectTrips is the central read path: for each trip row it
 * also loads events, the GPS trail and the event count, then adds grade and/or score rows
 * according to the current enrollment status. Writes usually look up the encrypted trip id first
 * to choose between updateRows and insertRow, and inserting a trip can delete one over-limit trip
 * together with its GPS file.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.text.TextUtils;
import android.support.v4.content.LocalBroadcastManager;

import com.syvadex.drivewise.beans.response.TripSummaryDetailsBean;
import com.syvadex.drivewise.dataModel.DwEventBean;
import com.syvadex.drivewise.dataModel.DwGPSTrailBean;
import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewise.dataModel.DwUserBean;
import com.syvadex.model.webservices.drivewise.eula.response.DocumentInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Maps bean fields to encrypted column values and back. SQL text comes from SqlQueries or inline
 * where clauses, and all database access goes through TripDatabaseGateway. Tables and columns are
 * named by literal strings, so a renamed column has to be changed in every reader and writer here.
 */
public final class DwDatabaseHandler implements SqlConstants {

    /**
     * Set lazily by getInstance and never cleared, so the same handler and its context are reused
     * for as long as the class stays loaded.
     */
    private static DwDatabaseHandler instance;
    /**
     * The android application context
     */
    private Context context;

    private DwDatabaseHandler(Context context) {
        // Only getInstance calls this. The context stored here is passed to every gateway call, to
        // the enrollment and query helpers, and to the broadcast manager in removeTrip.
        this.context = context;
    }

    // ======================Table USER Operations==========================================//

    /**
     * Method to insert New User
     *
     * @param mBean is the object to be stored as row in database
     */
    public long insertUser(DwUserBean mBean) {
        // Starts at -1, the value the success checks in this class treat as failure, so a null
        // bean returns -1 without touching the database.
        long rowInserted = -1;
        if (BuildConstants.isLogEnabled)
            FileLogger.logInfo("DwDatabaseHandler", "insertUser  Start User detail insert");
        if (mBean != null) {
            ContentValues values = new ContentValues();
            // Each field goes through the DbValues encryptor that matches its Java type (text,
            // boolean, char or long). A reader must decrypt the text and convert it back itself;
            // the row id from insertRow is returned unchanged.
            values.put("MEMBERSHIPID", DbValues.encrypt(mBean
                    .getMembershipId()));
            values.put("USERTYPE", DbValues.encrypt(mBean
                    .getUserType()));
            values.put("ACTIVATIONCODE", DbValues.encrypt(mBean
                    .getActivationCode()));
            values.put("STATUS", DbValues.encryptBoolean(mBean
                    .isActiveStatus()));
            // The score is stored through encryptChar, unlike the trip SCORE column, which
            // insertOrUpdateTrip writes as String.valueOf of the total grade.
            values.put("SCORE",
                    DbValues.encryptChar(mBean.getScore()));
            values.put("VERSIONID", DbValues.encrypt(mBean
                    .getVersionId()));
            values.put("DEVICE_MODEL", DbValues.encrypt(mBean
                    .getDeviceModel()));
            values.put("DEVICEOSVERSION", DbValues.encrypt(mBean
                    .getDeviceOsVersion()));
            values.put("ACTIVATIONTIMESTAMP", DbValues.encryptLong(mBean
                    .getActivationTimestamp()));
            values.put("RAWDATACOLLECTIONSTATUS", DbValues.encryptBoolean(mBean
                    .getRawDataCollectionStatus()));
            values.put("EXPIRATIONTIMESTAMP", DbValues.encryptLong(mBean
                    .getExpirationTimestamp()));

            rowInserted = TripDatabaseGateway.insertRow(context, "USER",
                    values);
            if (rowInserted != -1) {
                if (BuildConstants.isLogEnabled)
                    FileLogger.logInfo("DwDatabaseHandler", "insertUser   User detail insert success");
            }
        }
        return rowInserted;
    }

    // ======================Table TRIP Operations==========================================//

    /**
     * Method to fetch all Trips information
     *
     * @return List
     */
    public ArrayList<DwTripBean> selectTrips(String query) {
        // Passes no bound arguments and isGrade false. For enrollment status 2 or 3 a trip is
        // therefore kept only when a SCORE row exists; for status 1 or 4 a GRADE row is required
        // as usual.
        return selectTrips(query, null, false);
    }

    /**
     * Method to fetch all Trips information
     *
     * @return List
     */
    public ArrayList<DwTripBean> selectTrips(String query, boolean isGrade) {
        // Delegates to the full overload with null selection arguments and the caller's isGrade
        // choice.
        return selectTrips(query, null, isGrade);
    }

    /**
     * Method to fetch all Trips information
     *
     * @return List
     */
    public ArrayList<DwTripBean> selectTrips(String query, String[] selectionArgs, boolean isGrade) {
        // Builds one DwTripBean per row of the caller's query. It decrypts the TRIP columns,
        // attaches events, the GPS trail and the event count, then keeps or drops the bean based
        // on the current enrollment status and the grade and score rows found. The result is
        // sorted by start time. An empty list, never null, is returned when nothing matches, the
        // cursor is null or the first row fails.
        if (BuildConstants.isLogEnabled)
            FileLogger.logInfo("DwDatabaseHandler", "selectTrips  Start trip reading ");
        ArrayList<DwTripBean> tripList = new ArrayList<DwTripBean>();
        if (BuildConstants.isLogEnabled)
            FileLogger.logInfo("DwDatabaseHandler", "=====DwDatabase.getInstance(context) != null...");
        // The caller's query and arguments select the TRIP rows. The selectionArgs parameter is
        // overwritten later for per-trip lookups, after this query has already used the original
        // values.
        final Cursor cursor = TripDatabaseGateway.queryRows(context, query, selectionArgs);
        try {
            if (cursor != null) {
                // getCount is checked before moveToFirst because the do-while body would otherwise
                // read from an empty cursor and throw. The catch below would only log that, so the
                // list would stay empty.
                if (cursor.getCount() > 0) {
                    if (BuildConstants.isLogEnabled)
                        FileLogger.logInfo("DwDatabaseHandler", "=====cursor != null && cursor.getCount() > 0...");
                    cursor.moveToFirst();
                    do {
                        DwTripBean tripBean = new DwTripBean();

                        // Every column is stored as encrypted text and decrypted to a string here.
                        // Conversion to numeric or boolean values is left to the bean setters that
                        // receive these strings.
                        tripBean.setTripId(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("TRIPID"))));
                        tripBean.setMembershipId(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("MEMBERSHIPID"))));
                        tripBean.setStartTime(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("STARTTIME"))));
                        tripBean.setEndTime(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("ENDTIME"))));
                        tripBean.setDuration(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("DURATION"))));
                        tripBean.setDistance(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("DISTANCE"))));
                        tripBean.setTotalGrade(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("SCORE"))));
                        tripBean.setUserInterruptType(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("USERINTERRUPTTYPE"))));
                        tripBean.setSystemInterruptType(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("SYSTEMINTERRUPTYPE"))));
                        tripBean.setMaxSpeed(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("MAXSPEED"))));
                        tripBean.setAvgSpeed(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("AVGSPEED"))));
                        tripBean.setStartLocation(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("STARTLOCATION"))));
                        tripBean.setEndLocation(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("ENDLOCATION"))));
                        tripBean.setRemovedStatus(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("REMOVEDSTATUS"))));
                        tripBean.setRemovalCode(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("REMOVALCODE"))));
                        tripBean.setTerminationType(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("TERMINATIONTYPE"))));
                        tripBean.setSubmitted(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("SUBMITTED"))));
                        tripBean.setNotActualDriver(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("DRIVERNOTDRIVER"))));
                        tripBean.setRewardsTrophy(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("TROPHY"))));
                        // Idle time is parsed only when it decrypts to something other than null
                        // or the literal text "null" in any case; otherwise the bean keeps its
                        // default. A non-numeric value throws NumberFormatException, which the
                        // outer handler catches, ending the loop with only the trips already
                        // collected.
                        String tmpIdleTime = DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("IDLETIME")));
                        if (tmpIdleTime != null
                                && !tmpIdleTime.equalsIgnoreCase("null"))
                            tripBean.setIdleTime(Long
                                    .parseLong(tmpIdleTime));
                        tripBean.setTripMilesAsString(DbValues
                                .decrypt(cursor
                                        .getString(cursor
                                                .getColumnIndex("TRIPMILES"))));
                        // The acceleration and braking interval lists are stored as single
                        // encrypted strings, written by insertOrUpdateTrip from the beans'
                        // list-as-string getters. Here they are handed back as text for the
                        // setters to split.
                        tripBean.setAccelerationCountList(DbValues
                                .decrypt(cursor
                                        .getString(cursor
                                                .getColumnIndex("ACCELINTERVAL"))));
                        tripBean.setBrakingCountList(DbValues
                                .decrypt(cursor
                                        .getString(cursor
                                                .getColumnIndex("BRAKEINTERVAL"))));
                        tripBean.setUserType(DbValues
                                .decrypt(cursor
                                        .getString(cursor
                                                .getColumnIndex("TYPE"))));
                        tripBean.setHasScore(DbValues
                                .decrypt(cursor
                                        .getString(cursor
                                                .getColumnIndex("HASSCORE"))));
                        tripBean.setTripRemovedByUser(DbValues
                                .decrypt(cursor
                                        .getString(cursor
                                                .getColumnIndex("REMOVEDBYUSER"))));

                        tripBean.setChallengeCompletedInfo(DbValues
                                .decrypt(cursor
                                        .getString(cursor
                                                .getColumnIndex("COMPLETED_CHALLENGE_IDS"))));

                        tripBean.setChallengePointsEarned(DbValues
                                .decrypt(cursor
                                        .getString(cursor
                                                .getColumnIndex("EARNED_CHALLENGE_POINTS"))));

                        // Boolean.parseBoolean gives true only for "true" in any case, so a null
                        // TRIPHISTORY value counts as not history. insertOrUpdateTrip writes this
                        // column as String.valueOf of its flag, which round-trips to the same
                        // boolean.
                        tripBean.setIsTripHistory(Boolean.parseBoolean(DbValues.decrypt(cursor
                                .getString(cursor.getColumnIndex("TRIPHISTORY")))));

                        // History trips get an empty file name whatever the column holds, so only
                        // non-history trips expose their stored GPS coordinate file name on the
                        // returned bean.
                        tripBean.setGpsCoordFileName(tripBean.isTripHistory()
                                ? "" : DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("GPSCOORDFILENAME"))));
                        if (BuildConstants.isLogEnabled) {
                            FileLogger.logInfo("DwDatabaseHandler", "ideal time" + tripBean.getIdleTime());
                            FileLogger.logInfo("DwDatabaseHandler", "over speed" + tripBean.getMileAtorOverSpeed());
                            FileLogger.logInfo("DwDatabaseHandler", "trip miles" + tripBean.getTripMilesAsString());
                            FileLogger.logInfo("DwDatabaseHandler", "breaking count" + tripBean.getBreakingCountListString());
                            FileLogger.logInfo("DwDatabaseHandler", "acceleratiopn count" + tripBean.getAccelerationCountListString());
                        }
                        String tripId = tripBean.getTripId();
                        // Enrollment status is read again for every row, so a status change during
                        // the loop affects only later trips. The status decides below whether a
                        // grade row, a score row or both are needed.
                        int currentEnrollment = EnrollmentUtil.getCurrentEnrollmentStatus(context);
                        if (BuildConstants.isLogEnabled)
                            FileLogger.logInfo("DwDatabaseHandler", "currentEnrollment in dbhandler " + currentEnrollment);
                        // loadEvents runs first and adds over-speed miles and per-type counters
                        // onto this fresh bean. getEventCount then runs a separate count query, so
                        // the event list and the event count come from two reads.
                        loadEvents(tripBean);
                        loadGpsTrails(tripBean);
                        tripBean.setEventCount(getEventCount(tripBean.getTripId()));
                        // GRADE and SCORE lookups bind the encrypted trip id. This replaces the
                        // parameter array, which the main query no longer needs.
                        selectionArgs = new String[]{DbValues.encrypt(tripId)};
                        // For enrollment status 1 or 4 a trip is returned only when a GRADE row
                        // exists, because loadGrade returns null otherwise. Score rows are never
                        // read on this path.
                        if (currentEnrollment == 1 || currentEnrollment == 4) {
                            DwTripBean mBean = null;
                            mBean = loadGrade(SqlQueries
                                    .selectGradeByTrip(), tripBean, selectionArgs);
                            if (mBean != null) {
                                if (BuildConstants.isLogEnabled)
                                    FileLogger.logInfo("DwDatabaseHandler", "gradeBean null ");
                                tripList.add(mBean);
                            }
                        } else if (currentEnrollment == 2 || currentEnrollment == 3) {
                            // For status 2 or 3, with isGrade set, grades are merged first. With
                            // isGrade false and no SCORE row, loadScore returns null and the trip
                            // is dropped; with isGrade true, a grade row and no score row, the
                            // bean is kept with grades only. Any other enrollment status adds no
                            // trip at all.
                            if (isGrade) {
                                tripBean = loadGrade(SqlQueries
                                        .selectGradeByTrip(), tripBean, selectionArgs);
                            }
                            DwTripBean mBean = null;
                            mBean = loadScore(SqlQueries
                                    .selectScoreByTrip(), tripBean, isGrade, selectionArgs);

                            if (mBean != null) {
                                if (BuildConstants.isLogEnabled)
                                    FileLogger.logInfo("DwDatabaseHandler", "scorebean null ");
                                tripList.add(mBean);
                            }
                        }

                    } while (cursor.moveToNext());
                }
            }
        } catch (IllegalArgumentException exc) {
            // Any exception ends the whole row loop, not just the current trip. The trips already
            // added are still sorted and returned, and the finally block closes the cursor.
            FileLogger.logThrowable("DwDatabaseHandler", exc);
        } catch (Exception exc) {
            FileLogger.logThrowable("DwDatabaseHandler", exc);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This sort replaces any ORDER BY in the caller's query. Callers that take the first
        // element (getTripDetails, selectOldTrips, selectLatestTrip) therefore get the first trip
        // in DateTimeUtils' start-time order.
        DateTimeUtils.sortTripsByStartTime(tripList);
        if (BuildConstants.isLogEnabled) {
            if (tripList != null) {
                if (tripList.size() != 0) {
                    FileLogger.logInfo("DwDatabaseHandler", "selectTrips  Trip not null");
                }
            }
        }
        return tripList;
    }//selectTrips

    public DwTripBean getTripDetails(String tripId, boolean isGrade) {
        // Returns null for a null or empty id, when the id matches no trip, and when selectTrips
        // drops the trip under its enrollment, grade or score rules. Otherwise it returns the
        // first bean of the result.
        DwTripBean mBean;
        mBean = null;
        if (!TextUtils.isEmpty(tripId)) {
            if (BuildConstants.isLogEnabled)
                FileLogger.logInfo("DwDatabaseHandler", "getTripDetails  Start trip reading of specific trip ");
            // TRIPID values are stored encrypted, so the id is encrypted before binding. A row
            // matches only when encrypting this id yields exactly the stored text.
            String[] selectionArgs = new String[]{DbValues.encrypt(tripId)};
            ArrayList<DwTripBean> tripList = selectTrips(SqlQueries
                    .selectTripById(), selectionArgs, isGrade);
            new DwTripBean();

            if (!tripList.isEmpty()) {
                mBean = tripList.get(0);
            } else {
                if (BuildConstants.isLogEnabled)
                    FileLogger.logInfo("DwDatabaseHandler", "getTripDetails  trip is empty ");
            }
        }
        return mBean;
    }

    public DwTripBean selectOldTrips() {
        // Runs the over-limit query through selectTrips, so candidates get the same enrollment
        // filtering, event loading and start-time sort. The first entry is returned, or null when
        // none qualify.
        if (BuildConstants.isLogEnabled)
            FileLogger.logInfo("DwDatabaseHandler", "selectOldTrips  Start old trip reading ");
        ArrayList<DwTripBean> tripList = selectTrips(SqlQueries
                .selectTripsOverLimit());
        // The bean created here is always replaced, either by the first list entry or by null.
        DwTripBean mBean = new DwTripBean();

        if (!tripList.isEmpty()) {
            mBean = tripList.get(0);
        } else {
            mBean = null;
            if (BuildConstants.isLogEnabled)
                FileLogger.logInfo("DwDatabaseHandler", "selectOldTrips  Old trip is empty ");
        }
        return mBean;
    }

    private void loadGpsTrails(DwTripBean mTripBean) {
        // Fills the trip's GPS trail from GPSTRAIL rows bound by the encrypted trip id; a bean
        // without an id is skipped. When there are no rows the list setter is not called, so the
        // bean keeps whatever trail list it already had.
        if (mTripBean != null && mTripBean.getTripId() != null) {
            final String[] selectionArgs = {DbValues.encrypt(mTripBean
                    .getTripId())};
            final Cursor cursor = TripDatabaseGateway.queryRows(context,
                    SqlQueries.selectGpsTrailByTrip(),
                    selectionArgs);
            try {
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        DwGPSTrailBean mBean = null;
                        final ArrayList<DwGPSTrailBean> mlist = new ArrayList<DwGPSTrailBean>();
                        do {
                            mBean = new DwGPSTrailBean();
                            // Coordinates stay as the "latitude,longitude" text that
                            // insertGpsTrails wrote, and the timestamp stays as decrypted text.
                            mBean.setTripID(DbValues.decrypt(cursor
                                    .getString(cursor
                                            .getColumnIndex("TRIPID"))));
                            mBean.setLatLong(DbValues
                                    .decrypt(cursor.getString(cursor
                                            .getColumnIndex("COORDINATES"))));
                            mBean.setTimeStamp(DbValues
                                    .decrypt(cursor.getString(cursor
                                            .getColumnIndex("TIMESTAMP"))));
                            mlist.add(mBean);
                        } while (cursor.moveToNext());
                        // The list is attached only after every row has been read. An exception
                        // part-way through leaves the bean without a trail list from this call.
                        mTripBean.setGpsTrailList(mlist);
                    }
                }
            } catch (IllegalArgumentException exc) {
                FileLogger.logThrowable("DwDatabaseHandler", exc);
            } catch (Exception exc) {
                FileLogger.logThrowable("DwDatabaseHandler", exc);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    private void loadEvents(DwTripBean mTripBean) {
        // Reads the trip's EVENTS rows into beans and, for each one, updates the trip's over-speed
        // miles and per-type counters. These updates add to the values already on the bean, so
        // running this twice on the same bean counts every event twice.
        if (mTripBean != null && mTripBean.getTripId() != null) {
            final String[] selectionArgs = {DbValues.encrypt(mTripBean
                    .getTripId())};
            final Cursor cursor = TripDatabaseGateway.queryRows(context,
                    SqlQueries.selectEventsByTrip(),
                    selectionArgs);
            try {
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        DwEventBean mEventBean = null;
                        ArrayList<DwEventBean> mEventsList = new ArrayList<DwEventBean>();
                        do {
                            mEventBean = new DwEventBean();
                            mEventBean.setTripID(DbValues
                                    .decrypt(cursor
                                            .getString(cursor
                                                    .getColumnIndex("TRIPID"))));
                            // ID is read as stored, without DbValues.decrypt, unlike every other
                            // column here. insertEvent never writes this column.
                            mEventBean.setEventId(cursor.getString(cursor
                                    .getColumnIndex("ID")));
                            mEventBean.setType(DbValues.decrypt(cursor
                                    .getString(cursor
                                            .getColumnIndex("TYPE"))));
                            mEventBean
                                    .setStartTime(DbValues
                                            .decrypt(cursor.getString(cursor
                                                    .getColumnIndex("STARTTIME"))));
                            mEventBean
                                    .setEndTime(DbValues.decrypt(cursor
                                            .getString(cursor
                                                    .getColumnIndex("ENDTIME"))));
                            mEventBean
                                    .setDuration(DbValues.decrypt(cursor
                                            .getString(cursor
                                                    .getColumnIndex("DURATION"))));
                            mEventBean
                                    .setValueAtEventDetection(DbValues
                                            .decrypt(cursor.getString(cursor
                                                    .getColumnIndex("PREVIOUSVALUE"))));
                            mEventBean
                                    .setSampleStartValue(DbValues
                                            .decrypt(cursor.getString(cursor
                                                    .getColumnIndex("STARTVALUE"))));
                            mEventBean.setSampleEndValue(DbValues
                                    .decrypt(cursor.getString(cursor
                                            .getColumnIndex("ENDVALUE"))));
                            mEventBean.setEventOccuranceLocation(DbValues
                                    .decrypt(cursor.getString(cursor
                                            .getColumnIndex("OCCURRENCELOCATION"))));
                            mEventBean.setEventEndLocation(DbValues.decrypt(cursor.getString(cursor
                                    .getColumnIndex("ENDLOCATION"))));
                            mEventBean
                                    .setSignalStrength(DbValues
                                            .decrypt(cursor.getString(cursor
                                                    .getColumnIndex("SIGNALSTRENGTH"))));
                            mEventBean
                                    .setMilesDriven(DbValues
                                            .decrypt(cursor.getString(cursor
                                                    .getColumnIndex("MILESDRIVEN"))));
                            mEventBean
                                    .setSensorDetectionMethod(DbValues
                                            .decrypt(cursor.getString(cursor
                                                    .getColumnIndex("SENSORDETECTIONMETHEOD"))));
                            mEventBean
                                    .setSpeedChange(DbValues
                                            .decrypt(cursor.getString(cursor
                                                    .getColumnIndex("SPEEDCHANGE"))));
                            mEventsList.add(mEventBean);
                            // setting the miles in over speed in trip bean
                            accumulateOverSpeed(mTripBean, mEventBean);
                            // countEventType can throw NumberFormatException for a non-numeric
                            // sample start value. The catch below then stops reading events and
                            // setEvenList is never reached, but counters already updated stay on
                            // the bean.
                            countEventType(mTripBean, mEventBean);
                        } while (cursor.moveToNext());
                        mTripBean.setEvenList(mEventsList);
                    }
                }
            } catch (IllegalArgumentException exc) {
                FileLogger.logThrowable("DwDatabaseHandler", exc);
            } catch (Exception e) {
                FileLogger.logThrowable("DwDatabaseHandler", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    private void accumulateOverSpeed(DwTripBean mTripBean, DwEventBean mEventBean) {
        // Only events of type 12 contribute; their miles driven are added to the running float on
        // the trip. Example: a trip holding 1.5 and an event with 0.25 miles ends at 1.75.
        if (mEventBean.getType() == 12) {
            float previousSpeed = mTripBean.getMileAtorOverSpeed();
            previousSpeed = previousSpeed + mEventBean.getMilesDriven();
            mTripBean.setMileAtorOverSpeed(previousSpeed);
        }
    }

    private void countEventType(DwTripBean mTripBean, DwEventBean mEventBean) {
        // Maps event type codes to trip counters: 13 adds to cornering, 12 to the speed-violation
        // count, 5 to 9 to acceleration, 0 and 4 to braking. Types 1 to 3 add to braking and,
        // under a condition, to user braking. Any other type changes nothing.
        switch (mEventBean.getType()) {
            case 13:
                mTripBean.setCorneringCount(mTripBean.getCorneringCount() + 1);
                break;
            case 12:
                mTripBean.increaseSpeedViolationCount();
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                mTripBean.increaseAccelerationCount();
                break;
            case 0:
            case 4:

                mTripBean.increaseBrakingCount();
                break;
            case 1:
            case 2:
            case 3:
                // An event after the cutoff date counts as user braking only when its sample start
                // value parses to at least ConfigHelper.brakingValue; a null value skips it.
                // Example: with a threshold of 8.0, "7.5" adds only to braking and "9" adds to
                // both. Earlier events always count as user braking.
                if (TripHistorySync.isAfterCutoffDate(mEventBean.getStartTime())) {
                    if (mEventBean.getSampleStartValue() != null &&
                            (Double.valueOf(mEventBean.getSampleStartValue()) >= ConfigHelper.brakingValue)) {
                        mTripBean.increaseUserBrakingCount();
                    }
                } else {
                    mTripBean.increaseUserBrakingCount();
                }
                // Reached from both branches, so every type 1 to 3 event raises the general
                // braking count whether or not it qualified as user braking.
                mTripBean.increaseBrakingCount();
                break;
        }
    }

    /**
     * Method to fetch score bean from db
     *
     * @return trip bean
     */
    private DwTripBean loadScore(String query, DwTripBean mTripBean, boolean isGrade,
                                 final String[] selectionArgs) {

        // Copies SCORE columns onto the given bean. With several matching rows each row overwrites
        // the last, so the final row's values win. With no row or no cursor the bean is returned
        // unchanged if isGrade is set, otherwise null, which makes selectTrips drop the trip.
        // After an exception the bean is returned as far as it was filled.
        final Cursor cursor = TripDatabaseGateway.queryRows(context, query,
                selectionArgs);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        // SCORE's TIMEOFDAY and SPEED go to the score fields here. GRADE has
                        // columns of the same names that loadGrade maps to grade fields, so the
                        // two tables must not be swapped.
                        mTripBean.setTimeOfDayScore(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("TIMEOFDAY"))));
                        mTripBean.setSpeedScore(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("SPEED"))));
                        mTripBean.setGeofenceViolationScore(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("GEOFENCE"))));
                        mTripBean.setTotalScore(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("TOTALSCORE"))));
                        mTripBean.setTeenTip(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("TIP"))));
                        // This TROPHY column belongs to SCORE and fills the teen trophy. The TRIP
                        // table's TROPHY column fills the rewards trophy in selectTrips.
                        mTripBean.setTeenTrophy(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("TROPHY"))));
                        mTripBean.setGeofenceViolationList(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("GEOFENCELIST"))));
                        mTripBean.setSpeedViolationList(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("SPEEDLIST"))));
                    } while (cursor.moveToNext());
                } else {
                    if (!isGrade)//If only score returns null then we'll consider null beans too
                        mTripBean = null;
                }
            } else {
                if (!isGrade)//If only score returns null then we'll consider null beans too
                    mTripBean = null;
            }
        } catch (IllegalArgumentException exc) {
            FileLogger.logThrowable("DwDatabaseHandler", exc);
        } catch (Exception exc) {
            FileLogger.logThrowable("DwDatabaseHandler", exc);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mTripBean;
    }//loadScore

    /**
     * Method to fetch grade bean from db
     *
     * @return trip bean
     */
    private DwTripBean loadGrade(String query, DwTripBean mTripBean,
                                 final String[] selectionArgs) {

        // Copies GRADE columns onto the bean, the last row winning, and returns that same bean. It
        // returns null when no row matches or the cursor is null; selectTrips uses that to drop
        // trips for enrollment status 1 or 4.
        final Cursor cursor = TripDatabaseGateway.queryRows(context, query,
                selectionArgs);

        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        // The column name ACCCELERATION must match, letter for letter, the name
                        // insertOrUpdateGrade writes, or getColumnIndex returns -1 and the read
                        // throws.
                        mTripBean.setAccelerationGrade(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("ACCCELERATION"))));
                        mTripBean.setBrakingGrade(DbValues.decrypt(cursor
                                .getString(cursor.getColumnIndex("BRAKE"))));
                        mTripBean.setTimeOfDay(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("TIMEOFDAY"))));
                        mTripBean.setMileageGrade(DbValues.decrypt(cursor
                                .getString(cursor.getColumnIndex("MILEAGE"))));
                        mTripBean.setSpeedViolationGrade(DbValues.decrypt(cursor
                                .getString(cursor.getColumnIndex("SPEED"))));
                        mTripBean.setRewardsTip(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("TIP"))));
                        if (BuildConstants.isLogEnabled)
                            FileLogger.logInfo("DwDatabaseHandler", "TBL_GRADE_grade " + mTripBean.getSpeedViolationGrade());
                        if (BuildConstants.isLogEnabled)
                            FileLogger.logInfo("DwDatabaseHandler", "TBL_Braking_grade " + mTripBean.getBrakingGrade());
                        if (BuildConstants.isLogEnabled)
                            FileLogger.logInfo("DwDatabaseHandler", "TBL_time of day_grade " + mTripBean.getTimeOfDay());


                    } while (cursor.moveToNext());
                } else {
                    mTripBean = null;
                }
            } else {
                mTripBean = null;
            }
        } catch (IllegalArgumentException exc) {
            FileLogger.logThrowable("DwDatabaseHandler", exc);
        } catch (Exception exc) {
            FileLogger.logThrowable("DwDatabaseHandler", exc);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mTripBean;
    }//loadGrade


    /**
     * Method to insert or Update grade
     *
     * @param mTripBean to be inserted
     */
    public void insertOrUpdateGrade(final DwTripBean mTripBean, boolean force) {

        // Writes the bean's grade fields to GRADE, keyed by the encrypted trip id. An existing row
        // is updated unless force is true, in which case a new row is inserted even when one
        // exists. The bean must not be null, because its trip id is read before any check.
        if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo("DwDatabaseHandler", "insertOrUpdateGrade   insert Or Update grade started");
        }

        final ContentValues values = new ContentValues();
        // Every column is written on both paths, so an update also overwrites grades that are now
        // null on the bean with their encrypted null form.
        values.put("TRIPID", DbValues.encrypt(mTripBean.getTripId()));
        values.put("ACCCELERATION", DbValues.encrypt(mTripBean
                .getAccelerationGrade()));
        values.put("BRAKE",
                DbValues.encrypt(mTripBean.getBrakingGrade()));
        values.put("TIMEOFDAY", DbValues.encrypt(mTripBean
                .getTimeOfDay()));
        values.put("MILEAGE", DbValues.encrypt(mTripBean
                .getMileageGrade()));
        values.put("SPEED", DbValues.encrypt(mTripBean
                .getSpeedViolationGrade()));
        values.put("TIP", DbValues.encrypt(mTripBean.getRewardsTip()));
        final String[] selectionArgs = {DbValues.encrypt(mTripBean.getTripId())};
        // The lookup cursor is used only for its row count. It stays open through the write and is
        // closed in the finally block.
        final Cursor cursor = TripDatabaseGateway.queryRows(context,
                SqlQueries
                        .selectGradeTripIds(), selectionArgs);
        try {
            if (cursor != null && cursor.getCount() > 0 && !force) {   //Update

                final long value = TripDatabaseGateway.updateRows(context, "GRADE", values,
                        SqlQueries.tripIdWhereClause(), selectionArgs);
                if (value != -1) {
                    if (BuildConstants.isLogEnabled) {
                        FileLogger.logInfo("DwDatabaseHandler", "insertOrUpdateGrade   update grade success");
                    }
                }
            } else {      //Insert

                // A failed insert or update is only reflected in the missing log line; nothing is
                // returned to the caller.
                final long rowInserted = TripDatabaseGateway.insertRow(context, "GRADE",
                        values);
                if (rowInserted != -1) {
                    if (BuildConstants.isLogEnabled) {
                        FileLogger.logInfo("DwDatabaseHandler", "insertOrUpdateGrade   insert grade success");
                    }
                }
            }

        } catch (IllegalArgumentException exc) {
            FileLogger.logThrowable("DwDatabaseHandler", exc);
        } catch (Exception exc) {
            FileLogger.logThrowable("DwDatabaseHandler", exc);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }//insertOrUpdateGrade

    /**
     * Method to insert score on trip completion
     *
     * @param details score details of the trip
     */
    public long insertScore(TripSummaryDetailsBean details) {
        // Stores the trip's score summary in SCORE. A null details bean throws before any write.
        final ContentValues values = new ContentValues();

        values.put("TRIPID", DbValues.encrypt(details.getTripId()));
        values.put("TIMEOFDAY",
                DbValues.encrypt(details.getTripTimeViolation()));
        values.put("SPEED",
                DbValues.encrypt(details.getTripSpeedViolation()));
        values.put("GEOFENCE",
                DbValues.encrypt(details.getTripGeoFenceViolation()));
        values.put("TOTALSCORE",
                DbValues.encrypt(details.getTripPoints()));
        values.put("TIP",
                DbValues.encrypt(details.getTripTip()));
        values.put("TROPHY",
                DbValues.encrypt(details.getTripTrophy()));
        // Geofence time ranges and speed violations are turned into text by NumberUtils before
        // encryption. loadScore later passes that text back to the list setters.
        values.put("GEOFENCELIST", DbValues.encrypt(NumberUtils
                .timeRangesToString(details.getGeoFenceViolations())));
        values.put("SPEEDLIST", DbValues.encrypt(NumberUtils
                .listToString(details.getSpeedViolations())));

        final long rowInserted = TripDatabaseGateway.insertRow(context, "SCORE",
                values);
        // HASSCORE on the TRIP row is set only after the SCORE insert succeeds, so a failed insert
        // leaves the trip flag as it was. The update's own result is not checked, and the SCORE
        // row id is returned either way.
        if (rowInserted != -1) {
            final String[] selectionArgs = {DbValues.encrypt(details.getTripId())};
            ContentValues hasScoresvalues = new ContentValues();
            hasScoresvalues.put("HASSCORE", DbValues.encryptBoolean(true));
            TripDatabaseGateway.updateRows(context,
                    "TRIP", hasScoresvalues, SqlQueries.tripIdWhereClause(), selectionArgs);
        }
        return rowInserted;
    }

    // ======================Table EVENTS Operations==========================================//

    /**
     * Method to insert Events for particular trip
     *
     * @param events is the object to be stored as row in database
     */
    public long insertEvent(DwEventBean events) {
        // Returns -1 without touching the database for a null event.
        long rowInserted = -1;
        if (events != null) {
            final ContentValues values = new ContentValues();
            values.put("TRIPID",
                    DbValues.encrypt(events.getTripID()));
            // Whole-number fields go through encryptLong and fractional ones (speed change, miles
            // driven) through encryptFloat; value texts use encrypt. Readers get all of them back
            // as decrypted strings.
            values.put("TYPE", DbValues.encryptLong(events
                    .getType()));
            values.put("STARTTIME", DbValues
                    .encryptLong(events.getStartTime()));
            values.put("ENDTIME",
                    DbValues.encryptLong(events.getEndTime()));
            values.put("DURATION",
                    DbValues.encryptLong(events.getDuration()));
            values.put("PREVIOUSVALUE", DbValues.encrypt(events
                    .getValueAtEventDetection()));
            values.put("STARTVALUE", DbValues.encrypt(events
                    .getSampleStartValue()));
            values.put("ENDVALUE", DbValues.encrypt(events
                    .getSampleEndValue()));
            values.put("OCCURRENCELOCATION", DbValues
                    .encrypt(events.getEventOccuranceLocation()));
            values.put("ENDLOCATION", DbValues
                    .encrypt(events.getEventEndLocation()));

            values.put("SIGNALSTRENGTH",
                    DbValues.encryptLong(events.getSignalStrength()));
            values.put("SPEEDCHANGE", DbValues
                    .encryptFloat(events.getSpeedChange()));
            values.put("SENSORDETECTIONMETHEOD", DbValues
                    .encryptLong(events.getSensorDetectionMethod()));
            values.put("MILESDRIVEN", DbValues
                    .encryptFloat(events.getMilesDriven()));

            rowInserted = TripDatabaseGateway.insertRow(context, "EVENTS",
                    values);
        }
        return rowInserted;
    }

    /**
     * Method to fetch Event information for particular trip
     *
     * @param tripId
     * @return List
     */
    public ArrayList<DwEventBean> selectEvents(String tripId) {
        // Unlike loadEvents, this returns a standalone list and updates no trip counters. It
        // returns null, not an empty list, when there is no cursor or no row, so callers must
        // check for null.
        ArrayList<DwEventBean> mEventsList = null;

        // The trip id is encrypted before binding, matching how insertEvent stored TRIPID.
        final String[] selectionArgs = {DbValues.encrypt(tripId)};
        final Cursor cursor = TripDatabaseGateway.queryRows(context, SqlQueries.selectEventsByTrip(),
                selectionArgs);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    DwEventBean mEventBean = null;
                    mEventsList = new ArrayList<DwEventBean>();
                    do {
                        mEventBean = new DwEventBean();
                        mEventBean.setTripID(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("TRIPID"))));
                        mEventBean.setEventId(cursor.getString(cursor
                                .getColumnIndex("ID")));
                        mEventBean.setType(DbValues
                                .decrypt(cursor.getString(cursor
                                        .getColumnIndex("TYPE"))));
                        mEventBean.setStartTime(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("STARTTIME"))));
                        mEventBean.setEndTime(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("ENDTIME"))));
                        mEventBean.setDuration(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("DURATION"))));
                        mEventBean.setValueAtEventDetection(DbValues
                                .decrypt(cursor.getString(cursor
                                        .getColumnIndex("PREVIOUSVALUE"))));
                        mEventBean.setSampleStartValue(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("STARTVALUE"))));
                        mEventBean.setSampleEndValue(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("ENDVALUE"))));
                        mEventBean.setEventOccuranceLocation(DbValues
                                .decrypt(cursor.getString(cursor
                                        .getColumnIndex("OCCURRENCELOCATION"))));
                        mEventBean.setEventEndLocation(DbValues.decrypt(cursor.getString(cursor
                                .getColumnIndex("ENDLOCATION"))));
                        mEventBean.setSignalStrength(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("SIGNALSTRENGTH"))));
                        mEventBean.setMilesDriven(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("MILESDRIVEN"))));
                        mEventBean
                                .setSensorDetectionMethod(DbValues
                                        .decrypt(cursor.getString(cursor
                                                .getColumnIndex("SENSORDETECTIONMETHEOD"))));
                        mEventBean
                                .setSpeedChange(DbValues
                                        .decrypt(cursor.getString(cursor
                                                .getColumnIndex("SPEEDCHANGE"))));

                        mEventsList.add(mEventBean);

                    } while (cursor.moveToNext());
                }
            }
        } catch (IllegalArgumentException exc) {
            // Only IllegalArgumentException is caught here. It goes to the file log when logging
            // is enabled and always to the exception event logger. Any other exception leaves the
            // method after the finally block closes the cursor.
            if (BuildConstants.isLogEnabled) {
                FileLogger.logThrowable("DwDatabaseHandler", exc);
            }

            MintEventLogger.logException(exc);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mEventsList;
    }

    public int getEventCount(String tripId) {
        // Reads the first column of the count query's first row as an int. It stays 0 when there
        // is no cursor, no row or any exception, so a failed count looks the same as a trip with
        // no events.
        int eventCount = 0;
        final String[] selectionArgs = {DbValues.encrypt(tripId)};
        final Cursor cursor = TripDatabaseGateway.queryRows(context, SqlQueries.countEventsByTrip(),
                selectionArgs);

        try {
            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The count is parsed from the column's text. A SQL count result is a plain
                    // number, so it is not passed through DbValues.decrypt.
                    eventCount = Integer.parseInt(cursor.getString(0));
                }
            }
        } catch (IllegalArgumentException exc) {
            FileLogger.logThrowable("DwDatabaseHandler", exc);
        } catch (Exception exc) {
            FileLogger.logThrowable("DwDatabaseHandler", exc);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return eventCount;
    }

    public int getTripCount() {
        // Same pattern for trips of the current enrollment: the count query is built from the
        // context, and 0 is returned on a null cursor, an empty result or any exception.
        int tripcount = 0;
        final Cursor cursor = TripDatabaseGateway.queryRows(context,
                SqlQueries
                        .countCurrentEnrollmentTrips(context));

        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    tripcount = Integer.parseInt(cursor.getString(0));
                }
            }
        } catch (Exception exc) {
            FileLogger.logThrowable("DwDatabaseHandler", exc);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tripcount;
    }

    // ======================Table GPS Trail Operations==========================================//

    /**
     * Method to insert GPS information for each trip
     *
     * @param parameters to be inserted in database
     */
    public long insertGpsTrails(String tripId, Location location) {
        // Returns -1 without writing when the location or the trip id is null.
        long rowInserted = -1;
        if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo("DwDatabaseHandler", "insertGPSTrails  Start gps trail insert ");
        }
        if (location != null && tripId != null) {
            final ContentValues values = new ContentValues();
            values.put("TRIPID", DbValues.encrypt(tripId));
            // Coordinates are stored as one text built from the two doubles; for example 40.5 and
            // -74.25 become "40.5,-74.25". The time is Location.getTime, in milliseconds since the
            // epoch.
            values.put("COORDINATES", DbValues.encrypt(location.getLatitude() + "," + location.getLongitude()));
            values.put("TIMESTAMP", DbValues.encryptLong(location.getTime()));
            rowInserted = TripDatabaseGateway.insertRow(context, "GPSTRAIL",
                    values);
            if (rowInserted != -1) {
                if (BuildConstants.isLogEnabled) {
                    FileLogger.logInfo("DwDatabaseHandler", "insertGPSTrails  gps trail insert success");
                }
            }
        }
        return rowInserted;
    }

    // ======================Table TRIP Operations==========================================//

    /**
     * Method to insert or Update Trips
     *
     * @param mTripBean         to be inserted
     * @param isHistoryPageTrip True if trips are from trip summary
     */
    public long insertOrUpdateTrip(final DwTripBean mTripBean, boolean isHistoryPageTrip) {
        if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo("DwDatabaseHandler", "tripInsertOrUpdate  Start trip Insert or Update ");
        }
        // Returns the update result or insert row id, or -1 when the bean or its id is null or the
        // write fails. Existing non-history trips are updated in place; history trips and new ids
        // are inserted, and each insert is followed by a check for one over-limit trip to delete.
        // Grades are written afterwards when present.
        long rowValue = -1;
        // The current enrollment status is stored as the trip's TYPE, so each row records the
        // status as of its last write.
        int currentEnrollment = EnrollmentUtil.getCurrentEnrollmentStatus(context);
        if (mTripBean != null && mTripBean.getTripId() != null) {
            final ContentValues values = new ContentValues();
            values.put("TRIPID", DbValues.encrypt(mTripBean.getTripId()));
            values.put("MEMBERSHIPID", DbValues.encrypt(mTripBean
                    .getMembershipId()));
            values.put("STARTTIME", DbValues.encryptLong(mTripBean
                    .getStartTime()));
            values.put("ENDTIME", DbValues.encryptLong(mTripBean
                    .getEndTime()));
            // History-page trips take their duration from getDurationForTripHistory; live trips
            // use getDuration.
            if (isHistoryPageTrip) {
                values.put("DURATION", DbValues.encryptLong(mTripBean
                        .getDurationForTripHistory()));
            } else {
                values.put("DURATION", DbValues.encryptLong(mTripBean
                        .getDuration()));
            }
            values.put("DISTANCE", DbValues.encryptFloat(mTripBean
                    .getDistance()));
            values.put("SCORE", DbValues.encrypt(String
                    .valueOf(mTripBean.getTotalGrade())));
            // Values joined with an empty string are turned into text by Java string conversion
            // before encryption, because encrypt takes a string.
            values.put("USERINTERRUPTTYPE", DbValues
                    .encrypt(mTripBean.getUserInterruptType() + ""));
            values.put("SYSTEMINTERRUPTYPE", DbValues
                    .encrypt(mTripBean.getSystemTnterrupType() + ""));

            values.put("EVENTCOUNT", DbValues.encryptLong(mTripBean
                    .getEventCount()));
            values.put("MAXSPEED", DbValues.encryptFloat(mTripBean
                    .getMaxSpeed()));
            values.put("AVGSPEED", DbValues.encryptFloat(mTripBean
                    .getAvgSpeed()));
            values.put("STARTLOCATION", DbValues
                    .encrypt(mTripBean.getStartLocation()));
            values.put("ENDLOCATION", DbValues
                    .encrypt(mTripBean.getEndLocation()));
            values.put("REMOVEDSTATUS", DbValues
                    .encryptBoolean(mTripBean.isRemovedStatus()));
            values.put("REMOVALCODE", DbValues
                    .encrypt(mTripBean.getRemovalCode() + ""));
            values.put("TERMINATIONTYPE", DbValues
                    .encrypt(mTripBean.getTerminationType()));
            values.put("SUBMITTED", DbValues
                    .encryptBoolean(mTripBean.isSubmitted()));
            values.put("DRIVERNOTDRIVER", DbValues
                    .encryptLong(mTripBean.getNotActualDriver()));
            // Every write, including an update of a trip already marked, resets
            // REMOVEDTRIPSUBMITTEDSTATUS to false.
            values.put("REMOVEDTRIPSUBMITTEDSTATUS",
                    DbValues.encryptBoolean(false));
            values.put("GPSCOORDFILENAME", DbValues
                    .encrypt(mTripBean.getGpsCoordFileName()));

            values.put("TROPHY", DbValues
                    .encrypt(mTripBean.getRewardsTrophy()));
            values.put("IDLETIME", DbValues.encryptLong(mTripBean
                    .getIdleTime()));
            values.put("OVERSPEED", DbValues.encryptFloat(mTripBean
                    .getMileAtorOverSpeed()));
            values.put("TRIPMILES", DbValues.encrypt(mTripBean
                    .getTripMilesAsString()));
            values.put("ACCELINTERVAL", DbValues.encrypt(mTripBean.getAccelerationCountListString()));
            values.put("BRAKEINTERVAL", DbValues.encrypt((mTripBean.getBreakingCountListString())));
            values.put("TYPE", DbValues.encryptLong(currentEnrollment));
            values.put("HASSCORE", DbValues.encryptBoolean((mTripBean.getHasScore())));
            values.put("REMOVEDBYUSER", DbValues.encryptBoolean(mTripBean.getTripRemovedByUser()));
            // Stored as the text "true" or "false", which selectTrips parses back with
            // Boolean.parseBoolean.
            values.put("TRIPHISTORY", DbValues.encrypt(String.valueOf(isHistoryPageTrip)));
            final String[] selectionArgs = {DbValues.encrypt(mTripBean.getTripId())};
            // The existence check needs only the row count, so its cursor is closed before any
            // write. If the check fails, the count stays 0 and the trip is inserted.
            final Cursor cursor = TripDatabaseGateway.queryRows(context,
                    SqlQueries
                            .selectTripById(), selectionArgs);
            int cursorCount = 0;
            try {
                if (cursor != null)
                    cursorCount = cursor.getCount();
            } catch (Exception e) {
                FileLogger.logThrowable("DwDatabaseHandler", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // History trips are always inserted, never updated, even when a row with the same id
            // already exists. The over-limit cleanup runs only on the insert path.
            if (cursorCount > 0 && !isHistoryPageTrip) { // Update old trip

                rowValue = TripDatabaseGateway.updateRows(context, "TRIP", values,
                        SqlQueries.tripIdWhereClause(), selectionArgs);
                if (rowValue != -1) {
                    if (BuildConstants.isLogEnabled) {
                        FileLogger.logInfo("DwDatabaseHandler", "tripInsertOrUpdate   trip Update success ");
                    }
                }
            } else { // Insert new trip
                rowValue = TripDatabaseGateway.insertRow(context, "TRIP", values);
                if (rowValue != -1) {
                    if (BuildConstants.isLogEnabled) {
                        FileLogger.logInfo("DwDatabaseHandler", "tripInsertOrUpdate   trip insert success ");
                    }
                }

                if (BuildConstants.isLogEnabled) {
                    FileLogger.logInfo("DwDatabaseHandler", "Trip Details: " + mTripBean.toString());
                }

                // if the use has reached max trips to be saved, delete the old
                // versions
                final DwTripBean oldTrip = selectOldTrips();
                // selectOldTrips goes through selectTrips, so only trips that pass its enrollment
                // and grade or score rules are candidates. When one is found, its GPS log file is
                // deleted by name and then TRIP rows matching tripCleanupWhere are removed.
                if (oldTrip != null) {
                    if (BuildConstants.isLogEnabled) {
                        FileLogger.logInfo("DwDatabaseHandler", "Deleting old Trip : " + oldTrip.getTripId());
                    }
                    // deleting trip logger files
                    if (BuildConstants.isLogEnabled) {
                        FileLogger.logInfo("DwDatabaseHandler", "Deleting old Trip files : " + oldTrip.getGpsCoordFileName());
                    }
                    FileUtil.deleteLogFile(oldTrip.getGpsCoordFileName());
                    // deleting the trip from database
                    TripDatabaseGateway.deleteRows(context, "TRIP", SqlQueries
                            .tripCleanupWhere());
                }

            }
            // Grades are written only when at least one of the braking, acceleration or speed
            // grades is set and the trip write did not return -1. isHistoryPageTrip is passed as
            // force, so history trips always insert a new GRADE row.
            if (mTripBean.getBrakingGrade() != null
                    || mTripBean.getAccelerationGrade() != null
                    || mTripBean.getSpeedViolationGrade() != null) {
                if (rowValue != -1) {
                    insertOrUpdateGrade(mTripBean, isHistoryPageTrip);
                }
            }
        }
        return rowValue;

    }//insertOrUpdateTrip

    /**
     * Method to update Submitting status of trip
     *
     * @param tripId
     */
    public void updateTripSubmittedStatus(final String tripId) {

        // Sets SUBMITTED to the encrypted true on the matching trip. Nothing is returned, so
        // callers cannot tell whether a row matched.
        if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo("DwDatabaseHandler", "updateTripSubmitdStatus  Start update Trip Submitd Status ");
        }

        final ContentValues values = new ContentValues();
        values.put("SUBMITTED",
                DbValues.encryptBoolean(true));
        final String[] selectionArgs = {DbValues.encrypt(tripId)};
        final long value = TripDatabaseGateway.updateRows(context, "TRIP", values,
                SqlQueries.tripIdWhereClause(), selectionArgs);
        if (value != -1) {
            if (BuildConstants.isLogEnabled)
                FileLogger.logInfo("DwDatabaseHandler", "Trip submission update successfully");
            if (BuildConstants.isLogEnabled) {
                FileLogger.logInfo("DwDatabaseHandler", "updateTripSubmitdStatus   update Trip Submitd Status success ");
            }
        }
    }//updateTripSubmittedStatus

    /**
     * Method to update the termination type of trip
     *
     * @param tripId
     * @return
     */
    public int updateTripInProgressAsTerminated(final String tripId) {
        if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo("DwDatabaseHandler", "updateTripInProgressAsTerminated   update TripInProgressAsTerminated started");
        }
        // Writes termination type 2 and user interrupt type 1 as encrypted longs. Returns the
        // gateway's result narrowed to int, which stays -1 on failure.
        int result = -1;
        ContentValues values = new ContentValues();
        values.put("TERMINATIONTYPE", DbValues.encryptLong(2));
        values.put("USERINTERRUPTTYPE", DbValues.encryptLong(1));
        String[] selectionArgs = {DbValues.encrypt(tripId)};
        result = (int) TripDatabaseGateway.updateRows(context, "TRIP", values,
                "TRIPID=?", selectionArgs);
        if (result != -1) {
            if (BuildConstants.isLogEnabled) {
                FileLogger.logInfo("DwDatabaseHandler", "updateTripInProgressAsTerminated   update TripInProgressAsTerminated suceess");
            }
        }
        return result;
    }//updateTripInProgressAsTerminated


    /**
     * Method to change the trip type of all trips having the given type
     *
     * @param transitionId
     * @param tripType
     */
    public void updateTripType(final int transitionId, final int tripType) {
        // Rewrites TYPE on every TRIP row whose stored TYPE equals the encrypted decimal text of
        // transitionId, in a single update. The result is discarded.
        final ContentValues values = new ContentValues();
        values.put("TYPE", DbValues.encryptLong(tripType));
        final String[] selectionArgs = {DbValues.encrypt(String.valueOf(transitionId))};
        TripDatabaseGateway.updateRows(context, "TRIP", values,
                "TYPE=?", selectionArgs);
    }//updateTripType

    /**
     * Marks the trip as interrupted by the user
     *
     * @return
     */
    public int updateTripAsInterrupted(final String tripId) {
        // Same shape as updateTripInProgressAsTerminated but with termination type 6. The gateway
        // result goes back to the caller without logging.
        final ContentValues values = new ContentValues();
        values.put("TERMINATIONTYPE", DbValues.encryptLong(6));
        values.put("USERINTERRUPTTYPE", DbValues.encryptLong(1));
        String selectionArgs[] = {DbValues.encrypt(tripId)};
        return (int) TripDatabaseGateway.updateRows(context, "TRIP", values,
                "TRIPID=?", selectionArgs);
    }

    /**
     * Method to update removed status of trip
     */
    public int removeTrip(final String tripId, final String removalCode) {
        // Removal is a flag update, not a delete: the row keeps its data and gets the removal
        // code, with REMOVEDSTATUS and REMOVEDBYUSER set to true.
        if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo("DwDatabaseHandler", "removeTrip  remove Trip started ");
        }
        int result;
        final ContentValues values = new ContentValues();
        values.put("REMOVALCODE", DbValues
                .encrypt(removalCode));
        values.put("REMOVEDSTATUS", DbValues.encryptBoolean(true));
        values.put("REMOVEDBYUSER", DbValues.encryptBoolean(true));
        final String[] selectionArgs = {DbValues.encrypt(tripId)};
        result = (int) TripDatabaseGateway.updateRows(context, "TRIP", values,
                "TRIPID=?", selectionArgs);
        if (result != -1) {
            if (BuildConstants.isLogEnabled)
                FileLogger.logInfo("DwDatabaseHandler", "removeTrip  remove Trip success ");
        }
        // The local trip-removed broadcast is sent whatever the update returned, so receiving it
        // does not by itself mean a row changed.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.syvadex.drivewise.LocalBroadcastAction.tripremoved"));
        return result;
    }//removeTrip

    /**
     * Method to delete local trip
     */
    public void deleteTrip(String tripId) {
        // Deletes through the gateway with the encrypted id as the only argument. Unlike
        // removeTrip, this sends no broadcast, and it logs its start even when logging is
        // disabled.
        FileLogger.logInfo("DwDatabaseHandler", "updateTripRemovedStatus  Start update Trip Removed Status ");
        final String[] selectionArgs = {DbValues.encrypt(tripId)};
        final long value = TripDatabaseGateway.deleteRows(context, "TRIP", "TRIPID",
                selectionArgs);
        if (value != -1) {
            if (BuildConstants.isLogEnabled)
                FileLogger.logInfo("DwDatabaseHandler", "deleteTrip   delete Trip Status success ");
        }
    }

    /**
     * Method to fetch all removed trips information
     *
     * @return List
     */
    public ArrayList<DwTripBean> selectRemovedTrips() {
        // Only trip id, membership id and removal code are filled; events, grades, scores and
        // other trip fields keep bean defaults. Returns an empty list, not null, when nothing
        // matches.
        ArrayList<DwTripBean> tripList = new ArrayList<DwTripBean>();

        final Cursor cursor = TripDatabaseGateway.queryRows(context,
                SqlQueries
                        .selectRemovedSubmittedTrips());
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        DwTripBean tripBean = new DwTripBean();
                        tripBean.setTripId(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("TRIPID"))));
                        tripBean.setMembershipId(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("MEMBERSHIPID"))));
                        tripBean.setRemovalCode(DbValues
                                .decrypt(cursor
                                        .getString(cursor
                                                .getColumnIndex("REMOVALCODE"))));
                        tripList.add(tripBean);

                    } while (cursor.moveToNext());
                }
            }
        } catch (IllegalArgumentException exc) {
            FileLogger.logThrowable("DwDatabaseHandler", exc);
        } catch (Exception exc) {
            FileLogger.logThrowable("DwDatabaseHandler", exc);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tripList;
    }//selectRemovedTrips

    /**
     * Method to fetch all Gps Trail data file names
     *
     * @return List
     */
    public String[] getGpsCoordFileNames() {

        // Collects decrypted file names from the terminated-files query. An exception part-way
        // through keeps the names read so far.
        final Vector<String> tripLogFileNames = new Vector<String>();

        final Cursor cursor = TripDatabaseGateway.queryRows(context, SqlQueries
                .selectTerminatedGpsFiles());
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        tripLogFileNames.add(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("GPSCOORDFILENAME"))));
                    } while (cursor.moveToNext());
                }
            }
        } catch (IllegalArgumentException exc) {
            FileLogger.logThrowable("DwDatabaseHandler", exc);
        } catch (Exception exc) {
            FileLogger.logThrowable("DwDatabaseHandler", exc);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        String[] tripLogFileNamesArray = null;

        // The result is null, not an empty array, when no name was found, so callers must check
        // before iterating.
        if (tripLogFileNames != null && tripLogFileNames.size() > 0) {
            tripLogFileNamesArray = new String[tripLogFileNames.size()];
            tripLogFileNames.copyInto(tripLogFileNamesArray);
        }

        return tripLogFileNamesArray;
    }//getGpsCoordFileNames

    /**
     * Method to update challenge_points and challenge_tripids.
     */
    public void updateChallengeInfo(String tripId, String completedChllengeId, String points) {
        // Both values are encrypted as text and written to the matching TRIP row. The update
        // result is not checked.
        ContentValues values = new ContentValues();
        values.put("COMPLETED_CHALLENGE_IDS", DbValues.encrypt(completedChllengeId));
        values.put("EARNED_CHALLENGE_POINTS", DbValues.encrypt(points));
        String selectionArgs[] = {DbValues.encrypt(tripId)};
        TripDatabaseGateway.updateRows(context, "TRIP", values, SqlQueries.tripIdWhereClause(), selectionArgs);
    }

    /**
     * Method to fetch the challenge points earned on a trip
     *
     * @param
     * @return points
     */
    public int getTripCountFor(String tripIdbean) {
        // Returns the integer in the first column of the earned-challenge-points query for this
        // trip. It is 0 when there is no row, the value decrypts to null, or parsing fails.
        // Example: stored "25" gives 25, while "25.5" throws NumberFormatException, is caught, and
        // gives 0.
        String[] selectionArgs = {DbValues.encrypt(tripIdbean)};
        String query = SqlQueries.selectEarnedChallengePoints();
        final Cursor cursor = TripDatabaseGateway.queryRows(context, query, selectionArgs);
        int mbean = 0;

        try {
            if (cursor != null) {
                // moveToFirst returns false for an empty result, which replaces the getCount check
                // used by other readers.
                if (cursor.moveToFirst()) {
                    String strPoints = DbValues.decrypt(cursor.getString(0));
                    if (strPoints != null) {
                        mbean = Integer.parseInt(strPoints);
                    }
                }
            }

        } catch (IllegalArgumentException ex) {
            FileLogger.logThrowable("DwDatabaseHandler", ex);
        } catch (Exception ex) {
            FileLogger.logThrowable("DwDatabaseHandler", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mbean;
    }

    /**
     * Method to fetch the completed challenge ids of a specific trip
     *
     * @param
     * @return completed challenge ids
     */
    public String getTripValue(String tripID) {
        // Returns the decrypted first column of the completed-challenge-ids query for the trip, or
        // null when there is no row or an exception occurs.
        String mbean = null;
        String[] selectionArgs = {DbValues.encrypt(tripID)};
        String query = SqlQueries.selectCompletedChallengeIds();
        final Cursor cursor = TripDatabaseGateway.queryRows(context, query, selectionArgs);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    mbean = DbValues.decrypt(cursor.getString(0));
                }
            }

        } catch (IllegalArgumentException ex) {
            FileLogger.logThrowable("DwDatabaseHandler", ex);
        } catch (Exception ex) {
            FileLogger.logThrowable("DwDatabaseHandler", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mbean;
    }

    /**
     * This method clears old entries if any and inserts new documents into db
     *
     * @param
     */
    public long insertDocuments(List<DocumentInfo> documentsInfo) {
        // Before each insert, existing rows with the document's content type are deleted, so a new
        // document replaces older ones of its type. Example: a list with two documents of type X
        // leaves only the second. Only the last insert's row id is returned; -1 means the list was
        // null or empty, or the last insert failed.
        if (BuildConstants.isLogEnabled)
            FileLogger.logInfo("DwDatabaseHandler", "Document :  Start Inserting Document");
        long rowInserted = -1;
        if (documentsInfo != null && documentsInfo.size() > 0) {
            for (DocumentInfo document : documentsInfo) {

                // The argument is the document's type code, not its internal id;
                // deleteDocumentsByType matches it against DOCUMENT_CONTENT_TYPE. A null type code
                // deletes nothing.
                deleteDocumentsByType(document.getDocumentTypeCd());

                final ContentValues values = new ContentValues();
                values.put("DOCUMENT_INTERNAL_ID",
                        DbValues.encrypt(document.getInternalDocumentId()));
                values.put("DOCUMENT_CONTENT_TYPE",
                        DbValues.encrypt(document.getDocumentTypeCd()));
                values.put("DOCUMENT_CONTENT_INFO",
                        DbValues.encrypt(document.getDocumentContentInfo()));
                values.put("DOCUMENT_ACCEPTANCE_REQUIRED",
                        DbValues.encryptBoolean(document.isAcceptanceRequiredInd()));
                // New rows start as "P" for the user status, false for the server status and 0 for
                // the accepted date. selectPendingDocuments and selectDocumentsToUpload read these
                // defaults.
                values.put("USER_ACCEPTED_STATUS",
                        DbValues.encrypt("P"));
                values.put("SERVER_ACCEPTED_STATUS",
                        DbValues.encryptBoolean(false));
                values.put("TBL_DOCUMENT_ACCEPTED_DATE",
                        DbValues.encryptLong(0));

                rowInserted = TripDatabaseGateway.insertRow(context, "DOCUMENTS",
                        values);
                if (BuildConstants.isLogEnabled)
                    FileLogger.logInfo("DwDatabaseHandler", "Document : " + document.toString());
            }
        }
        return rowInserted;
    }

    public void deleteDocumentsByType(String internalDocId) {
        // Does nothing when the context or the type code is null. Otherwise removes DOCUMENTS rows
        // whose DOCUMENT_CONTENT_TYPE equals the encrypted code.
        if (context == null || internalDocId == null) {
            return;
        }
        String[] sampleSelectionArgs = new String[]{DbValues.encrypt(internalDocId)};
        if (TripDatabaseGateway.deleteRows(context, "DOCUMENTS",
                "DOCUMENT_CONTENT_TYPE", sampleSelectionArgs) != -1) {
            if (BuildConstants.isLogEnabled)
                FileLogger.logInfo("DwDatabaseHandler",
                        "Delete old doc status success");
        }
    }

    /**
     * This method selects  all the documents from db
     *
     * @param
     */
    public List<DocumentInfo> selectDocuments() {
        // Reads every DOCUMENTS row into DocumentInfo objects. Returns null, not an empty list,
        // when there is no cursor or no row.
        List<DocumentInfo> mbean = null;
        if (BuildConstants.isLogEnabled)
            FileLogger.logInfo("DwDatabaseHandler", "Document  Start Inserting Document");
        String query = SqlQueries.selectAllDocuments();
        final Cursor cursor = TripDatabaseGateway.queryRows(context, query,
                (String[]) null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    mbean = new ArrayList<DocumentInfo>();
                    do {
                        DocumentInfo documentInfo = new DocumentInfo();
                        // Boolean.valueOf on the decrypted text gives true only for "true" in any
                        // case, so a null value becomes false.
                        documentInfo.setAcceptanceRequiredInd(Boolean.valueOf(DbValues
                                .decrypt(cursor
                                        .getString(cursor
                                                .getColumnIndex("DOCUMENT_ACCEPTANCE_REQUIRED")))));
                        documentInfo
                                .setDocumentContentInfo(DbValues.decrypt(cursor
                                        .getString(cursor
                                                .getColumnIndex("DOCUMENT_CONTENT_INFO"))));
                        documentInfo.setDocumentTypeCd(DbValues.decrypt(cursor
                                .getString(cursor
                                        .getColumnIndex("DOCUMENT_CONTENT_TYPE"))));
                        documentInfo
                                .setInternalDocumentId(DbValues.decrypt(cursor
                                        .getString(cursor
                                                .getColumnIndex("DOCUMENT_INTERNAL_ID"))));

                        documentInfo
                                .setAcceptedByUser(DbValues.decrypt(cursor
                                        .getString(cursor
                                                .getColumnIndex("USER_ACCEPTED_STATUS"))));

                        documentInfo.setUploadedToServer(Boolean.valueOf(DbValues
                                .decrypt(cursor
                                        .getString(cursor
                                                .getColumnIndex("SERVER_ACCEPTED_STATUS")))));
                        // The accepted date was written with encryptLong, yet it is handed back as
                        // the decrypted text.
                        documentInfo
                                .setDocAcceptedByUserDate(DbValues.decrypt(cursor
                                        .getString(cursor
                                                .getColumnIndex("TBL_DOCUMENT_ACCEPTED_DATE"))));
                        mbean.add(documentInfo);
                    } while (cursor.moveToNext());
                }
            }
        } catch (IllegalArgumentException ex) {
            FileLogger.logThrowable("DwDatabaseHandler", ex);
        } catch (Exception ex) {
            FileLogger.logThrowable("DwDatabaseHandler", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mbean;
    }

    /**
     * This method selects  all the pending documents from DB
     *
     * @param
     */
    public List<DocumentInfo> selectPendingDocuments() {

        // A document is pending when it requires acceptance and its user status is null or
        // anything other than "A" in any case, so "P" and "D" both count. Always returns a list,
        // empty when selectDocuments returns null.
        List<DocumentInfo> allDocuments = selectDocuments();
        List<DocumentInfo> mBean = new ArrayList<DocumentInfo>();
        if (allDocuments != null) {
            for (DocumentInfo documentInfo : allDocuments) {
                String acceptedStatus = documentInfo.isAcceptedByUser();
                //pending documents
                if (documentInfo.isAcceptanceRequiredInd()
                        && (acceptedStatus == null || !acceptedStatus
                        .equalsIgnoreCase("A"))) {
                    mBean.add(documentInfo);
                }
            }

        }
        return mBean;
    }

    /**
     * Gets all the documents which are required to be uploaded to server,
     * i.e. : only documents which are accepted by user and status is not uploaded
     *
     * @return
     */
    public List<DocumentInfo> selectDocumentsToUpload() {
        // Filters selectDocuments' list in place through the iterator, which avoids
        // ConcurrentModificationException. A document is kept when it requires acceptance, is not
        // yet uploaded and has a user status other than "P", such as "A" or "D". The result is
        // null when selectDocuments found nothing.
        List<DocumentInfo> allDocuments = selectDocuments();

        if (allDocuments != null && allDocuments.size() != 0) {
            Iterator<DocumentInfo> iter = allDocuments.iterator();
            DocumentInfo documentInfo;
            while (iter.hasNext()) {
                documentInfo = iter.next();
                //not pending documents
                if (!documentInfo.isAcceptanceRequiredInd()) {
                    iter.remove();
                } else {
                    if (documentInfo.isUploadedToServer()) {
                        iter.remove();
                    } else {
                        String status = documentInfo.isAcceptedByUser();
                        // The comparison ignores case, so "p" is dropped as well.
                        if (status.equalsIgnoreCase("P")) {
                            iter.remove();
                        }
                    }
                }
            }
        }
        return allDocuments;
    }

    /**
     * Method to update the document accepted by user status
     *
     * @param internalDocumentId
     */
    public void updateDocumentAcceptedStatus(String internalDocumentId, String acceptedStatus) {
        // After the new user status is stored, the server flag is cleared, so a document whose
        // status is not "P" qualifies again for selectDocumentsToUpload.
        final ContentValues values = new ContentValues();
        values.put("USER_ACCEPTED_STATUS", DbValues.encrypt(acceptedStatus));
        final String[] selectionArgs = {DbValues.encrypt(internalDocumentId)};
        TripDatabaseGateway.updateRows(context, "DOCUMENTS", values,
                SqlQueries.documentIdWhereClause(), selectionArgs);

        updateDocumentServerStatus(internalDocumentId, false);
    }

    /**
     * Method to update all the documents accepted to be declined
     */
    public void declineAllDocuments() {
        // With no where clause or arguments, the update is not limited to any one document. Every
        // row is marked "D" and then reset to not uploaded.
        final ContentValues values = new ContentValues();
        values.put("USER_ACCEPTED_STATUS", DbValues.encrypt("D"));
        TripDatabaseGateway.updateRows(context, "DOCUMENTS", values,
                null, null);
        resetServerAcceptedStatus();

    }

    /**
     * Method to mark all the documents as not uploaded to server
     */
    public void resetServerAcceptedStatus() {
        // Same unrestricted update, clearing the uploaded flag on every document row.
        final ContentValues values = new ContentValues();
        values.put("SERVER_ACCEPTED_STATUS", DbValues.encryptBoolean(false));
        TripDatabaseGateway.updateRows(context, "DOCUMENTS", values,
                null, null);
    }

    /**
     * Method to update the document uploaded to server status
     *
     * @param internalDocumentId
     * @param hasBeenUploadedToServer
     */
    public void updateDocumentServerStatus(String internalDocumentId, boolean hasBeenUploadedToServer) {
        // Sets the uploaded flag for one document, matched by its encrypted internal id through
        // documentIdWhereClause. updateDocumentAcceptedStatus calls it with false.
        final ContentValues values = new ContentValues();
        values.put("SERVER_ACCEPTED_STATUS", DbValues.encryptBoolean(hasBeenUploadedToServer));
        final String[] selectionArgs = {DbValues.encrypt(internalDocumentId)};
        TripDatabaseGateway.updateRows(context, "DOCUMENTS", values,
                SqlQueries.documentIdWhereClause(), selectionArgs);
    }

    /**
     * Method to check any document accepted by user exists.
     *
     * @return
     */
    public boolean hasAcceptedDocuments() {
        if (BuildConstants.isLogEnabled)
            FileLogger.logInfo("DwDatabaseHandler", "Document Checking User Accepted Document Status");
        // Binds the encrypted true flag and "A" to the pending-acceptance query. Returns true only
        // when that query matches no row; a non-empty result gives false, and so does an exception
        // while counting.
        final String[] selectionArgs = {DbValues.encryptBoolean(true),
                DbValues.encrypt("A")};
        String query = SqlQueries.documentsPendingAcceptance();
        final Cursor cursor = TripDatabaseGateway.queryRows(context, query,
                selectionArgs);
        int cursorCount = 0;
        try {
            if (cursor != null) {
                cursorCount = cursor.getCount();
            }
        } catch (Exception e) {
            if (BuildConstants.isLogEnabled)
                FileLogger.logThrowable("DwDatabaseHandler", e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (cursorCount > 0) {
            return false;
        }
        return true;

    }

    /**
     * Method to check any document declined by user exists.
     *
     * @return
     */
    public boolean hasDeclinedDocuments() {
        if (BuildConstants.isLogEnabled)
            FileLogger.logInfo("DwDatabaseHandler", "Document Checking User Declined Document Status");
        // Binds the encrypted true flag and "D" to the status query and returns true when at least
        // one row matches. An exception also gives true, the opposite default from
        // hasAcceptedDocuments.
        final String[] selectionArgs = {DbValues.encryptBoolean(true),
                DbValues.encrypt("D")};
        String query = SqlQueries.selectDocumentsByStatus();
        final Cursor cursor = TripDatabaseGateway.queryRows(context, query,
                selectionArgs);
        int cursorCount = 0;
        try {
            if (cursor != null) {
                cursorCount = cursor.getCount();
            }
        } catch (Exception e) {
            if (BuildConstants.isLogEnabled)
                FileLogger.logThrowable("DwDatabaseHandler", e);
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (cursorCount > 0) {
            return true;
        }
        return false;

    }

    /**
     * Method to get the single instance of database
     *
     * @param context is the application context
     * @return DwDatabaseHandler
     */
    public static DwDatabaseHandler getInstance(Context context) {
        // Creates the instance on the first call and returns it afterwards. The context passed to
        // later calls is ignored, so the first caller's context is the one every method uses.
        if (instance != null) {
            return instance;
        } else {
            instance = new DwDatabaseHandler(context);
            return instance;
        }
    }

    public long countPendingDocuments() {
        final String[] selectionArgs = {DbValues.encryptBoolean(true), DbValues.encryptBoolean(false)};
        String query = SqlQueries.documentsPendingAcceptance();
        return TripDatabaseGateway.deleteRows(context, "DOCUMENTS",
                query);
    }

    public long countDocuments() {
        return TripDatabaseGateway.deleteRows(context, "DOCUMENTS", null);
    }

    public ArrayList<DwTripBean> selectLatestTrip() {
        // Runs the ordered current-enrollment query through selectTrips, whose start-time sort
        // decides which trip comes first. Returns a one-element list with that trip, or null when
        // there is none.
        ArrayList<DwTripBean> tripList = selectTrips(SqlQueries.selectCurrentEnrollmentTripsOrdered(context));
        ArrayList<DwTripBean> tripListOutPut = null;
        if (tripList != null && tripList.size() > 0) {
            tripListOutPut = new ArrayList<>();
            tripListOutPut.add(tripList.get(0));
        }
        return tripListOutPut;
    }

}//Class
