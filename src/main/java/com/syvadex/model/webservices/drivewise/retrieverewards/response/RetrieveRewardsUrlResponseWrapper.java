/*
 * Response model for a rewards URL lookup. It binds the "success" flag, an "errors" list and the
 * "rewardsURL" string from JSON into mutable fields.
 */
package com.syvadex.model.webservices.drivewise.retrieverewards.response;

import com.syvadex.model.webservices.drivewise.Error;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.JsonField;

public class RetrieveRewardsUrlResponseWrapper implements Serializable {

    @JsonField(value = "success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Typed as ArrayList rather than List, so setErrors accepts only ArrayList instances; the
     * field has no initial value and stays null until set.
     */
    @JsonField(value = "errors")
    private ArrayList<Error> errors;


    public ArrayList<Error> getErrors() {
        return errors;
    }

    public void setErrors(ArrayList<Error> errors) {
        this.errors = errors;
    }


    @JsonField(value = "rewardsURL")
    private String rewardsURL;

    public String getRewardsURL() {
        return rewardsURL;
    }

    public void setRewardsURL(String rewardsURL) {
        this.rewardsURL = rewardsURL;
    }
}
