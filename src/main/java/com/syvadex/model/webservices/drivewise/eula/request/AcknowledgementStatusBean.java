/*
 * Holds a document id and an answer, both fixed at construction with no setters.
 */
package com.syvadex.model.webservices.drivewise.eula.request;

import unnamed.JsonField;

/**
 * Acknowledgement of one document: its id and the user's answer (the document's isAcceptedByUser
 * value).
 */
public class AcknowledgementStatusBean {

    @JsonField(name = "docId")
    private String docId;

    /**
     * This field has no getter, so only the JSON serializer reads it; the answer is sent as the
     * given text, with no check on its value.
     */
    @JsonField(name = "acceptionInd")
    private String acceptionInd;

    public AcknowledgementStatusBean(String docId, String acceptionInd) {
        this.docId = docId;
        this.acceptionInd = acceptionInd;
    }

    public String getDocId() {
        return docId;
    }
}
