/*
 * Models an email and password account on top of Identity, supplying the credential maps, request
 * parameters, link data and data-request configuration keys its overrides return, and reading and
 * writing its own fields in the JSON form. The JSON round trip matches: toJson writes the password
 * encrypted under CRYPTION_VERSION together with that version, and the JSON constructor decrypts
 * with whichever version the form names. getCredentials feeds getMediaCredentials,
 * getUrlEncodedCredentials, getRequestParameters and getLinkData. Nickname and opt-in go into the
 * JSON form and the request parameters; the subscriptions go only into the JSON form.
 */
package com.brivovex.mobile.android.lib.calvetra_services.identity;

import com.brivovex.mobile.android.lib.calvetra_services.crypto.CalvetraCryptionFactory;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model representation of the identity of a user with an account, who logs in with an email
 * address and a password. In its JSON form the password is stored encrypted; the form names the
 * version of the encryption it was written with.
 */
public class UserIdentity extends Identity {

    /**
     * The credential keys reuse the UserCredentials JSON keys, so the identity JSON, the
     * credential maps and the link data all name the email address and password the same way.
     */
    public static final String CREDENTIAL_EMAIL_ADDRESS = UserCredentials.JSON_KEY_EMAIL_ADDRESS;
    public static final String CREDENTIAL_PASSWORD = UserCredentials.JSON_KEY_PASSWORD;
    /**
     * Value of the type entry that getLinkData writes.
     */
    public static final String KEY_LINKSERVICE_TYPE = "email-password";

    /**
     * Version of the encryption the JSON form is written with.
     */
    public static final String CRYPTION_VERSION = "4.0";

    /**
     * Keys returned by the four data-request configuration key overrides below.
     */
    private static final String DATA_REQUEST_CONFIGURATION_KEY_FEATURE = "featureservice";
    private static final String DATA_REQUEST_CONFIGURATION_KEY_FULFILLMENT = "identity_default_fulfillment";
    private static final String DATA_REQUEST_CONFIGURATION_KEY_LOGIN = "identity_user_login";
    private static final String DATA_REQUEST_CONFIGURATION_KEY_REGISTRATION = "identity_user_registration";

    /**
     * Keys of this class's own fields in the JSON form; the nickname and opt-in keys double as
     * parameter names in getRequestParameters.
     */
    private static final String JSON_KEY_CRYPTION_VERSION = "cryptionVersion";
    private static final String JSON_KEY_NICKNAME = "nickname";
    private static final String JSON_KEY_OPTIN = "optin";
    private static final String JSON_KEY_OPTIN_SUBSCRIPTIONS = "optinSubscriptions";

    private static final String TAG = "UserIdentity";

    private UserCredentials credentials;
    private String nickname;
    private boolean optin;
    /**
     * Null until set or when the JSON form has no subscriptions array; toJson then leaves the key
     * out.
     */
    private ArrayList<String> optinSubscriptions;

    public UserIdentity(UserCredentials credentials) {
        super();
        this.credentials = credentials;
    }

    public UserIdentity(String id, String fingerprint, UserCredentials credentials) {
        super(id, fingerprint);
        this.credentials = credentials;
    }

    /**
     * Constructs a user identity from the JSON structure created by {@link #toJson()}. The
     * credentials are optional: an identity the link service answers with has none.
     *
     * @throws IllegalArgumentException if the JSON is not an identity or the password can't be decrypted
     */
    public UserIdentity(JSONObject json) {
        super(json);

        try {
            // With a null fallback, a form without a password leaves it null and skips decryption,
            // giving credentials with a null password.
            String password = json.optString(CREDENTIAL_PASSWORD, null);
            if (password != null) {
                // Decrypts with the version the form was written with rather than
                // CRYPTION_VERSION, so a form written under another version still reads back; the
                // version is null if the form lacks it.
                String version = json.optString(JSON_KEY_CRYPTION_VERSION, null);
                password = CalvetraCryptionFactory.getCalvetraCrytion(version).decrypt(password);
            }
            credentials = new UserCredentials(json.optString(CREDENTIAL_EMAIL_ADDRESS, null), password);
            nickname = json.optString(JSON_KEY_NICKNAME, null);
            optin = json.optBoolean(JSON_KEY_OPTIN, false);

            JSONArray subscriptions = json.optJSONArray(JSON_KEY_OPTIN_SUBSCRIPTIONS);
            if (subscriptions != null) {
                optinSubscriptions = new ArrayList<String>();
                for (int i = 0; i < subscriptions.length(); i++) {
                    optinSubscriptions.add(subscriptions.getString(i));
                }
            }
        } catch (Exception e) {
            // Any failure, including decryption or a non-string subscription entry, is logged and
            // rethrown as IllegalArgumentException wrapping the cause.
            LogHelper.e(TAG, ERROR_FAILED_TO_PARSE_IDENTITY_JSON, e);
            throw new IllegalArgumentException(ERROR_FAILED_TO_PARSE_IDENTITY_JSON, e);
        }
    }

