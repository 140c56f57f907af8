/*
 * Holds one URL, bound from the "url" JSON key, readable through a getter with no setter.
 */
package com.syvadex.model.webservices.drivewise.openbay.response;

import java.io.Serializable;

import unnamed.JsonField;

public class OpenBayResponseWrapper implements Serializable {

    @JsonField(value = "url")
    private String openUrl;

    public String getOpenUrl() {
        return openUrl;
    }
}
