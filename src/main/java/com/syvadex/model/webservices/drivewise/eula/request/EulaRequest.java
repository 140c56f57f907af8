/*
 * Carries the parameters of a document lookup in one of two shapes: by state, company, line and
 * equipment type, or by member device id alone. Each constructor fills only its own fields and
 * leaves the rest null, and the setters can fill the others afterwards.
 */
package com.syvadex.model.webservices.drivewise.eula.request;

import unnamed.JsonField;

public class EulaRequest {

    @JsonField(value = "memberDeviceId")
    private String memberDeviceId;

    @JsonField(value = "state")
    private String state;

    @JsonField(value = "company")
    private String company;

    @JsonField(value = "line")
    private String line;

    @JsonField(value = "equipmentType")
    private String equipmentType;

    /**
     * memberDeviceId stays null with this constructor.
     */
    public EulaRequest(String state, String company, String line, String equipmentType) {
        this.state = state;
        this.company = company;
        this.line = line;
        this.equipmentType = equipmentType;
    }

    /**
     * state, company, line and equipmentType stay null with this constructor.
     */
    public EulaRequest(String memberDeviceId) {
        this.memberDeviceId = memberDeviceId;
    }

    public String getMemberDeviceId() {
        return memberDeviceId;
    }

    public void setMemberDeviceId(String memberDeviceId) {
        this.memberDeviceId = memberDeviceId;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }
}
