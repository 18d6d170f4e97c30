package com.calvetra.userservices.model.profile;

import com.google.gson.annotations.SerializedName;

/**
 * A user profile as the user services send and take it.
 */
public class ProfileWrapper {

    /**
     * The profile sits under the "profile" key of the JSON body the services exchange.
     */
    @SerializedName("profile")
    private final Profile profile;

    public ProfileWrapper(Profile profile) {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }
}
