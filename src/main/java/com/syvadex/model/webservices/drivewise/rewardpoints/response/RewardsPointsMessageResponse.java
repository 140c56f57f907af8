/*
 * Maps one "value" key as text; compare it as a string, e.g. "200".equals(getValue()), which also
 * works when the value is null.
 */
package com.syvadex.model.webservices.drivewise.rewardpoints.response;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * A coded value of the reward points reply, such as a status or error code ("200" on success).
 */
public class RewardsPointsMessageResponse implements Serializable {

    @JsonField(name = "value")
    private String value;

    public String getValue() {
        return value;
    }
}
