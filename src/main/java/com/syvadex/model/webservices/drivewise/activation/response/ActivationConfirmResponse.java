/*
 * Wraps the nested "responseStatus" object of the reply, so callers reach success, code and
 * message through getResponseStatus, which is null when the key is absent.
 */
package com.syvadex.model.webservices.drivewise.activation.response;

import com.syvadex.model.webservices.drivewise.ResponseStatus;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * Body of an activation confirmation reply.
 */
public class ActivationConfirmResponse implements Serializable {

    @JsonField(name = "responseStatus")
    private ResponseStatus responseStatus;

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }
}
