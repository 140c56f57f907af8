/*
 * Serializable name and value pair from the server configuration. The value is a double, so any
 * numeric setting fits, and it reads 0.0 when never set.
 */
package com.syvadex.model.webservices.drivewise;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * One server configuration value; paramName names the ConfigurationValues field it sets.
 */
public class ConfigParam implements Serializable {

    @JsonField(name = "paramName")
    private String paramName;

    @JsonField(name = "paramValue")
    private double paramValue;

    public String getParamName() {
        return paramName;
    }

    public double getParamValue() {
        return paramValue;
    }
}
