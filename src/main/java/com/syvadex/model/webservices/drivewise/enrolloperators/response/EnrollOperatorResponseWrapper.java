/*
 * Parses an enroll operator reply into a success flag, a list of errors and a list of per-operator
 * status entries, each read from the JSON key in its annotation.
 */
package com.syvadex.model.webservices.drivewise.enrolloperators.response;

import com.syvadex.model.webservices.drivewise.Error;
import com.syvadex.model.webservices.drivewise.OperatorStatusBean;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.JsonField;

/**
 * Model class to parse the Enroll operator response
 */
public class EnrollOperatorResponseWrapper implements Serializable {


    @JsonField(name = "success")
    private boolean success;


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }



    public ArrayList<Error> getErrors() {
        return errors;
    }

    public void setErrors(ArrayList<Error> errors) {
        this.errors = errors;
    }



    @JsonField(name = "errors")
    private ArrayList<Error> errors;



    /**
     * Starts as an empty list, so getOperators gives an empty list rather than null when nothing
     * sets it; errors has no such default and may be null.
     */
    @JsonField(name = "operators")
    ArrayList<OperatorStatusBean>operators=new ArrayList<>();

    public ArrayList<OperatorStatusBean> getOperators() {
        return operators;
    }

    public void setOperators(ArrayList<OperatorStatusBean> operators) {
        this.operators = operators;
    }
}
