/*
 * Builds the SQL text used on the TRIP, GRADE, SCORE, GPSTRAIL, EVENTS and DOCUMENTS tables. Many
 * methods return fixed text with "?" placeholders; the caller binds those values in stored form,
 * as tripExists does with DbValues.encrypt(tripId). Others embed encrypted literals directly, and
 * three read the current enrollment from EnrollmentUtil each time they are called. Some return
 * only a WHERE fragment for the delete and update helpers in TripDatabaseGateway, not a full
 * statement.
 */
package unnamed;

import android.content.Context;

/**
 * Service providing methods for returning generic SQL queries for performing basic SQL tasks on SQLite database tables.
 */
public class SqlQueries implements SqlConstants {

    //Trip table
    public static String tripIdWhereClause() {
        // A complete condition with one placeholder, suited to updateRows. DwDatabaseAdapter's
        // batched delete needs a bare column name instead, because it appends "= ?" itself.
        return "TRIPID = ? ";
    }

    /**
     * Returns the same text as tripIdWhereClause.
     */
    public static String tripIdWhereClauseCopy() {
        return "TRIPID = ? ";
    }

    public static String tripCleanupWhere() {
        // Matches only the oldest row (smallest rowid), and only while TRIP holds more than 100
        // rows. With 101 rows, one delete removes the oldest and leaves 100; with 100 rows nothing
        // matches, so it trims one row per call.
        return "rowid= (select min(rowid) from trip ) and (select count(*) from trip )>100";
    }

    public static String selectAllTrips() {
        return
                "select * from " +
                        "TRIP";
    }

    //Grade table
    public static String selectGradeTripIds() {
        // Selects only TRIPID, so a caller can check whether a grade exists for a trip by the row
        // count.
        return
                "select " +
                        "TRIPID" +
                        " from " +
                        "GRADE" +
                        " where " +
                        "TRIPID" +
                        " = ? ";
    }

    public static String selectGradeByTrip() {
        return
                "select * from " +
                        "GRADE" +
                        " where " +
                        "TRIPID" +
                        " = ? ";
    }

    //Score table
    public static String selectScoreByTrip() {
        return "select * from " +
                "SCORE" +
                " where " +
                "TRIPID" +
                " = ? ";
    }

    public static String selectTripById() {
        return "select * from " +
                "TRIP" +
                " where " +
                "TRIPID" +
                " = ? ";
    }

