/*
 * Builds the request that reports document acknowledgements for one member device: the device id
 * plus a list of AcknowledgementStatusBean entries, each under a JsonField key.
 */
package com.syvadex.model.webservices.drivewise.eula.request;

import java.util.ArrayList;

import unnamed.JsonField;

public class DocumentAcceptanceAcknowledgementRequestWrapper {



    @JsonField(value = "memberDeviceId")
    private String memberDeviceId = "";

    @JsonField(value = "docAckInfoList")
    private ArrayList<AcknowledgementStatusBean> docAckInfoList= new ArrayList<>();

    public DocumentAcceptanceAcknowledgementRequestWrapper(String memberDeviceId, ArrayList<AcknowledgementStatusBean> docAckInfoList) {
        this.memberDeviceId = memberDeviceId;
        // The list is kept by reference, so later changes the caller makes to it show up in this
        // request.
        this.docAckInfoList = docAckInfoList;
    }

    public String getMemberDeviceId() {
        return memberDeviceId;
    }

    public void setMemberDeviceId(String memberDeviceId) {
        this.memberDeviceId = memberDeviceId;
    }

    public ArrayList<AcknowledgementStatusBean> getDocAckInfoList() {
        return docAckInfoList;
    }

    public void setDocAckInfoList(ArrayList<AcknowledgementStatusBean> docAckInfoList) {
        this.docAckInfoList = docAckInfoList;
    }
}
