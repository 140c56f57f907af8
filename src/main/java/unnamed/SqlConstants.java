/*
 * Holds the DOCUMENTS schema, a few fixed UPDATE statements, and the TransitionType enum used when
 * enrollment status changes. Each literal is passed through DbValues.encrypt, encryptBoolean or
 * encryptLong while the string is built, so the SQL compares against stored values in their
 * encrypted form. Because these are interface constants, the DbValues calls run once, when the
 * interface is initialized.
 */
package unnamed;

/**
 * Stored columns hold DbValues output, so every literal below is encrypted. These strings
 * are computed once, when the interface is initialized.
 */
public interface SqlConstants {


    /**
     * Names old-to-new status transitions; TripDatabaseGateway.getTransitionType maps pairs of
     * status codes onto these values.
     */
    public static enum TransitionType {
        REWARDTONULL,
        REWARDTOTRIAL,
        TEENTOREWARD,
        TEENTOTRIAL,
        MIXEDTONULL,
        MIXEDTOREWARD,
        MIXEDTOTRIAL,
        NULLTOREWARD,
        NULLTOTRIAL,
        TRIALTOREWARD
    }

    /**
     * USER_ACCEPTED_STATUS defaults to the encrypted "P", so a row inserted without a status
     * starts with the same value that unapproveDocuments writes.
     */
    public static final String createDocumentsTable =
            "CREATE TABLE DOCUMENTS" +
                    " (" +
                    "DOCUMENT_INTERNAL_ID TEXT" +
                    " PRIMARY KEY" +
                    " NOT NULL, " +
                    "DOCUMENT_CONTENT_INFO  TEXT, " +
                    "DOCUMENT_CONTENT_TYPE TEXT, " +
                    "DOCUMENT_ACCEPTANCE_REQUIRED TEXT, " +
                    "USER_ACCEPTED_STATUS TEXT NOT NULL DEFAULT '" + DbValues.encrypt("P") + "', " +
                    "SERVER_ACCEPTED_STATUS TEXT, " +
                    "TBL_DOCUMENT_ACCEPTED_DATE TEXT" +
                    ")";

    /**
     * Fills the encrypted "P" into rows of tmp_table_documents whose status is NULL or empty,
     * giving them the same status the DOCUMENTS default gives.
     */
    public static final String updateTmpDocumentsStatus = "UPDATE tmp_table_documents " +
            "SET USER_ACCEPTED_STATUS = " +
            "'" + DbValues.encrypt("P") + "'" +
            " WHERE USER_ACCEPTED_STATUS is NULL OR " +
            "USER_ACCEPTED_STATUS = ''";

    /**
     * There is no WHERE clause, so every TRIP row gets the encrypted false.
     */
    public static final String resetTripHistory =
            "UPDATE " +
                    "TRIP" +
                    " SET " +
                    "TRIPHISTORY" +
                    " = '" + DbValues.encryptBoolean(false) + "'";


    /**
     * Matches rows whose status equals the encrypted boolean true and rewrites them to the
     * encrypted "A"; unapproveDocuments does the same, from encrypted false to encrypted "P".
     */
    public static final String approveDocuments = "UPDATE " +
            "DOCUMENTS" +
            " SET " +
            "USER_ACCEPTED_STATUS" +
            " = '" + DbValues.encrypt("A") + "'" +
            " WHERE " +
            "USER_ACCEPTED_STATUS" +
            " = " +
            "'" + DbValues.encryptBoolean(true) + "'";

    public static final String unapproveDocuments = "UPDATE " +
            "DOCUMENTS" +
            " SET " +
            "USER_ACCEPTED_STATUS" +
            " = '" + DbValues.encrypt("P") + "'" +
            " WHERE " +
            "USER_ACCEPTED_STATUS" +
            " = " +
            "'" + DbValues.encryptBoolean(false) + "'";
}
