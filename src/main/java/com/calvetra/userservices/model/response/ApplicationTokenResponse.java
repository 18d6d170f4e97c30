/*
 * Gson model of the application token response. UserServiceInteractor uses only access_token,
 * putting "Bearer " before it, and never reads token_type or expires_in.
 */
package com.calvetra.userservices.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The OAuth access token of the application (client credentials grant).
 */
public class ApplicationTokenResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    /**
     * Seconds until expiry in OAuth; Gson leaves it at 0 when the field is absent.
     */
    @SerializedName("expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }
}
