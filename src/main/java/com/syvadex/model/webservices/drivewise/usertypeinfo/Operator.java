/*
 * Holds the operator settings, which arrive as three flag strings and two text values. Flag
 * getters turn the raw string into a boolean: false for null or the exact text "0.0", true for
 * anything else. Info getters return the stored text, or "" when it is null. Setters keep the raw
 * string, so the conversion is redone on every read.
 */
package com.syvadex.model.webservices.drivewise.usertypeinfo;

import java.io.Serializable;

import unnamed.JsonField;

public class Operator implements Serializable {
    @JsonField(name = "opr_redirect")

    private String operatorRedirectFlag;

    @JsonField(name = "opr_dash_int_card")

    private String operatorIntegrationCardFlag;

    @JsonField(name = "opr_dash_int_card_info")

    private String operatorIntegrationCardInfo;

    @JsonField(name = "opr_mesg")

    private String operatorMessgeFlag;

    @JsonField(name = "opr_mesg_info")

    private String operatorMessageInfo;

    /**
     * Traced: "0.0" → false, "1.0" → true, null → false; any unrecognised text, even "false",
     * gives true.
     */
    public boolean getOperatorRedirectFlag() {
        if (null != operatorRedirectFlag)
            return !(operatorRedirectFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setOperatorRedirectFlag(String operatorRedirectFlag) {
        this.operatorRedirectFlag = operatorRedirectFlag;
    }

    public boolean getOperatorIntegrationCardFlag() {
        if (null != operatorIntegrationCardFlag)
            return !(operatorIntegrationCardFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setOperatorIntegrationCardFlag(String operatorIntegrationCardFlag) {
        this.operatorIntegrationCardFlag = operatorIntegrationCardFlag;
    }

    /**
     * Null becomes "", so this getter never returns null.
     */
    public String getOperatorIntegrationCardInfo() {
        return (null != operatorIntegrationCardInfo) ? operatorIntegrationCardInfo : "";
    }

    public void setOperatorIntegrationCardInfo(String operatorIntegrationCardInfo) {
        this.operatorIntegrationCardInfo = operatorIntegrationCardInfo;
    }

    /**
     * Reads operatorMessgeFlag under the same null-or-"0.0" rule as the other flag getters.
     */
    public boolean getOperatorMessageFlag() {
        if (null != operatorMessgeFlag)
            return !(operatorMessgeFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setOperatorMessgeFlag(String operatorMessgeFlag) {
        this.operatorMessgeFlag = operatorMessgeFlag;
    }

    /**
     * Empty string stands in for a missing value.
     */
    public String getOperatorMessageInfo() {
        return (null != operatorMessageInfo) ? operatorMessageInfo : "";
    }

    public void setOperatorMessageInfo(String operatorMessageInfo) {
        this.operatorMessageInfo = operatorMessageInfo;
    }

}
