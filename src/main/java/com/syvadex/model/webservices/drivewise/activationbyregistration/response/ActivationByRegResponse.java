/*
 * Holds the reply to activation by registration, read from JSON keys through @JsonField. It
 * carries the success flag, status, customer type, device id, model indicator, error list, program
 * ids and state eligibility. Each field is exposed through a plain getter and setter.
 */
package com.syvadex.model.webservices.drivewise.activationbyregistration.response;

import com.syvadex.model.webservices.drivewise.Error;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonField;

public class ActivationByRegResponse implements Serializable {

    @JsonField(name = "success")
    private boolean success;
    @JsonField(name = "operatorStatus")
    private String operatorStatus;
    @JsonField(name = "customerType")
    private String customerType;
    @JsonField(name = "memberDeviceId")
    private String memberDeviceId;
    @JsonField(name = "dwModelInd")
    private String dwModelInd;
    /**
     * Error is the drivewise Error type imported above, which shadows java.lang.Error in this
     * file; the list is null unless set.
     */
    @JsonField(name = "errors")
    private ArrayList<Error> errors;
    /**
     * The JSON key is programIds, but the accessors are named getProgramIdLst and setProgramIdLst;
     * there is no default list, so it is null until set.
     */
    @JsonField(name= "programIds")
    private List<String> programIds;
    /**
     * Being a primitive, this reads false when never assigned, so a missing value cannot be told
     * apart from an explicit false.
     */
    @JsonField(name = "dwStateEligibility")
    private boolean dwStateEligibility;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<Error> getErrors() {
        return errors;
    }

    public void setErrors(ArrayList<Error> errors) {
        this.errors = errors;
    }

    public String getOperatorStatus() {
        return operatorStatus;
    }

    public void setOperatorStatus(String operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getMemberDeviceId() {
        return memberDeviceId;
    }

    public void setMemberDeviceId(String memberDeviceId) {
        this.memberDeviceId = memberDeviceId;
    }

    public String getDwModelInd() {
        return dwModelInd;
    }

    public void setDwModelInd(String dwModelInd) {
        this.dwModelInd = dwModelInd;
    }

    public List<String> getProgramIdLst() {
        return programIds;
    }

    public void setProgramIdLst(List<String> programIds) {
        this.programIds = programIds;
    }

    /**
     * Uses a get prefix rather than is for a boolean, unlike isSuccess.
     */
    public boolean getDwStateEligibility() {
        return dwStateEligibility;
    }

    public void setDwStateEligibility(boolean dwStateEligibility) {
        this.dwStateEligibility = dwStateEligibility;
    }
}
