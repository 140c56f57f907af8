/*
 * Holds the reply to the enrollment-eligibility check, read from JSON keys through @JsonField. It
 * carries the success flag, transaction id, program ids, customer type, model indicator, errors,
 * agreement info, eligibility ids, device id and policy info. programIds and policyInfoList start
 * as empty lists. The other lists start null, so callers must null-check errors, euaInfos and
 * programEligibilityIds but not those two, unless a setter replaced them with null.
 */
package com.syvadex.model.webservices.drivewise.checkenrollmenteligibility.response;

import com.syvadex.model.webservices.drivewise.Error;
import com.syvadex.model.webservices.drivewise.eula.EuaInfo;
import com.syvadex.model.webservices.drivewise.policy.PolicyInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonField;

public class CheckEnrollmentEligibilityResponseWrapper implements Serializable {

    @JsonField(name = "success")
    private boolean success;
    @JsonField(name = "transactionId")
    private String transactionId;
    /**
     * Starts as an empty list so getProgramIds and getProgramIdLst return non-null until a setter
     * stores null. Both accessor pairs read and write this one field.
     */
    @JsonField(name = "programIds")
    private ArrayList<String> programIds = new ArrayList<>();
    @JsonField(name = "customerType")
    private String customerType;
    @JsonField(name = "dwModelInd")
    private String dwModelInd;
    /**
     * Error is the drivewise type imported above, not java.lang.Error; null unless set.
     */
    @JsonField(name = "errors")
    private ArrayList<Error> errors;
    @JsonField(name = "euaInfos")
    private ArrayList<EuaInfo> euaInfos;
    /**
     * No default, so it is null until set, unlike programIds.
     */
    @JsonField(name = "programEligibilityIds")
    private ArrayList<String> programEligibilityIds;
    @JsonField(name = "memberDeviceId")
    private String memberDeviceId;
    /**
     * Starts empty, so iterating it is possible without a null check unless setPolicyInfoList was
     * given null.
     */
    @JsonField(name = "policyInfoList")
    private List<PolicyInfo> policyInfoList = new ArrayList<>();

    public ArrayList<String> getProgramIds() {
        return programIds;
    }

    public void setProgramIds(ArrayList<String> programIds) {
        this.programIds = programIds;
    }

    public List<PolicyInfo> getPolicyInfoList() {
        return policyInfoList;
    }

    public void setPolicyInfoList(List<PolicyInfo> policyInfoList) {
        this.policyInfoList = policyInfoList;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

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

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getDwModelInd() {
        return dwModelInd;
    }

    public void setDwModelInd(String dwModelInd) {
        this.dwModelInd = dwModelInd;
    }

    /**
     * Same field as getProgramIds; either name returns the same list instance, so changes made
     * through one are seen through the other.
     */
    public ArrayList<String> getProgramIdLst() {
        return programIds;
    }

    /**
     * Replaces the same field as setProgramIds; whichever setter runs last wins.
     */
    public void setProgramIdLst(ArrayList<String> programIds) {
        this.programIds = programIds;
    }

    public ArrayList<EuaInfo> getEuaInfos() {
        return euaInfos;
    }

    public void setEuaInfos(ArrayList<EuaInfo> euaInfos) {
        this.euaInfos = euaInfos;
    }

    public ArrayList<String> getProgramEligibilityIds() {
        return programEligibilityIds;
    }

    public void setProgramEligibilityIds(ArrayList<String> programEligibilityIds) {
        this.programEligibilityIds = programEligibilityIds;
    }

    public String getMemberDeviceId() {
        return memberDeviceId;
    }

    public void setMemberDeviceId(String memberDeviceId) {
        this.memberDeviceId = memberDeviceId;
    }
}
