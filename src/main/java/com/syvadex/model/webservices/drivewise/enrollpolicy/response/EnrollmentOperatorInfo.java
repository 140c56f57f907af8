/*
 * Holds the operator details nested inside EnrollPolicyResponseWrapper: member id, activation
 * code, operator status, operator id and member device id, all strings under JsonField keys. The
 * fields are package-private, so code in the same package can read and write them directly without
 * the getters and setters.
 */
package com.syvadex.model.webservices.drivewise.enrollpolicy.response;

import unnamed.JsonField;

public class EnrollmentOperatorInfo {


    @JsonField(value = "memberId")
    String memberId;

    @JsonField(value = "activationCode")
    String activationCode;

    @JsonField(value = "operatorStatus")
    String operatorStatus;

    @JsonField(value = "operatorId")
    String operatorId;

    /**
     * Stored apart from the memberDeviceId of the enclosing response; nothing here keeps the two
     * in step.
     */
    @JsonField(value = "memberDeviceId")
    String memberDeviceId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getOperatorStatus() {
        return operatorStatus;
    }

    public void setOperatorStatus(String operatorStatus) {
        this.operatorStatus = operatorStatus;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getMemberDeviceId() {
        return memberDeviceId;
    }

    public void setMemberDeviceId(String memberDeviceId) {
        this.memberDeviceId = memberDeviceId;
    }
}
