/*
 * Carries one sensor record: sensorId, groupId and createdDate as strings, and sensorType, gender,
 * ageRange and zipCode as untyped Object values. Every field is marked @Expose and has a JsonField
 * key. The accessors store and return values as given, without checks.
 */
package com.syvadex.cctmodeldatamanager.a6service.model;

import com.google.gson.annotations.Expose;
import unnamed.JsonField;

public class SensorID {

    @Expose
    @JsonField(name="sensorId")
    private String sensorId;

    @Expose
    @JsonField(name="groupId")
    private String groupId;


    @Expose
    @JsonField(name="createdDate")
    private String createdDate;

    /**
     * The four Object fields take whatever value a parser or caller supplies, so any reader has to
     * test the runtime type before casting.
     */
    @Expose
    @JsonField(name="sensorType")
    private Object sensorType;

    @Expose
    @JsonField(name="gender")
    private Object gender;

    @Expose
    @JsonField(name="ageRange")
    private Object ageRange;

    @Expose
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

    /**
     * createdDate has no setCreatedDate; this method, named String, is the only setter that writes
     * it, so callers have to use it under that name.
     */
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
