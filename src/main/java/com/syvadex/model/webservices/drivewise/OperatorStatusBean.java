/*
 * Models an operator status reply: member and device ids, activation code, operator id and status,
 * plus a nested ResponseStatus. It adds no logic; every field is a plain string or object that
 * stays null when the JSON omits its key.
 */
package com.syvadex.model.webservices.drivewise;

import unnamed.JsonField;

public class OperatorStatusBean {

    @JsonField(name = "memberId")
    private String memberId;

    @JsonField(name = "activationCode")
    private String activationCode;

    @JsonField(name = "operatorStatus")
    private String operatorStatus;

    /**
     * Kept as a String here, while OperatorDetail stores an int id and converts it to a String in
     * its getter.
     */
    @JsonField(name = "operatorId")
    private String operatorId;

    @JsonField(name = "memberDeviceId")
    private String memberDeviceId;

    /**
     * Nested status object returned by reference; it is null if the reply has no responseStatus
     * key.
     */
    @JsonField(name = "responseStatus")
    private ResponseStatus responseStatus;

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

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }
}
