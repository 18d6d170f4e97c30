package com.calvetra.userservices.model.profile;

import com.google.gson.annotations.SerializedName;

/**
 * A named property of a user profile with its values. Properties are equal when their names are,
 * so a profile holds one property of each name.
 */
public class ProfileProperty {

    @SerializedName("name")
    private final String name;

    @SerializedName("value")
    private final ValueList value;

    public ProfileProperty(String name, ValueList value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public ValueList getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Only the name counts, not the values. A property whose name is null equals no property.
        return o instanceof ProfileProperty && name != null && name.equals(((ProfileProperty) o).name);
    }

    @Override
    public int hashCode() {
        // The hash follows the name alone, to agree with equals. A null name hashes to 0.
        return name != null ? name.hashCode() : 0;
    }
}
