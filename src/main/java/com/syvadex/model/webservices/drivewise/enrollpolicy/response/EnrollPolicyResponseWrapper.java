/*
 * Holds the result of a policy enrollment call: a success flag, a list of Error entries, the
 * enrollment status, member device id, operator id and a nested EnrollmentOperatorInfo, each
 * tagged with a JsonField key. The getters and setters do no checks, so any value, including null,
 * is stored and returned as given.
 */
package com.syvadex.model.webservices.drivewise.enrollpolicy.response;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.JsonField;

public class EnrollPolicyResponseWrapper implements Serializable {

    /**
     * Primitive, so it reads false when never set.
     */
    @JsonField(value = "success")
    private boolean success;

    /**
     * Null until set; no empty list is created here.
     */
    @JsonField(value = "errors")
    private ArrayList<com.syvadex.model.webservices.drivewise.Error> errors;

    @JsonField(value = "dwEnrollmentStatus")
    private String dwEnrollmentStatus;

    /**
     * EnrollmentOperatorInfo has its own memberDeviceId and operatorId; these top-level copies are
     * separate fields, and setting one does not change the other.
     */
    @JsonField(value = "memberDeviceId")
    private String memberDeviceId;

    @JsonField(value = "operatorId")
    private String operatorId;

    @JsonField(value = "operatorInfo")
    private EnrollmentOperatorInfo operatorInfo;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<com.syvadex.model.webservices.drivewise.Error> getErrors() {
        return errors;
    }

    public void setErrors(ArrayList<com.syvadex.model.webservices.drivewise.Error> errors) {
        this.errors = errors;
    }

    public String getDwEnrollmentStatus() {
        return dwEnrollmentStatus;
    }

    public void setDwEnrollmentStatus(String dwEnrollmentStatus) {
        this.dwEnrollmentStatus = dwEnrollmentStatus;
    }

    public String getMemberDeviceId() {
        return memberDeviceId;
    }

    public void setMemberDeviceId(String memberDeviceId) {
        this.memberDeviceId = memberDeviceId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public EnrollmentOperatorInfo getOperatorInfo() {
        return operatorInfo;
    }

    public void setOperatorInfo(EnrollmentOperatorInfo operatorInfo) {
        this.operatorInfo = operatorInfo;
    }
}
