package com.calvetra.userservices.model.profile;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Creates the profiles Gson reads with the values the user services take for true and false
 * (null keeps the defaults).
 */
public class ProfileInstanceCreator implements InstanceCreator<Profile> {
    private final String overrideTrueString;
    private final String overrideFalseString;

    public ProfileInstanceCreator(String overrideTrueString, String overrideFalseString) {
        this.overrideTrueString = overrideTrueString;
        this.overrideFalseString = overrideFalseString;
    }

    /**
     * Gson calls this for every Profile it reads, then fills in the fields from the JSON. The two
     * values are passed on as given, nulls included.
     */
    @Override
    public Profile createInstance(Type type) {
        Profile profile = new Profile();
        profile.setOverrideTrueString(overrideTrueString);
        profile.setOverrideFalseString(overrideFalseString);
        return profile;
    }
}
