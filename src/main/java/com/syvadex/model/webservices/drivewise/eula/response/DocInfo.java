/*
 * Describes one document: a numeric id, type, description, whether acceptance is required, an
 * acceptance indicator string and an acceptance date, each under a JsonField key with plain
 * accessors.
 */
package com.syvadex.model.webservices.drivewise.eula.response;

import java.util.Date;

import unnamed.JsonField;

public class DocInfo {

    /**
     * Primitive int, so an id that was never set reads as 0, not null.
     */
    @JsonField(value = "docId")
    int  docId;

    @JsonField(value = "docType")
    String docType;

    @JsonField(value = "docDescription")
    String docDescription;

    /**
     * Reads false when never set.
     */
    @JsonField(value = "acceptanceRequired")
    boolean acceptanceRequired;

    /**
     * Any string is accepted; nothing here limits it to a fixed set of codes.
     */
    @JsonField(value = "acceptionInd")
    String acceptionInd;

    /**
     * java.util.Date is mutable and the getter returns the stored instance, so changes made
     * through it alter this object.
     */
    @JsonField(value = "acceptanceDate")
    Date acceptanceDate;

    public int getDocId() {
        return docId;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocDescription() {
        return docDescription;
    }

    public void setDocDescription(String docDescription) {
        this.docDescription = docDescription;
    }

    public boolean isAcceptanceRequired() {
        return acceptanceRequired;
    }

    public void setAcceptanceRequired(boolean acceptanceRequired) {
        this.acceptanceRequired = acceptanceRequired;
    }

    public String getAcceptionInd() {
        return acceptionInd;
    }

    public void setAcceptionInd(String acceptionInd) {
        this.acceptionInd = acceptionInd;
    }

    public Date getAcceptanceDate() {
        return acceptanceDate;
    }

    public void setAcceptanceDate(Date acceptanceDate) {
        this.acceptanceDate = acceptanceDate;
    }
}
