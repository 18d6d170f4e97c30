package com.calvetra.userservices.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The identity of a user who signed in or registered.
 */
public class IdentityResponse {

    /**
     * Both fields are filled only by Gson and stay null when their keys are absent.
     */
    @SerializedName("identityPointId")
    private String identityPointId;

    @SerializedName("fingerprint")
    private String fingerprint;

    public String getFingerprint() {
        return fingerprint;
    }

    public String getIdentityPointId() {
        return identityPointId;
    }
}
