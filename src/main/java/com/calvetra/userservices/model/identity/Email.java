/*
 * Email address model, written as the JSON field address by updateEmail and read back inside
 * EmailResponse.
 */
package com.calvetra.userservices.model.identity;

import com.google.gson.annotations.SerializedName;

/**
 * An email address of a user.
 */
public class Email {

    @SerializedName("address")
    private final String address;

    public Email(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
