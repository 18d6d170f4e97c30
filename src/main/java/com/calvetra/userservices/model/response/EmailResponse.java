package com.calvetra.userservices.model.response;

import com.calvetra.userservices.model.identity.Email;
import com.google.gson.annotations.SerializedName;

/**
 * The email address of a user's account.
 */
public class EmailResponse {

    /**
     * Null when the body has no "email" object.
     */
    @SerializedName("email")
    private Email email;

    public Email getEmail() {
        return email;
    }
}
