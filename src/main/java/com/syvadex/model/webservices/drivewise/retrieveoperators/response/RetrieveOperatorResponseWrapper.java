/*
 * Response model that binds the "success", "operators" and "errors" JSON keys into a flag and two
 * lists of OperatorDetail and Error. No field has an initial value, so each list stays null until
 * it is set.
 */
package com.syvadex.model.webservices.drivewise.retrieveoperators.response;

import com.syvadex.model.webservices.drivewise.Error;
import com.syvadex.model.webservices.drivewise.OperatorDetail;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonField;

public class RetrieveOperatorResponseWrapper implements Serializable {
    @JsonField(value = "success")
    private boolean success;

    @JsonField(value = "operators")
    private List<OperatorDetail> operators;

    @JsonField(value = "errors")
    private List<Error> errors;


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }

    /**
     * The accessor name differs from both the field and the JSON key: getOperatorDetailBeans and
     * setOperatorDetailBeans read and write the "operators" field.
     */
    public List<OperatorDetail> getOperatorDetailBeans() {
        return operators;
    }

    public void setOperatorDetailBeans(List<OperatorDetail> operators) {
        this.operators = operators;
    }
}
