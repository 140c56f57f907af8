/*
 * Mutable holder for four policy strings: company code, model code, policy state and line of
 * business, plus the policy number. Each field is bound by JsonField to a JSON key of the same
 * spelling and has a plain getter and setter. The class does not implement Serializable.
 */
package com.syvadex.model.webservices.drivewise.policy;

import unnamed.JsonField;

public class PolicyInfo {

    @JsonField(value = "companyCode")
    private String companyCode;

    @JsonField(value = "modelCode")
    private String modelCode;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    @JsonField(value = "policyState")
    private String policyState;

    public String getPolicyState() {
        return policyState;
    }

    public void setPolicyState(String policyState) {
        this.policyState = policyState;
    }

    /**
     * Fields and accessors are interleaved in no fixed order; each field's JSON key comes only
     * from its annotation value.
     */
    @JsonField(value = "lineOfBusiness")
    private String lineOfBusiness;


    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    /**
     * Declared after the accessors that use it, which Java permits; its JSON key is still
     * "policyNumber".
     */
    @JsonField(value = "policyNumber")
    private String policyNumber;

    public String getLineOfBusiness() {
        return lineOfBusiness;
    }

    public void setLineOfBusiness(String lineOfBusiness) {
        this.lineOfBusiness = lineOfBusiness;
    }
}
