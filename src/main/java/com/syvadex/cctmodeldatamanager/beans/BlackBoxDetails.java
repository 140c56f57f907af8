/*
 * Groups one trip's upload payload: the Config snapshot, phone and OS/version strings, and the
 * packet type. It also holds lists of GPS locations, battery readings, trip sequences and untyped
 * events, plus trip miles and start time kept as strings. Fields carry only JsonField keys, not
 * Gson's @Expose. The list fields start null, and the setters keep the list reference they are
 * given, so callers share the lists they pass in.
 */
package com.syvadex.cctmodeldatamanager.beans;

import java.util.List;

import unnamed.JsonField;

public class BlackBoxDetails {

    @JsonField(name = "config")
    private Config config;

    @JsonField(name = "phone")
    private String phone;

    @JsonField(name = "mobileOsVersion")
    private String mobileOsVersion;

    @JsonField(name = "TSIVerion")
    private String TSIVerion;

    /**
     * The key BRKVersion differs in case from the field brkVersion; its accessors getBrkVersion
     * and setBrkVersion sit below toString, with packetType's.
     */
    @JsonField(name = "BRKVersion")
    private String brkVersion;


    @JsonField(name = "packettype")
    private String packetType;

    @JsonField(name = "gpslocations")
    private List<GpsLocation> gpslocations;

    @JsonField(name = "battery")
    private List<Battery> battery;

    @JsonField(name = "tripsequence")
    private List<TripSequence> tripsequence;

    /**
     * Typed as List<Object>, so event entries carry no fixed shape here.
     */
    @JsonField(name = "events")
    private List<Object> events;

    /**
     * tripmiles and tripstarttime are strings rather than numbers or dates, so any caller that
     * computes with them must parse them first.
     */
    @JsonField(name = "tripmiles")
    private String tripmiles;

    @JsonField(name = "tripstarttime")
    private String tripstarttime;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobileOsVersion() {
        return mobileOsVersion;
    }

    public void setMobileOsVersion(String mobileOsVersion) {
        this.mobileOsVersion = mobileOsVersion;
    }

    public String getTSIVerion() {
        return TSIVerion;
    }

    public void setTSIVerion(String TSIVerion) {
        this.TSIVerion = TSIVerion;
    }

    public List<GpsLocation> getGpslocations() {
        return gpslocations;
    }

    public void setGpslocations(List<GpsLocation> gpsLocations) {
        this.gpslocations = gpsLocations;
    }

    public List<Battery> getBattery() {
        return battery;
    }

    public void setBattery(List<Battery> battery) {
        this.battery = battery;
    }

    public List<TripSequence> getTripsequence() {
        return tripsequence;
    }

    public void setTripsequence(List<TripSequence> tripsequence) {
        this.tripsequence = tripsequence;
    }

    public List<Object> getEvents() {
        return events;
    }

    public void setEvents(List<Object> events) {
        this.events = events;
    }

    public String getTripmiles() {
        return tripmiles;
    }

    public void setTripmiles(String tripmiles) {
        this.tripmiles = tripmiles;
    }

    public String getTripstarttime() {
        return tripstarttime;
    }

    public void setTripstarttime(String tripstarttime) {
        this.tripstarttime = tripstarttime;
    }

    /**
     * Prints config, phone, mobileOsVersion, TSIVerion and the three typed lists, each through its
     * own toString, as with TripSequence. brkVersion, packetType, events, tripmiles and
     * tripstarttime are left out, so this text is not a full dump of the object.
     */
    @Override
    public String toString() {
        return "BlackBoxDetails{" +
                "config=" + config +
                ", phone='" + phone + '\'' +
                ", mobileOsVersion='" + mobileOsVersion + '\'' +
                ", TSIVerion='" + TSIVerion + '\'' +
                ", gpslocations=" + gpslocations +
                ", battery=" + battery +
                ", tripsequence=" + tripsequence +
                ", tripsequence=" + tripsequence +
                "'}";
    }

    public String getBrkVersion() {
        return brkVersion;
    }

    public void setBrkVersion(String BRKVersion) {
        this.brkVersion = BRKVersion;
    }

    public String getPacketType() {
        return packetType;
    }

    public void setPacketType(String packetType) {
        this.packetType = packetType;
    }
}
