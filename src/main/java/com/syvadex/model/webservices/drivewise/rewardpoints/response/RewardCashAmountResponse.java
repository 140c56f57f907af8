/*
 * Maps the capitalised "Amt" key onto amount; the value stays text, so any number parsing and its
 * format errors are left to the caller.
 */
package com.syvadex.model.webservices.drivewise.rewardpoints.response;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * A cash amount of the reward points reply, kept as the text the service sends.
 */
public class RewardCashAmountResponse implements Serializable {

    @JsonField(name = "Amt")
    private String amount;

    public String getAmount() {
        return amount;
    }
}
