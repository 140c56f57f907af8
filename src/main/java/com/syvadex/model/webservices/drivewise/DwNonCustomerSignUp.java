/*
 * Serializable holder for the non-customer sign-up form. Being Serializable lets it travel as an
 * intent extra from the first sign-up screen to the second. Every field is set and read through
 * plain accessors with no checks, so blanks, nulls and confirmation values that differ from the
 * originals are stored as given; nothing here validates them.
 */
package com.syvadex.model.webservices.drivewise;

import com.syvadex.model.webservices.drivewise.securityquestions.response.SecQuestionInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a non-customer types while creating an account, carried between the two sign-up screens
 * and turned into the validation and registration requests.
 */
public class DwNonCustomerSignUp implements Serializable {

    private String firstName;
    private String lastName;
    /**
     * Kept as text in whatever format the form produced; nothing here parses it.
     */
    private String dateOfBirth;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zipCode;
    private String phoneNumber;
    private String email;
    private String confirmEmail;
    private String userID;
    private String password;
    private String confirmPassword;
    /**
     * Declared as ArrayList, which is Serializable, rather than List. Its SecQuestionInfo items
     * must be Serializable too, or serializing the holder fails.
     */
    private ArrayList<SecQuestionInfo> questionInfoList;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setConfirmEmail(String confirmEmail) {
        this.confirmEmail = confirmEmail;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public ArrayList<SecQuestionInfo> getQuestionInfoList() {
        return questionInfoList;
    }

    public void setQuestionInfoList(ArrayList<SecQuestionInfo> questionInfoList) {
        // The list is stored by reference, so later changes to it show through
        // getQuestionInfoList.
        this.questionInfoList = questionInfoList;
    }
}
