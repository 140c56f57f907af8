/*
 * Maps a validation reply; only the JSON mapper fills the fields, so absent keys read as false or
 * null.
 */
package com.syvadex.model.webservices.drivewise.validateuserinfo.response;

import com.syvadex.model.webservices.drivewise.Error;
import com.syvadex.model.webservices.drivewise.validateuserinfo.request.UserAddress;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.JsonField;

/**
 * User validation reply: the outcome, the transaction id for the registration that follows, and
 * the user's details as the service holds them, with its formatted addresses.
 */
public class UserValidationResponse implements Serializable {

    @JsonField(name = "success")
    private boolean success;

    @JsonField(name = "transactionId")
    private String transactionId;

    /**
     * Null when the reply has no "errors" key, so check before iterating; getErrors returns this
     * list itself, so changes a caller makes to it show up here.
     */
    @JsonField(name = "errors")
    private ArrayList<Error> errors;

    @JsonField(name = "firstName")
    private String firstName;

    @JsonField(name = "lastName")
    private String lastName;

    @JsonField(name = "dob")
    private String dob;

    @JsonField(name = "phoneNumber")
    private String phoneNumber;

    @JsonField(name = "emailAddr")
    private String emailAddr;

    /**
     * A list of addresses under the same rules as errors: null when the key is absent, and the
     * getter hands out the list itself rather than a copy.
     */
    @JsonField(name = "formattedAddress")
    private ArrayList<UserAddress> formattedAddress;

    public boolean isSuccess() {
        return success;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public ArrayList<Error> getErrors() {
        return errors;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDob() {
        return dob;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    public ArrayList<UserAddress> getFormattedAddress() {
        return formattedAddress;
    }
}
