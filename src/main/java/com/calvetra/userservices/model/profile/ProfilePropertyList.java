/*
 * ArrayList of profile properties. The copy constructor makes a shallow copy that shares the same
 * property objects.
 */
package com.calvetra.userservices.model.profile;

import java.util.ArrayList;

/**
 * The properties of a user profile.
 */
public class ProfilePropertyList extends ArrayList<ProfileProperty> {

    public ProfilePropertyList() {
        super();
    }

    public ProfilePropertyList(ProfilePropertyList properties) {
        super(properties);
    }
}
