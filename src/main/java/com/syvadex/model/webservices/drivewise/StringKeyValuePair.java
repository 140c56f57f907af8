/*
 * Holds one text key and its text value from a reply; only the JSON mapper fills them, and a
 * missing key reads as null.
 */
package com.syvadex.model.webservices.drivewise;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * Text key with a text value, as in the user attribute list.
 */
public class StringKeyValuePair implements Serializable {

    @JsonField(name = "key")
    private String key;

    @JsonField(name = "value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
