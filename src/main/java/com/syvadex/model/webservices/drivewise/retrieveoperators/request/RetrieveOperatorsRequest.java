/*
 * Built empty and filled by its two setters before being serialized; a setter that is never called
 * leaves its field null, and no getter reads the fields back.
 */
package com.syvadex.model.webservices.drivewise.retrieveoperators.request;

import unnamed.JsonField;

/**
 * Body of a retrieve-operators request: the transaction and member device ids.
 */
public class RetrieveOperatorsRequest {

    @JsonField(name = "transactionId")
    private String transactionId;

    @JsonField(name = "memberDeviceId")
    private String memberDeviceId;

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setMemberDeviceId(String memberDeviceId) {
        this.memberDeviceId = memberDeviceId;
    }
}
