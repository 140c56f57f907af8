/*
 * Holds the trial-not-eligible settings, which arrive as six strings: four on/off flags and two
 * text values. Flag getters return false for null or the exact string "0.0" and true otherwise.
 * Info getters return the stored text, or "" when it is null. Setters keep the raw text, so the
 * conversion runs on each read and the getter and setter for a flag work on different types.
 */
package com.syvadex.model.webservices.drivewise.usertypeinfo;

import java.io.Serializable;

import unnamed.JsonField;

public class TrialNotEligible implements Serializable {
    @JsonField(name = "tne_redirect")

    private String trialNotEligibleRedirectFlag;

    @JsonField(name = "tne_dash_int_card")

    private String trialNotEligibleIntegrationCardFlag;

    @JsonField(name = "tne_mesg")

    private String trialNotEligibleMessageFlag;

    @JsonField(name = "tne_dash_int_card_info")

    private String trialNotEligibleIntegrationCardInfo;

    @JsonField(name = "tne_mesg_info")

    private String trialNotEligibleMessageInfo;

    /**
     * The activation-code flag, kept as raw text like the other flags and read through the same
     * "0.0" rule.
     */
    @JsonField(name = "tne_entr_act_code")

    private String trialNotEligibleActivationCodeFlag;

    /**
     * Traced: "0.0" → false, null → false, "1.0" → true, "0" → true.
     */
    public boolean getTrialNotEligibleRedirectFlag() {
        if (null != trialNotEligibleRedirectFlag)
            return !(trialNotEligibleRedirectFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setTrialNotEligibleRedirectFlag(String trialNotEligibleRedirectFlag) {
        this.trialNotEligibleRedirectFlag = trialNotEligibleRedirectFlag;
    }

    public boolean getTrialNotEligibleIntegrationCardFlag() {
        if (null != trialNotEligibleIntegrationCardFlag)
            return !(trialNotEligibleIntegrationCardFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setTrialNotEligibleIntegrationCardFlag(String trialNotEligibleIntegrationCardFlag) {
        this.trialNotEligibleIntegrationCardFlag = trialNotEligibleIntegrationCardFlag;
    }

    public boolean getTrialNotEligibleMessageFlag() {
        if (null != trialNotEligibleMessageFlag)
            return !(trialNotEligibleMessageFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setTrialNotEligibleMessageFlag(String trialNotEligibleMessageFlag) {
        this.trialNotEligibleMessageFlag = trialNotEligibleMessageFlag;
    }

    /**
     * Returns "" when the value is null, so callers never see null.
     */
    public String getTrialNotEligibleIntegrationCardInfo() {
        return (null != trialNotEligibleIntegrationCardInfo) ? trialNotEligibleIntegrationCardInfo : "";
    }

    public void setTrialNotEligibleIntegrationCardInfo(String trialNotEligibleIntegrationCardInfo) {
        this.trialNotEligibleIntegrationCardInfo = trialNotEligibleIntegrationCardInfo;
    }

    public String getTrialNotEligibleMessageInfo() {
        return (null != trialNotEligibleMessageInfo) ? trialNotEligibleMessageInfo : "";
    }

    public void setTrialNotEligibleMessageInfo(String trialNotEligibleMessageInfo) {
        this.trialNotEligibleMessageInfo = trialNotEligibleMessageInfo;
    }

    /**
     * Only null or the exact text "0.0" make this false.
     */
    public boolean getTrialNotEligibleActivationCodeFlag() {
        if (null != trialNotEligibleActivationCodeFlag)
            return !(trialNotEligibleActivationCodeFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setTrialNotEligibleActivationCodeFlag(String trialNotEligibleActivationCodeFlag) {
        this.trialNotEligibleActivationCodeFlag = trialNotEligibleActivationCodeFlag;
    }

}
