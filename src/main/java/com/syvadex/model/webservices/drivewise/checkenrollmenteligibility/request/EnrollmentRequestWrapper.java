/*
 * Holds a user name and password fixed by the constructor; no setter can change them afterwards,
 * and the getters hand them out exactly as given.
 */
package com.syvadex.model.webservices.drivewise.checkenrollmenteligibility.request;

/**
 * The member's credentials for an eligibility check; the token request's password grant reads
 * them. The eligibility request itself carries no body.
 */
public class EnrollmentRequestWrapper {

    private transient String userName;

    private transient String password;

    public EnrollmentRequestWrapper(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
