/*
 * Holds the body of an enroll-operators call: the operator list, a member device id and a
 * transaction id, each written under the JSON key in its annotation. The constructor fills only
 * the list, so both ids stay null until their setters run.
 */
package com.syvadex.model.webservices.drivewise.enrolloperators.request;

import com.syvadex.model.webservices.drivewise.OperatorDetail;

import java.util.ArrayList;

import unnamed.JsonField;

/**
 * This class wraps a list of operators who need to be enrolled
 */
public class EnrollOperatorRequest {


    public ArrayList<OperatorDetail> getOperators() {
        return operators;
    }

    public void setOperators(ArrayList<OperatorDetail> operators) {
        this.operators = operators;
    }


    /**
     * Keeps the given list itself, not a copy, so later changes to that list show in this request.
     */
    public EnrollOperatorRequest(ArrayList<OperatorDetail> operators) {
        this.operators = operators;
    }

    @JsonField(name = "operators")
    private ArrayList<OperatorDetail> operators;



    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getMemberDeviceId() {
        return memberDeviceId;
    }

    public void setMemberDeviceId(String memberDeviceId) {
        this.memberDeviceId = memberDeviceId;
    }

    @JsonField(name = "memberDeviceId")
    private String memberDeviceId;

    @JsonField(name = "transactionId")
    private String transactionId;
}
