/*
 * Holds the trial-eligible settings, which arrive as seven strings: five on/off flags and two text
 * values. Each flag getter returns false when its field is null or exactly "0.0" and true
 * otherwise. The two info getters return the stored text, or "" when it is null. Field order here
 * differs from getter order, but each getter reads only its own field. Setters store the raw
 * string, so a boolean is derived fresh on each call and nothing is cached.
 */
package com.syvadex.model.webservices.drivewise.usertypeinfo;

import java.io.Serializable;

import unnamed.JsonField;

public class TrialEligible implements Serializable {
    /**
     * Every flag field holds the server's text unchanged; the boolean view exists only in its
     * getter.
     */
    @JsonField(name = "te_redirect")

    private String trialEligibleRedirectFlag;

    @JsonField(name = "te_dash_int_card")

    private String trialEligibleIntegrationCardFlag;

    @JsonField(name = "te_mesg")

    private String trialEligibleMessageFlag;

    @JsonField(name = "te_dash_int_card_info")

    private String trialEligibleIntegrationCardInfo;

    @JsonField(name = "te_mesg_info")

    private String trialEligibleMessageInfo;

    @JsonField(name = "te_add_to_policy")

    private String trialEligibleAddToPolicyFlag;

    @JsonField(name = "te_entr_act_code")

    private String trialEligibleEnterActivationCodeFlag;

    /**
     * Traced: null → false, "0.0" → false, "1.0" → true, "0" → true, because equals needs the
     * exact text "0.0".
     */
    public boolean getTrialEligibleRedirectFlag() {
        if (null != trialEligibleRedirectFlag)
            return !(trialEligibleRedirectFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setTrialEligibleRedirectFlag(String trialEligibleRedirectFlag) {
        this.trialEligibleRedirectFlag = trialEligibleRedirectFlag;
    }

    public boolean getTrialEligibleIntegrationCardFlag() {
        if (null != trialEligibleIntegrationCardFlag)
            return !(trialEligibleIntegrationCardFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setTrialEligibleIntegrationCardFlag(String trialEligibleIntegrationCardFlag) {
        this.trialEligibleIntegrationCardFlag = trialEligibleIntegrationCardFlag;
    }

    public boolean getTrialEligibleMessageFlag() {
        if (null != trialEligibleMessageFlag)
            return !(trialEligibleMessageFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setTrialEligibleMessageFlag(String trialEligibleMessageFlag) {
        this.trialEligibleMessageFlag = trialEligibleMessageFlag;
    }

    /**
     * Null is turned into "", so a caller can display or test the value without a null check.
     */
    public String getTrialEligibleIntegrationCardInfo() {
        return (null != trialEligibleIntegrationCardInfo) ? trialEligibleIntegrationCardInfo : "";
    }

    public void setTrialEligibleIntegrationCardInfo(String trialEligibleIntegrationCardInfo) {
        this.trialEligibleIntegrationCardInfo = trialEligibleIntegrationCardInfo;
    }

    /**
     * Returns "" rather than null when the message text is absent.
     */
    public String getTrialEligibleMessageInfo() {
        return (null != trialEligibleMessageInfo) ? trialEligibleMessageInfo : "";
    }

    public void setTrialEligibleMessageInfo(String trialEligibleMessageInfo) {
        this.trialEligibleMessageInfo = trialEligibleMessageInfo;
    }

    /**
     * Same rule as the other flags: only null or "0.0" give false.
     */
    public boolean getTrialEligibleAddToPolicyFlag() {
        if (null != trialEligibleAddToPolicyFlag)
            return !(trialEligibleAddToPolicyFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setTrialEligibleAddToPolicyFlag(String trialEligibleAddToPolicyFlag) {
        this.trialEligibleAddToPolicyFlag = trialEligibleAddToPolicyFlag;
    }

    /**
     * Reads the activation-code flag with the same exact "0.0" test; "0.00" would count as on.
     */
    public boolean getTrialEligibleEnterActivationCodeFlag() {
        if (null != trialEligibleEnterActivationCodeFlag)
            return !(trialEligibleEnterActivationCodeFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setTrialEligibleEnterActivationCodeFlag(String trialEligibleEnterActivationCodeFlag) {
        this.trialEligibleEnterActivationCodeFlag = trialEligibleEnterActivationCodeFlag;
    }

}
