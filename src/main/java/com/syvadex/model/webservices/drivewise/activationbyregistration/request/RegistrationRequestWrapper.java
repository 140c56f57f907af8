/*
 * Nests a RegistrationRequest under the JSON key activationByRegistration, so the payload
 * serializes one level inside that object.
 */
package com.syvadex.model.webservices.drivewise.activationbyregistration.request;

import unnamed.JsonField;

public class RegistrationRequestWrapper {

    public RegistrationRequestWrapper(RegistrationRequest activationByRegistration) {
        this.activationByRegistration = activationByRegistration;
    }

    @JsonField(name = "activationByRegistration")
    RegistrationRequest activationByRegistration;

}
