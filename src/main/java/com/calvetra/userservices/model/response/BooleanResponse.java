package com.calvetra.userservices.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The outcome of a call that only succeeds or not.
 */
public class BooleanResponse {

    /**
     * False when the key is missing, the same as a failure.
     */
    @SerializedName("result")
    private boolean result;

    public boolean getResult() {
        return result;
    }
}
