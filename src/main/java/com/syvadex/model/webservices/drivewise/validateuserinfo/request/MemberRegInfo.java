/*
 * Copies a sign-up's personal details into the fields of a registration body; it has no getters,
 * so only the JSON serializer reads them.
 */
package com.syvadex.model.webservices.drivewise.validateuserinfo.request;

import com.syvadex.model.webservices.drivewise.DwNonCustomerSignUp;

import unnamed.JsonField;

/**
 * The registrant's personal details taken from a sign-up, as sent for user validation and for
 * registration.
 */
public class MemberRegInfo {

    @JsonField(name = "firstName")
    private String firstName;

    @JsonField(name = "lastName")
    private String lastName;

    @JsonField(name = "dob")
    private String dob;

    @JsonField(name = "address")
    private UserAddress address;

    @JsonField(name = "phoneNumber")
    private String phoneNumber;

    @JsonField(name = "emailAddr")
    private String emailAddr;

    /**
     * Takes a snapshot: later changes made on signUp do not reach this object, and a null signUp
     * throws NullPointerException at the first getter call.
     */
    public MemberRegInfo(DwNonCustomerSignUp signUp) {
        this.firstName = signUp.getFirstName();
        this.lastName = signUp.getLastName();
        this.dob = signUp.getDateOfBirth();
        this.address = new UserAddress(signUp.getAddress1(), signUp.getAddress2(), signUp.getCity(),
                signUp.getState(), signUp.getZipCode());
        this.phoneNumber = signUp.getPhoneNumber();
        this.emailAddr = signUp.getEmail();
    }
}