    public static String selectCurrentEnrollmentTrips(Context context) {
        // Read on every call, so the filter uses the enrollment at the moment the query is built.
        int currentEnrollment = EnrollmentUtil.getCurrentEnrollmentStatus(context);
        if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo("DatabaseDebuging", "currentEnrollment " + currentEnrollment);
        }
        // Keeps trips that are not removed, whose DRIVERNOTDRIVER is the encrypted "0", whose TYPE
        // is the encrypted current enrollment, and whose termination type is neither 22 nor 13.
        // Returns them newest first by rowid, at most 100.
        return "select * from " +
                "TRIP" +
                " where " +
                "REMOVEDSTATUS" +
                "='" + DbValues.encryptBoolean(false) +
                "' AND " +
                "DRIVERNOTDRIVER" +
                "='" + DbValues.encrypt("0") +
                "' AND " +
                "TYPE" +
                " = '" + DbValues.encryptLong(currentEnrollment) + "'" +
                " AND " +
                "TERMINATIONTYPE" +
                "!='" + DbValues.encryptLong(22) + "'" +
                " AND " +
                "TERMINATIONTYPE" +
                "!='" + DbValues.encryptLong(13) + "'" +
                " ORDER BY ROWID DESC LIMIT 100\t";
    }



    public static String selectCurrentEnrollmentTripsOrdered(Context context) {
        int currentEnrollment = EnrollmentUtil.getCurrentEnrollmentStatus(context);
        if (BuildConstants.isLogEnabled) {
            FileLogger.logInfo("DatabaseDebuging", "currentEnrollment " + currentEnrollment);
        }
        // Same filter as selectCurrentEnrollmentTrips, but in ascending rowid order with no limit,
        // so it returns every match, oldest first.
        return "select * from " +
                "TRIP" +
                " where " +
                "REMOVEDSTATUS" +
                "='" + DbValues.encryptBoolean(false) +
                "' AND " +
                "DRIVERNOTDRIVER" +
                "='" + DbValues.encrypt("0") +
                "' AND " +
                "TYPE" +
                " = '" + DbValues.encryptLong(currentEnrollment) + "'" +
                " AND " +
                "TERMINATIONTYPE" +
                "!='" + DbValues.encryptLong(22) + "'" +
                " AND " +
                "TERMINATIONTYPE" +
                "!='" + DbValues.encryptLong(13) + "'" +
                " ORDER BY ROWID";
    }

    //Trip statuses
    public static String selectTerminatedTrips() {
        // Selects trips with termination type 22, the value left out of the enrollment lists and
        // the unsubmitted list.
        return "select * from " +
                "TRIP" +
                " where " +
                "TERMINATIONTYPE" +
                " = " +
                "'" + DbValues.encryptLong(22) + "'" +
                " ";
    }

    public static String selectRemovedUnsubmittedTrips() {
        // Both flags are compared against encryptBoolean output, so they only match values that
        // were stored through the same encoding.
        return "select * from " +
                "TRIP" +
                " where " +
                "REMOVEDBYUSER" +
                "= " +
                "'" + DbValues.encryptBoolean(true) + "'" +
                " AND " +
                "SUBMITTED" +
                "= " +
                "'" + DbValues.encryptBoolean(false) + "'";
    }

    public static String selectTripsOverLimit() {
        // The same oldest-row-over-100 condition as tripCleanupWhere, but as a SELECT, so it
        // returns the row that condition would delete.
        return "select * from " +
                "TRIP" +
                " where " +
                "rowid= (select min(rowid) from trip ) and (select count(*) from trip )>100";
    }
    public static String selectUnsubmittedTrips() {
        // Leaves out only termination type 22; unlike the enrollment queries, type 13 trips are
        // included.
        return "select * from " +
                "TRIP" +
                " where " +
                "SUBMITTED" +
                "='" +
                DbValues.encryptBoolean(false) +
                "'" +
                " AND " +
                "TERMINATIONTYPE" +
                "!='" +
                DbValues.encryptLong(22) +
                "'";
    }

    public static String countCurrentEnrollmentTrips(Context context) {
        int currentEnrollment = EnrollmentUtil.getCurrentEnrollmentStatus(context);
        // Counts the same set that selectCurrentEnrollmentTripsOrdered returns, without the
        // 100-row cap of selectCurrentEnrollmentTrips.
        return "select count(*) from " +
                "TRIP" +
                " where " +
                "REMOVEDSTATUS" +
                "='" + DbValues.encryptBoolean(false) +
                "' AND " +
                "DRIVERNOTDRIVER" +
                "='" + DbValues.encrypt("0") +
                "' AND " +
                "TYPE" +
                " = '" + DbValues.encryptLong(currentEnrollment) + "'" +
                " AND " +
                "TERMINATIONTYPE" +
                "!='" + DbValues.encryptLong(22) + "'" +
                " AND " +
                "TERMINATIONTYPE" +
                "!='" + DbValues.encryptLong(13) + "'";
    }

    public static String selectRemovedSubmittedTrips() {
        // One encrypted true is used for both SUBMITTED and REMOVEDSTATUS, while
        // REMOVEDTRIPSUBMITTEDSTATUS must be the encrypted false.
        String status = DbValues.encryptBoolean(true);
        return "select * from " +
                "TRIP" +
                " where " +
                "SUBMITTED" +
                "=" +
                "'" + status + "'" +
                " and " +
                "REMOVEDTRIPSUBMITTEDSTATUS" +
                "=" +
                "'" + DbValues.encryptBoolean(false) + "'" +
                " and " +
                "REMOVEDSTATUS" +
                "=" +
                "'" + status + "'";
    }

    public static String selectTerminatedGpsFiles() {
        // Returns only the GPS file name column of type-22 trips.
        return "select " +
                "GPSCOORDFILENAME" +
                " from " +
                "TRIP" +
                " where " +
                "TERMINATIONTYPE" +
                "=" +
                "'" + DbValues.encryptLong(22) + "'";
    }

    //GPS coordinates
    public static String selectGpsTrailByTrip() {
        return "select * from " +
                "GPSTRAIL" +
                " where " +
                "TRIPID" +
                " = ? ";
    }

    //Events
    public static String selectEventsByTrip() {
        return "select * from " +
                "EVENTS" +
                " where " +
                "TRIPID" +
                " = ? ";
    }

    public static String countEventsByTrip() {
        // Always gives a single row holding the count, 0 when there are no events.
        return "select count(*) from " +
                "EVENTS" +
                " where " +
                "TRIPID" +
                " = ? ";
    }

    //Generic
    public static String orphanedTripsClause() {
        // A fragment without a placeholder, matching rows whose tripid has no TRIP row. SQLite
        // ignores case in column names, so the lower-case tripid works; it compares stored
        // (encrypted) ids on both sides.
        return "tripid" +
                " not in" +
                "(select tripid from trip)";
    }

    //Challenges
    public static String selectEarnedChallengePoints() {
        return "select " +
                "EARNED_CHALLENGE_POINTS" + " from " +
                "TRIP" +
                " where " +
                "TRIPID" +
                " = ? ";
    }

    public static String selectCompletedChallengeIds() {
        return "select " +
                "COMPLETED_CHALLENGE_IDS" + " from " +
                "TRIP" +
                " where " +
                "TRIPID" +
                " = ? ";
    }

    //Documents
    public static String selectAllDocuments() {
        return "select * from " +
                "DOCUMENTS";
    }

    public static String documentIdWhereClause() {
        // A complete condition with one placeholder for the stored document id.
        return "DOCUMENT_INTERNAL_ID" + " = ? ";
    }

    public static String selectDocumentsByStatus() {
        // The two placeholders are bound in order: the acceptance-required value first, then the
        // user status.
        return "select * from " +
                "DOCUMENTS" + " where " +
                "DOCUMENT_ACCEPTANCE_REQUIRED" + " =? and " +
                "USER_ACCEPTED_STATUS" + " =? ";
    }


    public static String selectDocumentsExcludingStatus() {
        // Like selectDocumentsByStatus, but the user status must differ from the second argument.
        return "select * from " +
                "DOCUMENTS" + " where " +
                "DOCUMENT_ACCEPTANCE_REQUIRED"
                + " =? and " + "USER_ACCEPTED_STATUS" + " !=? ";
    }


    /**
     * A WHERE fragment with no placeholders: acceptance required is the encrypted true and the
     * status is anything other than the encrypted "A".
     */
    protected static String documentsPendingAcceptance() {
        return
                "DOCUMENT_ACCEPTANCE_REQUIRED" + " = '" + DbValues.encryptBoolean(true) + "'"
                        + " and " + "USER_ACCEPTED_STATUS" + " != '" + DbValues.encrypt("A") + "'";
    }

}
