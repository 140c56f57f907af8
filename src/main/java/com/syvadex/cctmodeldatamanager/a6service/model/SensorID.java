package com.syvadex.cctmodeldatamanager.a6service.model;

import unnamed.JsonExposed;
import unnamed.JsonField;

/**
 * sensorType, gender, ageRange and zipCode are typed Object, so any value is accepted. A reader
 * must check the type before casting or get a ClassCastException.
 */
public class SensorID {

    @JsonExposed
    @JsonField(name="sensorId")
    private String sensorId;

    @JsonExposed
    @JsonField(name="groupId")
    private String groupId;


    /**
     * createdDate is kept as the raw string, with no parsing or format check here.
     */
    @JsonExposed
    @JsonField(name="createdDate")
    private String createdDate;

    @JsonExposed
    @JsonField(name="sensorType")
    private Object sensorType;

    @JsonExposed
    @JsonField(name="gender")
    private Object gender;

    @JsonExposed
    @JsonField(name="ageRange")
    private Object ageRange;

    @JsonExposed
    @JsonField(name="zipCode")
    private Object zipCode;


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String value) {
        this.groupId = value;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String value) {
        this.sensorId = value;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void String(String value) {
        this.createdDate = value;
    }

    public Object getSensorType() {
        return sensorType;
    }

    public void setSensorType(Object sensorType) {
        this.sensorType = sensorType;
    }

    public Object getGender() {
        return gender;
    }

    public void setGender(Object gender) {
        this.gender = gender;
    }

    public Object getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(Object ageRange) {
        this.ageRange = ageRange;
    }

    public Object getZipCode() {
        return zipCode;
    }

    public void setZipCode(Object zipCode) {
        this.zipCode = zipCode;
    }



}
