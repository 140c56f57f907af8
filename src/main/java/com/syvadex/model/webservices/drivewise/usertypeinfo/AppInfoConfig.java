/*
 * Holds four app-level feature switches that arrive as strings and exposes each one as a boolean.
 * Every getter applies the same rule: null gives false, the exact string "0.0" gives false, and
 * any other value gives true. Setters store the raw string, so the conversion runs on each read.
 */
package com.syvadex.model.webservices.drivewise.usertypeinfo;

import java.io.Serializable;

import unnamed.JsonField;

public class AppInfoConfig implements Serializable {

    /**
     * Kept as text because the off value is matched by exact string equality: "0.0" is off, but
     * "0" or "0.00" read as on.
     */
    @JsonField(name = "app_killswitch")

    private String appKillSwitchFlag;

    @JsonField(name = "app_ftr_login")

    private String loginFlag;

    @JsonField(name = "app_ftr_act_code")

    private String enterActivationCodeFlag;

    @JsonField(name = "app_frt_crt_accnt")

    private String createAccountFlag;

    /**
     * Traced: null → false, "0.0" → false, "1.0" → true, "" → true.
     */
    public boolean getAppKillSwitchFlag() {
        if (null != appKillSwitchFlag)
            return !(appKillSwitchFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setAppKillSwitchFlag(String appKillSwitchFlag) {
        this.appKillSwitchFlag = appKillSwitchFlag;
    }

    public boolean getLoginFlag() {
        if (null != loginFlag)
            return !(loginFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setLoginFlag(String loginFlag) {
        this.loginFlag = loginFlag;
    }

    public boolean getEnterActivationCodeFlag() {
        if (null != enterActivationCodeFlag)
            return !(enterActivationCodeFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setEnterActivationCodeFlag(String enterActivationCodeFlag) {
        this.enterActivationCodeFlag = enterActivationCodeFlag;
    }

    public boolean getCreateAccountFlag() {
        if (null != createAccountFlag)
            return !(createAccountFlag.equals("0.0")) ? true : false;
        else
            return false;
    }

    public void setCreateAccountFlag(String createAccountFlag) {
        this.createAccountFlag = createAccountFlag;
    }

}
