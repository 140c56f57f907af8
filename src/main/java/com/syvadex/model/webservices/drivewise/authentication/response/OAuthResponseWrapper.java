/*
 * Carries a token reply whose snake-case keys map onto these camel-case fields; only the JSON
 * mapper fills them.
 */
package com.syvadex.model.webservices.drivewise.authentication.response;

import java.io.Serializable;

import unnamed.JsonField;

/**
 * OAuth token reply: the access token, its type and its lifetime in seconds.
 */
public class OAuthResponseWrapper implements Serializable {

    @JsonField(name = "access_token")
    private String accessToken;

    @JsonField(name = "token_type")
    private String tokenType;

    /**
     * The lifetime is a long count of seconds; for a millisecond clock multiply it, e.g. 3600
     * times 1000 gives 3,600,000 ms. An absent key leaves 0.
     */
    @JsonField(name = "expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
