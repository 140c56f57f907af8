/*
 * Describes one operator with id, type, status and contact details, plus boolean flags held
 * alongside them. The id is stored as an int but exposed as a String, and isPreSelected derives a
 * default selection from the status code.
 */
package com.syvadex.model.webservices.drivewise;

import unnamed.JsonField;

public class OperatorDetail {

    @JsonField(name = "operatorId")
    private int operatorId;
    @JsonField(name = "type")
    private String type;
    @JsonField(name = "status")
    private String status;
    @JsonField(name = "name")
    private String name;
    @JsonField(name = "phoneNumber")
    private String phoneNumber;
    @JsonField(name = "emailAddress")
    private String emailAddress;

    /**
     * These flags are transient and default to false until a setter or the mapper sets them.
     */
    @JsonField(name = "isCurrentOperator")
    private transient boolean isCurrentOperator;
    @JsonField(name = "isSelected")
    private transient boolean isSelected;
    @JsonField(name = "hasEmailError")
    private transient boolean hasEmailError;
    @JsonField(name = "hasPhoneError")
    private transient boolean hasPhoneError;

    @JsonField(name = "canEditPhone")
    private transient boolean canEditPhone;
    @JsonField(name = "canEditEmail")
    private transient boolean canEditEmail;

    public OperatorDetail(){

    }

    /**
     * Converts the stored int on each call, so an id that was never set comes back as "0" and
     * never as null.
     */
    public String  getOperatorId() {

        return String.valueOf(operatorId);
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean hasEmailError() {
        return hasEmailError;
    }

    public void setEmailError(boolean hasEmailError) {
        this.hasEmailError = hasEmailError;
    }

    public boolean hasPhoneError() {
        return hasPhoneError;
    }

    public void setPhoneError(boolean hasPhoneError) {
        this.hasPhoneError = hasPhoneError;
    }

    public boolean canEditPhone() {
        return canEditPhone;
    }

    public void setCanEditPhone(boolean canEditPhone) {
        this.canEditPhone = canEditPhone;
    }

    public boolean canEditEmail() {
        return canEditEmail;
    }

    public void setCanEditEmail(boolean canEditEmail) {
        this.canEditEmail = canEditEmail;
    }

    /**
     * Compares status case-insensitively against three single-letter codes, so "E" and "e" both
     * match. A null or other status returns false, because equalsIgnoreCase(null) is false.
     */
    public boolean isPreSelected() {
        return ("e".equalsIgnoreCase(status)
                || "a".equalsIgnoreCase(status)
                || "p".equalsIgnoreCase(status));
    }

    public boolean isCurrentOperator() {
        return isCurrentOperator;
    }

    public void setCurrentOperator(boolean currentOperator) {
        isCurrentOperator = currentOperator;
    }
}
