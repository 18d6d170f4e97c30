package com.calvetra.userservices.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * A change of a user's password: the current one and the new one.
 */
public class PasswordRequest {

    /**
     * There are no getters. The fields exist only for Gson to write as "password" and
     * "newPassword".
     */
    @SerializedName("password")
    private final String password;

    @SerializedName("newPassword")
    private final String newPassword;

    public PasswordRequest(String password, String newPassword) {
        this.password = password;
        this.newPassword = newPassword;
    }
}
