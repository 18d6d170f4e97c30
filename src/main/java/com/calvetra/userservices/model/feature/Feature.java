package com.calvetra.userservices.model.feature;

import com.google.gson.annotations.SerializedName;

/**
 * A feature a user is entitled to, with its value.
 */
public class Feature {

    /**
     * Gson fills both fields from the JSON. A field stays null when its key is absent.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
