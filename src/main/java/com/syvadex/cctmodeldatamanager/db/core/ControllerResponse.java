/*
 * Carries the outcome of a controller request: an int status, either a result object or a list of
 * errors, and a tag identifying the request. The result-based constructor also turns any
 * non-success result into an error entry, so getErrorMessage works whichever constructor built the
 * response.
 */
package com.syvadex.cctmodeldatamanager.db.core;

import com.syvadex.drivewise.controller.core.ControllerError;

import java.util.ArrayList;
import java.util.List;

public final class ControllerResponse {

    private int status;                           //Status of response

    private Object result;                              //If success, result got

    private List<ControllerError> lstErrors;            //If error, list of failure reasons

    private Object requestTag;         //Tag to identify the request

    public ControllerResponse(int status, List<ControllerError> lstErrors, Object requestTag) {
        this.lstErrors = lstErrors;
        this.status = status;
        this.requestTag = requestTag;
    }

    public ControllerResponse(int status, Object result, Object requestTag) {
        this.result = result;
        this.status = status;
        this.requestTag = requestTag;

        // 7 is the success status; any other status records the result as an error
        if (status != Controller.STATUS_SUCCESS) {
            // The error gets code "0" and uses the result's string form as its message.
            ControllerError error = new ControllerError("0", result.toString());
            getErrors().add(error);
        }
    }

    public int getStatus() {
        return status;
    }

    public Object getResult() {
        return result;
    }

    public Object getRequestTag() {
        return requestTag;
    }

    public String getErrorMessage() {
        // Gives the first error's message, or null when there are no errors; going through
        // getErrors means a null list is first replaced by an empty one.
        return getErrors().size() > 0 ? getErrors().get(0).getMessage() : null;
    }

    public List<ControllerError> getErrors() {
        // The list is created lazily, so getErrors never returns null and the constructor can add
        // to it directly.
        if (lstErrors == null)
            lstErrors = new ArrayList<ControllerError>();
        return lstErrors;
    }

    public void setErrors(List<ControllerError> lstErrors) {
        this.lstErrors = lstErrors;
    }
}
