package com.calvetra.userservices.model.token;

import com.google.gson.annotations.SerializedName;

/**
 * An access token that another provider gave the user, to link the account with.
 */
public class ProviderAccessToken {

    @SerializedName("provider")
    private final String provider;

    @SerializedName("accessToken")
    private final String accessToken;

    /**
     * There are no getters. Both values travel only as the JSON keys "provider" and "accessToken".
     */
    public ProviderAccessToken(String provider, String accessToken) {
        this.provider = provider;
        this.accessToken = accessToken;
    }
}
