/*
 * Wraps the docInfo array from a JSON payload as a mutable ArrayList of DocInfo entries; it stays
 * null if the key is absent.
 */
package com.syvadex.model.webservices.drivewise;

import com.syvadex.model.webservices.drivewise.eula.response.DocInfo;

import java.util.ArrayList;

import unnamed.JsonField;

public class DocumentInfoList {

    @JsonField(name = "docInfo")
    private ArrayList<DocInfo> docInfo;

    public ArrayList<DocInfo> getDocInfo() {
        return docInfo;
    }

    public void setDocInfo(final ArrayList<DocInfo> docInfo) {
        this.docInfo = docInfo;
    }
}
