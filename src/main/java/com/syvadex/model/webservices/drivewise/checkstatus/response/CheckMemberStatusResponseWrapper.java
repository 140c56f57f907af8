/*
 * Holds the reply to the member status check, read from JSON keys through @JsonField. It carries
 * the success flag, errors, operator status, model indicator, customer type, program and
 * eligibility ids, agreement info, configuration, user attributes, documents and a rewards display
 * flag. Only programIds starts as an empty list. The other reference fields are null until set,
 * and the two booleans read false when never assigned.
 */
package com.syvadex.model.webservices.drivewise.checkstatus.response;

import com.syvadex.model.webservices.drivewise.Configuration;
import com.syvadex.model.webservices.drivewise.DocumentInfoList;
import com.syvadex.model.webservices.drivewise.Error;
import com.syvadex.model.webservices.drivewise.UserAttrInfo;
import com.syvadex.model.webservices.drivewise.eula.EuaInfo;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.JsonField;

public class CheckMemberStatusResponseWrapper implements Serializable{

    @JsonField(name = "success")
    private boolean success;
    /**
     * Error is the drivewise type imported above, which shadows java.lang.Error here; null unless
     * set.
     */
    @JsonField(name = "errors")
    private ArrayList<Error> errors;
    @JsonField(name = "operatorStatus")
    private String operatorStatus;
    @JsonField(name = "dwModelInd")
    private String dwModelInd;
    @JsonField(name = "customerType")
    private String customerType;
    /**
     * Starts empty, so getProgramIds returns a non-null list unless setProgramIds was given null.
     */
    @JsonField(name = "programIds")
    private ArrayList<String> programIds = new ArrayList<>();
    @JsonField(name = "euaInfos")
    private ArrayList<EuaInfo> euaInfos;
    @JsonField(name = "programEligibilityIds")
    private ArrayList<String> programEligibilityIds;
    @JsonField(name = "config")
    private Configuration config;
    /**
     * Despite the Lst suffix, this holds a single UserAttrInfo object, not a list.
     */
    @JsonField(name = "attrInfoLst")
    private UserAttrInfo attrInfoLst;
    /**
     * Despite the Lst suffix, this holds a single DocumentInfoList object.
     */
    @JsonField(name = "docInfoLst")
    private DocumentInfoList docInfoLst;
    /**
     * The JSON key is redeemRewards while the field and its accessors use the rewards-display
     * name. Anything matching on the key must use redeemRewards, and anything calling the
     * accessors must use getRewardsDisplayEnabled and setRewardsDisplayEnabled.
     */
    @JsonField(name = "redeemRewards")
    private boolean isRewardsDisplayEnabled;

    /**
     * Uses a get prefix for this boolean, while success uses isSuccess.
     */
    public boolean getRewardsDisplayEnabled() {
        return isRewardsDisplayEnabled;
    }

    public void setRewardsDisplayEnabled(boolean rewardsDisplayEnabledTemp) {
        this.isRewardsDisplayEnabled = rewardsDisplayEnabledTemp;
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

    public String getOperatorStatus() {
        return operatorStatus;
    }

    public void setOperatorStatus(String operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    public String getDwModelInd() {
        return dwModelInd;
    }

    public void setDwModelInd(String dwModelInd) {
        this.dwModelInd = dwModelInd;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public ArrayList<String> getProgramIds() {
        return programIds;
    }

    public void setProgramIds(ArrayList<String> programIds) {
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

    public Configuration getConfig() {
        return config;
    }

    public void setConfig(Configuration config) {
        this.config = config;
    }

    public DocumentInfoList getDocInfoLst() {
        return docInfoLst;
    }

    public void setDocInfoLst(DocumentInfoList docInfoLst) {
        this.docInfoLst = docInfoLst;
    }

    public UserAttrInfo getAttrInfoLst() {
        return attrInfoLst;
    }

    public void setAttrInfoLst(UserAttrInfo attrInfoLst) {
        this.attrInfoLst = attrInfoLst;
    }
}
