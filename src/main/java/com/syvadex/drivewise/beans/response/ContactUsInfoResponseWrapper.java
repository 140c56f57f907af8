/*
 * Turns the server's text success flag into a boolean; a null or any other text yields false,
 * since equalsIgnoreCase(null) is false.
 */
package com.syvadex.drivewise.beans.response;

/**
 * Reply to a contact-us request. Only the text "true", in any letter case, counts as success.
 */
public class ContactUsInfoResponseWrapper {

    private String success;

    public boolean isSuccess() {
        return "true".equalsIgnoreCase(success);
    }
}
