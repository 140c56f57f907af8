/*
 * Holds the five parts of an address, set once by the constructor and read through the getters;
 * the JSON mapper also fills it when a reply carries addresses.
 */
package com.syvadex.model.webservices.drivewise.validateuserinfo.request;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * A postal address, as sent in a sign-up and as returned formatted by user validation.
 */
public class UserAddress implements Serializable {

    @JsonField(name = "addressLine1")
    private String addressLine1;

    @JsonField(name = "addressLine2")
    private String addressLine2;

    @JsonField(name = "city")
    private String city;

    @JsonField(name = "state")
    private String state;

    @JsonField(name = "zip")
    private String zip;

    public UserAddress(String addressLine1, String addressLine2, String city, String state, String zip) {
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.city = city;
        this.state = state;
        this.zip = zip;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }
}
