/*
 * Models an identity tied to one device ID, built on Identity's id, fingerprint, features and JSON
 * handling. The constructors check the device ID, and the JSON constructor reads it back from the
 * "deviceId" key that toJson writes, so the two round-trip. The device ID feeds several views: a
 * plain credentials map reused for request and media parameters, a URL-encoded copy, a hashed copy
 * and link data. The configuration-key getters return fixed keys for login, registration, feature
 * and fulfillment data requests.
 */
package com.brivovex.mobile.android.lib.calvetra_services.identity;

import com.brivovex.mobile.android.lib.calvetra_services.util.CalvetraCrypto;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model representation of an Anonymous Identity.
 * 
 * 
 */
public class DeviceIdentity extends Identity {
    /**
     * KEY to indicate the account credential used for Anonymous Identities.
     */
    public static final String CREDENTIAL_DEVICE_ID = "deviceId";
    public static final String KEY_LINKSERVICE_TYPE = "iPhone";

    /**
     * Fixed keys returned by the four get...DataRequestConfigurationKey overrides; changing one
     * changes which data request configuration a device identity uses.
     */
    private static final String DATA_REQUEST_CONFIGURATION_KEY_FEATURE = "featureservice";
    
    private static final String EXCEPTION_INVALID_DEVICE_ID = 
        "The given device ID must not be null or empty.";
    private static final String EXCEPTION_INVALID_DEVICE_IDENTITY_JSON = 
        "Given JSONObject argument cannot be null and must a field for device ID.";

    private static final String DATA_REQUEST_CONFIGURATION_KEY_FULFILLMENT = "identity_default_fulfillment";

    private static final String DATA_REQUEST_CONFIGURATION_KEY_LOGIN = "identity_device_login";

    private static final String DATA_REQUEST_CONFIGURATION_KEY_REGISTRATION = "identity_device_registration";

    private static final String JSON_KEY_DEVICE_ID = "deviceId";

    private static final String TAG = "DeviceIdentity";

    
    /**
     * The first two constructors reject null or empty values; the JSON constructor only rejects a
     * missing or JSON-null value, so an empty string read from JSON is kept.
     */
    private String _deviceId;
    
    /**
     * Constructs a basic Device Identity object to hold the device's unique ID for identity 
     * requests.
     * 
     * @param deviceId must not be null or have length zero
     * @throws IllegalArgumentException if deviceId is null or empty.
     */
    public DeviceIdentity (String deviceId) {
        
        if (deviceId == null || deviceId.length() == 0) {
            throw new IllegalArgumentException (EXCEPTION_INVALID_DEVICE_ID);
        }
        
        _deviceId = deviceId;
        
    }
    
    /**
     * The id and fingerprint are stored by Identity before the device ID check runs, but a bad
     * device ID still throws and no object is returned.
     */
    public DeviceIdentity(String id, String fingerprint, String deviceId) {
        super(id, fingerprint);
        
        if (deviceId == null || deviceId.length() == 0) {
            throw new IllegalArgumentException (EXCEPTION_INVALID_DEVICE_ID);
        }
        _deviceId = deviceId;
    }
    
    /**
     * Constructs a Device Identity object based on JSON structure created by {@link #toJson()}.
     * 
     * @param json must not be null
     * @throws IllegalArgumentException if argument is null or argument "deviceId" is missing or invalid.
     */
    public DeviceIdentity(JSONObject json) {
        // Identity's constructor throws first when json is null or lacks id or fingerprint, so
        // json is non-null past this call.
        super(json);
        
        // isNull is true both for an absent key and for an explicit JSON null, and either case is
        // rejected.
        if (json.isNull(CREDENTIAL_DEVICE_ID)) {
            throw new IllegalArgumentException(EXCEPTION_INVALID_DEVICE_IDENTITY_JSON);
        }
        
        try {
            _deviceId = json.getString(JSON_KEY_DEVICE_ID);
        } catch (JSONException e) {
            // Parse failures are logged and rethrown as IllegalArgumentException, matching the
            // other invalid-input paths.
            LogHelper.e(TAG, ERROR_FAILED_TO_PARSE_IDENTITY_JSON, e);
            throw new IllegalArgumentException(EXCEPTION_INVALID_DEVICE_IDENTITY_JSON, e);
        }
        
    }

