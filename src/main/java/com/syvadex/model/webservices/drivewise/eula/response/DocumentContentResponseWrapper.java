/*
 * Holds the response to a document-content request: a list of DocumentInfo entries, a success flag
 * and a list of Error entries, each under a JsonField key. Both lists stay null until set, and
 * success reads false until set.
 */
package com.syvadex.model.webservices.drivewise.eula.response;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.JsonField;

public class DocumentContentResponseWrapper implements Serializable {


    /**
     * Null until set, so iterating it before then throws NullPointerException.
     */
    @JsonField(value = "documentInfoList")
    private ArrayList<DocumentInfo> documentInfoList;

    @JsonField(value = "success")
    private boolean success;

    @JsonField(value = "errors")
    private ArrayList<com.syvadex.model.webservices.drivewise.Error> errors;

    public ArrayList<DocumentInfo> getDocumentInfoList() { return documentInfoList; }

    public void setDocumentInfoList(ArrayList<DocumentInfo> documentInfoList) { this.documentInfoList = documentInfoList; }

    public boolean isSuccess() { return success; }

    public void setSuccess(boolean success) { this.success = success; }

    public ArrayList<com.syvadex.model.webservices.drivewise.Error> getErrors() { return errors; }

    public void setErrors(ArrayList<com.syvadex.model.webservices.drivewise.Error> errors) { this.errors = errors; }

}
