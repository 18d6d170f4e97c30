package com.brivovex.mobile.android.lib.calvetra_services.identity;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The email address and password a user logs in with.
 */
public class UserCredentials {

    public static final String JSON_KEY_EMAIL_ADDRESS = "emailAddress";
    public static final String JSON_KEY_PASSWORD = "password";

    private static final String TAG = "UserCredentials";

    private final String emailAddress;
    private final String password;

    public UserCredentials(String emailAddress, String password) {
        this.emailAddress = emailAddress;
        this.password = password;
    }

    /**
     * Reads credentials from the JSON structure created by {@link #toJson()}.
     *
     * @throws JSONException if the email address or the password is missing
     */
    public UserCredentials(JSONObject json) throws JSONException {
        // getString throws JSONException when either key is missing.
        this(json.getString(JSON_KEY_EMAIL_ADDRESS), json.getString(JSON_KEY_PASSWORD));
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPassword() {
        return password;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key. A null email address or password is
        // therefore left out, and the JSON constructor then rejects the result.
        try {
            json.put(JSON_KEY_EMAIL_ADDRESS, emailAddress);
            json.put(JSON_KEY_PASSWORD, password);
        } catch (JSONException e) {
            LogHelper.e(TAG, "Failed to create a JSON representation of the credentials.", e);
        }
        return json;
    }
}