    public UserCredentials getUserCredentials() {
        return credentials;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOptin(boolean optin) {
        this.optin = optin;
    }

    public ArrayList<String> getOptinSubscriptions() {
        return optinSubscriptions;
    }

    public void setOptinSubscriptions(ArrayList<String> optinSubscriptions) {
        this.optinSubscriptions = optinSubscriptions;
    }

    @Override
    public Map<String, String> getCredentials() {
        // Both keys are always present, with null values when there are no credentials. A new map
        // is built on each call, which getRequestParameters relies on when it adds entries.
        Map<String, String> map = new HashMap<String, String>();
        map.put(CREDENTIAL_EMAIL_ADDRESS, credentials == null ? null : credentials.getEmailAddress());
        map.put(CREDENTIAL_PASSWORD, credentials == null ? null : credentials.getPassword());
        return map;
    }

    @Override
    public String getFeatureDataRequestConfigurationKey() {
        return DATA_REQUEST_CONFIGURATION_KEY_FEATURE;
    }

    @Override
    public String getFulfillmentDataRequestConfigurationKey() {
        return DATA_REQUEST_CONFIGURATION_KEY_FULFILLMENT;
    }

    @Override
    public JSONObject getLinkData() {
        JSONObject linkData = new JSONObject();
        try {
            linkData.put("type", KEY_LINKSERVICE_TYPE);
            // Credentials are copied after the type entry; id and fingerprint follow only when
            // both are set, so an identity lacking either links by type and credentials alone.
            for (Map.Entry<String, String> credential : getCredentials().entrySet()) {
                linkData.put(credential.getKey(), credential.getValue());
            }
            if (getId() != null && getFingerprint() != null) {
                linkData.put("id", getId());
                linkData.put("fingerprint", getFingerprint());
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "issue creating link data object", e);
            // A failure yields null rather than a partly filled object.
            linkData = null;
        }
        return linkData;
    }

    @Override
    public String getLoginDataRequestConfigurationKey() {
        return DATA_REQUEST_CONFIGURATION_KEY_LOGIN;
    }

    @Override
    public Map<String, String> getMediaCredentials() {
        return getCredentials();
    }

    @Override
    public String getRegistrationDataRequestConfigurationKey() {
        return DATA_REQUEST_CONFIGURATION_KEY_REGISTRATION;
    }

    /**
     * The credentials, with the nickname and the opt-in choice a registration carries.
     */
    @Override
    public Map<String, String> getRequestParameters() {
        // Example: nickname null and optin false give emailAddress, password and optin "false";
        // the nickname entry appears only when one is set.
        Map<String, String> params = getCredentials();
        if (nickname != null) {
            params.put(JSON_KEY_NICKNAME, nickname);
        }
        params.put(JSON_KEY_OPTIN, String.valueOf(optin));
        return params;
    }

    @Override
    public IdentityType getType() {
        return BasicIdentityType.USER;
    }

    @Override
    public Map<String, String> getUrlEncodedCredentials() {
        Map<String, String> encoded = new HashMap<String, String>();
        for (Map.Entry<String, String> credential : getCredentials().entrySet()) {
            if (credential.getValue() != null) {
                // Null values are dropped rather than encoded, so an identity without credentials
                // yields an empty map.
                encoded.put(credential.getKey(), URLEncoder.encode(credential.getValue()));
            }
        }
        return encoded;
    }

    /**
     * A user identity is authenticated by its login.
     */
    @Override
    public boolean needsAuthentication() {
        return false;
    }

    @Override
    public JSONObject toJson() {
        // Base fields come first; if the base could not build its JSON, nothing is added and null
        // is returned.
        JSONObject identity = super.toJson();
        if (identity == null) {
            return null;
        }
        try {
            if (credentials != null) {
                identity.put(CREDENTIAL_EMAIL_ADDRESS, credentials.getEmailAddress());
                // The password and its cryption version are written together and only when a
                // password exists, so the JSON constructor finds the version whenever it finds a
                // password.
                if (credentials.getPassword() != null) {
                    identity.put(CREDENTIAL_PASSWORD,
                            CalvetraCryptionFactory.getCalvetraCrytion(CRYPTION_VERSION).encrypt(credentials.getPassword()));
                    identity.put(JSON_KEY_CRYPTION_VERSION, CRYPTION_VERSION);
                }
            }
            identity.put(JSON_KEY_NICKNAME, nickname);
            identity.put(JSON_KEY_OPTIN, optin);
            if (optinSubscriptions != null) {
                identity.put(JSON_KEY_OPTIN_SUBSCRIPTIONS, new JSONArray(optinSubscriptions));
            }
        } catch (Exception e) {
            LogHelper.e(TAG, ERROR_FAILED_TO_CREATE_IDENTITY_JSON, e);
            // On any failure the whole form is dropped and null is returned.
            identity = null;
        }
        return identity;
    }
}
