package com.calvetra.userservices.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a user has a pin set.
 */
public class HasPinResponse {

    /**
     * The JSON key is "isSet". The value is false when the key is absent.
     */
    @SerializedName("isSet")
    private boolean isSet;

    public boolean isSet() {
        return isSet;
    }
}
