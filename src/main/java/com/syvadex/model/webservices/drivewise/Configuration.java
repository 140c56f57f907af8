/*
 * Groups the configuration returned for a user: app settings, a list of config parameters, an
 * override type and up to five nested user-type blocks. It has no logic of its own; each getter
 * returns the stored reference as is, and any field the JSON omits stays null. Callers must
 * therefore null-check each nested block before use, and changing a returned list changes this
 * object.
 */
package com.syvadex.model.webservices.drivewise;

import com.syvadex.model.webservices.drivewise.usertypeinfo.AppInfoConfig;
import com.syvadex.model.webservices.drivewise.usertypeinfo.NamedInsured;
import com.syvadex.model.webservices.drivewise.usertypeinfo.Operator;
import com.syvadex.model.webservices.drivewise.usertypeinfo.TrialEligible;
import com.syvadex.model.webservices.drivewise.usertypeinfo.TrialNonCustomer;
import com.syvadex.model.webservices.drivewise.usertypeinfo.TrialNotEligible;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonField;

/**
 * Java serialization of a Configuration succeeds only if every non-null field value is itself
 * Serializable; otherwise writeObject throws NotSerializableException.
 */
public class Configuration implements Serializable {
    @JsonField(name = "appInfo")
    private AppInfoConfig appInfo;

    /**
     * Kept as the list the mapper or setter supplied, with no copying, sorting or duplicate
     * checks, so order and repeats follow the source.
     */
    @JsonField(name = "configValues")
    private List<ConfigParam> configValues;

    /**
     * Kept as a raw string, so no value is checked or normalised here.
     */
    @JsonField(name = "overrideType")
    private String overrideType;

    @JsonField(name = "namedInsured")
    private NamedInsured namedInsured;

    @JsonField(name = "operator")
    private Operator operator;

    @JsonField(name = "trialEligible")
    private TrialEligible trialEligible;

    @JsonField(name = "trialNotEligible")
    private TrialNotEligible trialNotEligible;

    @JsonField(name = "trialNonCustomer")
    private TrialNonCustomer trialNonCustomer;

    public AppInfoConfig getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfoConfig appInfo) {
        this.appInfo = appInfo;
    }

    public List<ConfigParam> getConfigValues() {
        return configValues;
    }

    public void setConfigValues(List<ConfigParam> configValues) {
        this.configValues = configValues;
    }

    public String getOverrideType() {
        return overrideType;
    }

    public void setOverrideType(String overrideType) {
        this.overrideType = overrideType;
    }

    public NamedInsured getNamedInsured() {
        return namedInsured;
    }

    public void setNamedInsured(NamedInsured namedInsured) {
        this.namedInsured = namedInsured;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public TrialEligible getTrialEligible() {
        return trialEligible;
    }

    public void setTrialEligible(TrialEligible trialEligible) {
        this.trialEligible = trialEligible;
    }

    public TrialNotEligible getTrialNotEligible() {
        return trialNotEligible;
    }

    public void setTrialNotEligible(TrialNotEligible trialNotEligible) {
        this.trialNotEligible = trialNotEligible;
    }

    public TrialNonCustomer getTrialNonCustomer() {
        return trialNonCustomer;
    }

    public void setTrialNonCustomer(TrialNonCustomer trialNonCustomer) {
        this.trialNonCustomer = trialNonCustomer;
    }
}
