/*
 * Holds the status block of a reply as the JSON mapper fills it; the class has no setters or
 * constructor, so nothing else writes these fields.
 */
package com.syvadex.model.webservices.drivewise;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * Status block of a service reply: whether the call succeeded, its numeric code and message.
 */
public class ResponseStatus implements Serializable {

    @JsonField(name = "success")
    private boolean success;

    /**
     * The code is kept apart from the success flag, so a caller can read it even when the flag is
     * false; an absent key leaves 0.
     */
    @JsonField(name = "code")
    private int code;

    @JsonField(name = "message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
