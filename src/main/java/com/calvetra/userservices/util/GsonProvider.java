package com.calvetra.userservices.util;

import com.calvetra.userservices.model.profile.Profile;
import com.calvetra.userservices.model.profile.ProfileInstanceCreator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Makes the Gson that reads and writes the user services' models.
 */
public final class GsonProvider {

    /**
     * Only static use.
     */
    private GsonProvider() {
    }

    /**
     * @param overrideProfileTrueValue  the profile value for true, or null for the default.
     * @param overrideProfileFalseValue the profile value for false, or null for the default.
     */
    public static Gson getInstance(String overrideProfileTrueValue, String overrideProfileFalseValue) {
        // Each call makes a new Gson. The override values go into every Profile it reads,
        // including one nested in a ProfileWrapper.
        return new GsonBuilder()
                .registerTypeAdapter(Profile.class,
                        new ProfileInstanceCreator(overrideProfileTrueValue, overrideProfileFalseValue))
                .create();
    }
}
