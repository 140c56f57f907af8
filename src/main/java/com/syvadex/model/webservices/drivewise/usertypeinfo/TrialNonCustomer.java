/*
 * Holds the trial non-customer settings, which arrive as six strings: four on/off flags and two
 * text values. Each flag getter gives false for null or the exact text "0.0" and true for anything
 * else. Each info getter returns the stored text, or "" when it is null. Setters keep the raw
 * strings, so the boolean and empty-string conversions happen on every read and the stored values
 * stay as received.
 */
package com.syvadex.model.webservices.drivewise.usertypeinfo;

import java.io.Serializable;

import unnamed.JsonField;

public class TrialNonCustomer implements Serializable {
    @JsonField(name = "tnc_redirect")

    private String trialNonCustomerRedirectFlag;

    @JsonField(name = "tnc_dash_int_card")

    private String trialNonCustomerIntegrationCardFlag;

    @JsonField(name = "tnc_dash_int_card_info")

    private String trialNonCustomerIntegrationCardInfo;

    @JsonField(name = "tnc_mesg")

    private String trialNonCustomerMessageFlag;

    @JsonField(name = "tnc_mesg_info")

    private String trialNonCustomerMessageInfo;

    @JsonField(name = "tnc_entr_act_code")

    private String trialNonCustomerEnterActivationCodeFlag;

    /**
     * Traced: null → false, "0.0" → false, "1.0" → true; any other text, including "", gives true.
     */
    public boolean getTrialNonCustomerRedirectFlag() {
        if (null != trialNonCustomerRedirectFlag)
            return !(trialNonCustomerRedirectFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setTrialNonCustomerRedirectFlag(String trialNonCustomerRedirectFlag) {
        this.trialNonCustomerRedirectFlag = trialNonCustomerRedirectFlag;
    }

    public boolean getTrialNonCustomerIntegrationCardFlag() {
        if (null != trialNonCustomerIntegrationCardFlag)
            return !(trialNonCustomerIntegrationCardFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setTrialNonCustomerIntegrationCardFlag(String trialNonCustomerIntegrationCardFlag) {
        this.trialNonCustomerIntegrationCardFlag = trialNonCustomerIntegrationCardFlag;
    }

    /**
     * Never returns null: a missing value becomes "", which is indistinguishable from a stored
     * empty string.
     */
    public String getTrialNonCustomerIntegrationCardInfo() {
        return (null != trialNonCustomerIntegrationCardInfo) ? trialNonCustomerIntegrationCardInfo : "";
    }

    public void setTrialNonCustomerIntegrationCardInfo(String trialNonCustomerIntegrationCardInfo) {
        this.trialNonCustomerIntegrationCardInfo = trialNonCustomerIntegrationCardInfo;
    }

    /**
     * Uses the same null-or-"0.0" test as every flag getter in this class.
     */
    public boolean getTrialNonCustomerMessageFlag() {
        if (null != trialNonCustomerMessageFlag)
            return !(trialNonCustomerMessageFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setTrialNonCustomerMessageFlag(String trialNonCustomerMessageFlag) {
        this.trialNonCustomerMessageFlag = trialNonCustomerMessageFlag;
    }

    /**
     * Null becomes "" here as well.
     */
    public String getTrialNonCustomerMessageInfo() {
        return (null != trialNonCustomerMessageInfo) ? trialNonCustomerMessageInfo : "";
    }

    public void setTrialNonCustomerMessageInfo(String trialNonCustomerMessageInfo) {
        this.trialNonCustomerMessageInfo = trialNonCustomerMessageInfo;
    }

    /**
     * The call split over two lines is still one exact equals check against "0.0".
     */
    public boolean getTrialNonCustomerEnterActivationCodeFlag() {
        if (null != trialNonCustomerEnterActivationCodeFlag)
            return !(trialNonCustomerEnterActivationCodeFlag
                    .equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setTrialNonCustomerEnterActivationCodeFlag(String trialNonCustomerEnterActivationCodeFlag) {
        this.trialNonCustomerEnterActivationCodeFlag = trialNonCustomerEnterActivationCodeFlag;
    }

}
