/*
 * Keeps the success flag both as raw text, through getSuccess, and as a boolean, through
 * isSuccess; errors is stored and returned unchanged.
 */
package com.syvadex.drivewise.beans.response;

public class UpdatePushTokenResponse {


    private String success;
    private com.syvadex.model.webservices.drivewise.Error errors;

    public String getSuccess ()
    {
        return success;
    }

    public void setSuccess (String success)
    {
        this.success = success;
    }

    public com.syvadex.model.webservices.drivewise.Error getErrors() {
        return errors;
    }

    public void setErrors(com.syvadex.model.webservices.drivewise.Error errors) {
        this.errors = errors;
    }

    public boolean isSuccess() {
        // A null or unrecognised flag such as "yes" gives false.
        return "true".equalsIgnoreCase(success) ? true : false;
    }
}
