/*
 * Maps the reply's success flag and its "rewards" object; only the JSON mapper fills them, so a
 * missing flag reads false and a missing object null.
 */
package com.syvadex.model.webservices.drivewise.drivingperformace.response;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * Driving performance reply: a success flag and the performance details under "rewards".
 */
public class DrivingPerformanceResponseWrapper implements Serializable {

    @JsonField(name = "success")
    private boolean success;

    /**
     * The flag and this object come from separate keys, so check this for null before use even
     * when success is true.
     */
    @JsonField(name = "rewards")
    private DrivingPerformanceResponse rewards;

    public boolean isSuccess() {
        return success;
    }

    public DrivingPerformanceResponse getRewards() {
        return rewards;
    }
}
