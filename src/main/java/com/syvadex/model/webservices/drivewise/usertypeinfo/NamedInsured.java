/*
 * Holds the named-insured settings, which arrive as three flag strings and two text values. Each
 * flag getter returns false for null or the exact string "0.0" and true for anything else. Each
 * info getter returns the stored text, or an empty string when it is null, so callers never
 * receive null from either kind of getter.
 */
package com.syvadex.model.webservices.drivewise.usertypeinfo;

import java.io.Serializable;

import unnamed.JsonField;

public class NamedInsured implements Serializable {
    @JsonField(name = "ni_redirect")

    private String namedInuredRedirectFlag;

    @JsonField(name = "ni_dash_int_card")

    private String namedInsuredIntegrationCardFlag;

    @JsonField(name = "ni_dash_int_card_info")

    private String namedInsuredIntegrationCardInfo;

    @JsonField(name = "ni_mesg")

    private String namedInsuredMessageFlag;

    @JsonField(name = "ni_mesg_info")

    private String namedInsuredMessageInfo;

    /**
     * The comparison uses equals on the exact text, so "0" or "0.00" give true and only "0.0" or
     * null give false.
     */
    public boolean getNamedInsuredIntegrationCardFlag() {
        if (null != namedInsuredIntegrationCardFlag)
            return !(namedInsuredIntegrationCardFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setNamedInsuredIntegrationCardFlag(String namedInsuredIntegrationCardFlag) {
        this.namedInsuredIntegrationCardFlag = namedInsuredIntegrationCardFlag;
    }

    public boolean getNamedInuredRedirectFlag() {
        if (null != namedInuredRedirectFlag)
            return !(namedInuredRedirectFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setNamedInuredRedirectFlag(String namedInuredRedirectFlag) {
        this.namedInuredRedirectFlag = namedInuredRedirectFlag;
    }

    /**
     * Null maps to "", so a missing value and a stored empty string look the same to callers.
     */
    public String getNamedInsuredIntegrationCardInfo() {
        return (null != namedInsuredIntegrationCardInfo) ? namedInsuredIntegrationCardInfo : "";
    }

    public void setNamedInsuredIntegrationCardInfo(String namedInsuredIntegrationCardInfo) {
    }

    /**
     * Same rule as the other flags: false only for null or "0.0".
     */
    public boolean getNamedInsuredMessageFlag() {
        if (null != namedInsuredMessageFlag)
            return !(namedInsuredMessageFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setNamedInsuredMessageFlag(String namedInsuredMessageFlag) {
    }

    /**
     * Returns "" instead of null, so callers can test isEmpty() directly.
     */
    public String getNamedInsuredMessageInfo() {
        return (null != namedInsuredMessageInfo) ? namedInsuredMessageInfo : "";
    }

    public void setNamedInsuredMessageInfo(String namedInsuredMessageInfo) {
    }

}
