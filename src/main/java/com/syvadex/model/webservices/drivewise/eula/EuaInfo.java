/*
 * Maps the single "euaId" key of a reply; only the JSON mapper fills it, and an absent key reads
 * as null.
 */
package com.syvadex.model.webservices.drivewise.eula;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * End-user agreement entry of a status or eligibility reply; the app keeps the first one's id.
 */
public class EuaInfo implements Serializable {

    @JsonField(name = "euaId")
    private String euaId;

    public String getEuaId() {
        return euaId;
    }
}
