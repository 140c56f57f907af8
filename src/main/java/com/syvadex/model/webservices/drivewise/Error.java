/*
 * Serializable error value from a web service reply, filled from the keys named in its JsonField
 * annotations or through the constructor. Inside this package, the name Error means this class
 * rather than java.lang.Error.
 */
package com.syvadex.model.webservices.drivewise;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * One error reported by a web service: a numeric code as text and its message.
 */
public class Error implements Serializable {

    @JsonField(name = "errorCode")
    private String errorCode;

    @JsonField(name = "errorMessage")
    private String errorMessage;

    public Error(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
