/*
 * Holds the three token fields, each marked with Expose and JsonField under its snake_case JSON
 * key, such as access_token for accessToken, with plain getters and setters.
 */
package com.syvadex.cctmodeldatamanager.a6service.model;

import com.google.gson.annotations.Expose;
import unnamed.JsonField;

/**
 * Bearer token answer of the black box service's OAuth endpoint. expiresIn is in seconds.
 */
public class OAuthToken {

    @Expose
    @JsonField(name="access_token")
    private String accessToken;

    @Expose
    @JsonField(name="token_type")
    private String tokenType;

    /**
     * A primitive long, so it reads 0 rather than null when never set.
     */
    @Expose
    @JsonField(name="expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