    /* (non-Javadoc)
     * @see com.brivovex.mobile.android.lib.calvetra_services.identity.Identity#getCredentials()
     */
    @Override
    public Map<String, String> getCredentials() {
        
        // A fresh map on each call, so callers can add to or change it without touching this
        // identity's state.
        Map<String, String> credentials = new HashMap<String, String>();
        credentials.put(CREDENTIAL_DEVICE_ID, _deviceId);
        
        return credentials;
    }
    
    /**
     * Same single-entry shape as getCredentials, but the value is the CalvetraCrypto.hash of the
     * device ID rather than the raw ID.
     */
    private Map<String, String> getHashedCredentials() {
        
        Map<String, String> credentials = new HashMap<String, String>();
        credentials.put(CREDENTIAL_DEVICE_ID, CalvetraCrypto.hash(_deviceId));
        
        return credentials;
    }

    /* (non-Javadoc)
     * @see com.brivovex.mobile.android.lib.calvetra_services.identity.Identity#getFeatureDataRequestConfigurationKey()
     */
    @Override
    public String getFeatureDataRequestConfigurationKey() {
        return DATA_REQUEST_CONFIGURATION_KEY_FEATURE;
    }
    
    /* (non-Javadoc)
     * @see com.brivovex.mobile.android.lib.calvetra_services.identity.Identity#getFulfillmentDataRequestConfigurationKey()
     */
    @Override
    public String getFulfillmentDataRequestConfigurationKey() {
        return DATA_REQUEST_CONFIGURATION_KEY_FULFILLMENT;
    }
    

    @Override
    public JSONObject getLinkData() {
        JSONObject linkData=new JSONObject();;
        try {
            linkData.put("type", "device");
            linkData.put(CREDENTIAL_DEVICE_ID, _deviceId);
            // id and fingerprint go in only as a pair; an identity built from a bare device ID
            // yields just type and deviceId.
            if(getId()!=null && getFingerprint()!=null){
                linkData.put("id", getId());
                linkData.put("fingerprint", getFingerprint());
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "issue creating link data object", e);
            // Any failure while building yields null rather than a partial object, so callers must
            // check for null.
            linkData = null;
        } 
        return linkData;
    }

    /* (non-Javadoc)
     * @see com.brivovex.mobile.android.lib.calvetra_services.identity.Identity#getLoginDataRequestConfigurationKey()
     */
    @Override
    public String getLoginDataRequestConfigurationKey() {
        return DATA_REQUEST_CONFIGURATION_KEY_LOGIN;
    }

    @Override
    public Map<String, String> getMediaCredentials() {
        // Media requests send the same plain device ID credentials as ordinary requests.
        return getCredentials();
    }
    
    /* (non-Javadoc)
     * @see com.brivovex.mobile.android.lib.calvetra_services.identity.Identity#getRegistrationDataRequestConfigurationKey()
     */
    @Override
    public String getRegistrationDataRequestConfigurationKey() {
        return DATA_REQUEST_CONFIGURATION_KEY_REGISTRATION;
    }

    @Override
    public Map<String, String> getRequestParameters() {
        // Gives the same result as the base default, a fresh credentials map.
        return getCredentials ();
    }

    /* (non-Javadoc)
     * @see com.brivovex.mobile.android.lib.calvetra_services.identity.Identity#getType()
     */
    @Override
    public IdentityType getType() {
        // This value is what Identity.toJson writes under the type key.
        return BasicIdentityType.DEVICE;
    }
    
    @Override
    public Map<String, String> getUrlEncodedCredentials() {
        Map<String, String> credentials = new HashMap<String, String> ();
        // Form-encodes the ID, for example "ab c&d" becomes "ab+c%26d", so it can sit in a query
        // string.
        credentials.put (CREDENTIAL_DEVICE_ID, URLEncoder.encode (_deviceId));

        return credentials;
    }
    
    @Override
    public JSONObject toJson() {
        
        JSONObject identity = null;
        
        try {
            // Adds deviceId to the base JSON so the JSON constructor can rebuild this identity; if
            // super.toJson returns null, the put throws NullPointerException, which is caught and
            // also yields null.
            identity = super.toJson ()
                    .put (JSON_KEY_DEVICE_ID, _deviceId);
        } catch (Exception e) {
            LogHelper.e(TAG, ERROR_FAILED_TO_CREATE_IDENTITY_JSON, e);
            identity = null;
        }
        
        return identity;
        
    }

}
