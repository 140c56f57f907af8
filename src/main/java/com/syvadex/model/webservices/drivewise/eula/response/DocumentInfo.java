/*
 * Models one document offered for acceptance: its content, internal id, type code, whether
 * acceptance is required, the user's acceptance state, whether that state was uploaded, and the
 * acceptance time as a long. The acceptance state starts as P, the value of PENDING_STATE in the
 * nested DocumentAcceptanceStates, and setAcceptedByUser replaces it. The acceptance time has two
 * setters: one parses a string and keeps the old value on null or unparsable input, the other
 * takes a long directly.
 */
package com.syvadex.model.webservices.drivewise.eula.response;

import unnamed.JsonField;

public class DocumentInfo {

    private static final String TAG = DocumentInfo.class.getName();

    @JsonField(value = "documentContentInfo")
    private String documentContentInfo;

    @JsonField(value = "internalDocumentId")
    private String internalDocumentId;

    @JsonField(value = "documentTypeCd")
    private String documentTypeCd;

    @JsonField(value = "acceptanceRequiredInd")
    private boolean acceptanceRequiredInd;

    /**
     * Starts at P, so a new instance reads as pending; setAcceptedByUser stores any string without
     * checking it against the nested state codes.
     */
    @JsonField(value = "isAcceptedByUser")
    private String isAcceptedByUser = "P";

    @JsonField(value = "isUploadedToServer")
    private boolean isUploadedToServer;

    /**
     * Zero until one of the two setters changes it.
     */
    @JsonField(value = "docAcceptedByUserDate")
    private long docAcceptedByUserDate;

    public String getDocumentContentInfo() {
        return documentContentInfo;
    }

    public void setDocumentContentInfo(String documentContentInfo) {
        this.documentContentInfo = documentContentInfo;
    }

    public String getInternalDocumentId() {
        return internalDocumentId;
    }

    public void setInternalDocumentId(String internalDocumentId) {
        this.internalDocumentId = internalDocumentId;
    }

    public String getDocumentTypeCd() {
        return documentTypeCd;
    }

    public void setDocumentTypeCd(String documentTypeCd) {
        this.documentTypeCd = documentTypeCd;
    }

    public boolean isAcceptanceRequiredInd() {
        return acceptanceRequiredInd;
    }

    public void setAcceptanceRequiredInd(boolean acceptanceRequiredInd) {
        this.acceptanceRequiredInd = acceptanceRequiredInd;
    }

    /**
     * Returns the String state code, not a boolean.
     */
    public String isAcceptedByUser() {
        return isAcceptedByUser;
    }

    public void setAcceptedByUser(String isAcceptedByUser) {
        this.isAcceptedByUser = isAcceptedByUser;
    }

    public boolean isUploadedToServer() {
        return isUploadedToServer;
    }

    public void setUploadedToServer(boolean uploadedToServer) {
        isUploadedToServer = uploadedToServer;
    }

    public long getDocAcceptedByUserDate() {
        return docAcceptedByUserDate;
    }

    /**
     * Example: "12345" stores 12345L, while null or "abc" leaves the previous value, which is 0 on
     * a new instance.
     */
    public void setDocAcceptedByUserDate(String docAcceptedByUserDate) {
        if(docAcceptedByUserDate != null){
            try{
                this.docAcceptedByUserDate = Long.parseLong(docAcceptedByUserDate);
            }catch (NumberFormatException nfEx){
                // unparsable values leave the previous date unchanged
            }
        }
    }

    /**
     * Sets the time directly from a long, with no parsing or range check.
     */
    public void setUserAcceptedDate(long docAcceptedByUserDate) {
        this.docAcceptedByUserDate = docAcceptedByUserDate;
    }

    /**
     * State codes for isAcceptedByUser; PENDING_STATE matches the field's initial value.
     */
    public interface DocumentAcceptanceStates{
        public static final String PENDING_STATE = "P";
        public static final String ACCEPTED_STATE = "A";
        public static final String DECLINED_STATE = "D";
    }
}
