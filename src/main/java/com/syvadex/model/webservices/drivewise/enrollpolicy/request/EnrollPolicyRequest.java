/*
 * Builds an enrollment body: the constructor takes the policy number and the setters add the rest
 * before serialization. The class has no getters, so only the JSON serializer reads these fields.
 */
package com.syvadex.model.webservices.drivewise.enrollpolicy.request;

import unnamed.JsonField;

/**
 * Body of a policy enrollment: the policy number, the member device and transaction ids, and the
 * model code when one is sent.
 */
public class EnrollPolicyRequest {

    @JsonField(name = "policyNumber")
    private String policyNumber;

    @JsonField(name = "transactionId")
    private String transactionId;

    @JsonField(name = "memberDeviceId")
    private String memberDeviceId;

    @JsonField(name = "modelCode")
    private String modelCode;

    /**
     * Only the policy number is set here; transactionId, memberDeviceId and modelCode stay null
     * until their setters run.
     */
    public EnrollPolicyRequest(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setMemberDeviceId(String memberDeviceId) {
        this.memberDeviceId = memberDeviceId;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }
}
