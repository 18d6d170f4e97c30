/*
 * Represents an in-app purchase made through the Amazon market as an identity holding one
 * purchase-data string. It can be rebuilt from saved JSON or made from new purchase data, with or
 * without a known id and fingerprint. The string is exposed as the "data" credential in plain,
 * URL-encoded and media form, and sent in link-request JSON. toJson writes that same key back so
 * the JSON constructor can read it again. The configuration-key getters return fixed names that
 * pick which service request is used for registration, login, fulfillment and features.
 */
package com.brivovex.mobile.android.gameday.paywall.models;

import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.identity.IdentityType;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseAmazonIdentity extends Identity {
    public static final String TAG = "InAppPurchaseAmazon";
    /**
     * Purchase data; the string constructors reject null or empty, while the JSON constructor
     * takes whatever string is stored under "data".
     */
    private String _amazonData;
    
    // Linkservice Keys
    public static final String KEY_LINKSERVICE_TYPE = "amazonInAppPurchase";
    /**
     * One key serves the credential maps, the link data, toJson and the JSON constructor, so
     * changing it here keeps saved identities readable.
     */
    public static final String CREDENTIAL_DATA = "data";
    
    // Datarequest Keys
    private static final String DATA_REQUEST_CONFIGURATION_KEY_REGISTRATION = "identity_amazon_registration";
    private static final String DATA_REQUEST_CONFIGURATION_KEY_LOGIN = "identity_amazon_login";
    private static final String DATA_REQUEST_CONFIGURATION_KEY_FULFILLMENT = "identity_amazon_fulfillment";
    private static final String DATA_REQUEST_CONFIGURATION_KEY_FEATURE = "featureservice";
   
    // JSON Keys
    private static final String JSON_KEY_AMAZON_DATA = "amazonData";
    
    // Exceptions
    private static final String EXCEPTION_INVALID_INAPP_AMAZON_IDENTITY_JSON = "Given JSONObject argument cannot be null and must a field for amazon ID.";
    private static final String EXCEPTION_INVALID_INAPP_AMAZON_IDENTITY = "The given ID must not be null or empty.";
    
    /**
     * Rebuilds an identity saved by toJson; the base constructor reads the shared fields before
     * the purchase data is checked.
     */
    public InAppPurchaseAmazonIdentity(JSONObject json) {
        super(json);
        
        // isNull is true both for a missing key and for an explicit JSON null, so both are
        // rejected before the read.
        if (json.isNull(CREDENTIAL_DATA)) {
            throw new IllegalArgumentException(EXCEPTION_INVALID_INAPP_AMAZON_IDENTITY_JSON);
        }
        
        try {
            this._amazonData = json.getString(CREDENTIAL_DATA);
            
        } catch (JSONException e) {
            // The parse error is rethrown as IllegalArgumentException, so callers get the same
            // exception type as for a missing key.
            LogHelper.e(TAG, "Failed to parse identity JSONObject, invalid argument format.", e);
            throw new IllegalArgumentException(EXCEPTION_INVALID_INAPP_AMAZON_IDENTITY_JSON, e);
        }
    }
    
    /**
     * Primary constructor
     */
    public InAppPurchaseAmazonIdentity(String purchaseData) {
        // No id or fingerprint yet; getInAppPurchaseAmazonIdentityFromService builds the identity
        // this way and sets both from the service reply.
        super();
        // Only null and "" are refused; a whitespace-only string such as " " passes.
        if (purchaseData == null || purchaseData.length() == 0) {
            throw new IllegalArgumentException(EXCEPTION_INVALID_INAPP_AMAZON_IDENTITY);
        }
        this._amazonData = purchaseData;
    }

    public InAppPurchaseAmazonIdentity(String purchaseData, String ipid, String fprt) {
        // Used when the id and fingerprint are already known, so no service round trip is needed
        // to fill them.
        super(ipid, fprt);
        if (purchaseData == null || purchaseData.length() == 0) {
            throw new IllegalArgumentException(EXCEPTION_INVALID_INAPP_AMAZON_IDENTITY);
        }
        this._amazonData = purchaseData;
    }
    
    @Override
    public String getFeatureDataRequestConfigurationKey() {
        return InAppPurchaseAmazonIdentity.DATA_REQUEST_CONFIGURATION_KEY_FEATURE;
    }

    @Override
    public String getFulfillmentDataRequestConfigurationKey() {
        return InAppPurchaseAmazonIdentity.DATA_REQUEST_CONFIGURATION_KEY_FULFILLMENT;
    }

    @Override
    public Map<String, String> getCredentials() {
        Map<String, String> credentials = new HashMap<String, String>();
        credentials.put(CREDENTIAL_DATA, this._amazonData);
        return credentials;
    }
    
    @Override
    public Map<String, String> getUrlEncodedCredentials() {
        Map<String, String> credentials = new HashMap<String, String>();
        // The one-argument URLEncoder.encode uses the platform default charset; for example "a
        // b&c" becomes "a+b%26c".
        credentials.put(CREDENTIAL_DATA, URLEncoder.encode(this._amazonData));
        return credentials;
    }
    
    @Override
    public JSONObject getLinkData() {
        JSONObject requestData = new JSONObject();
        try {
            // The link type is the link-service string, not the enum name; getIdentityBasedOnType
            // accepts either spelling.
            requestData.put("type", InAppPurchaseAmazonIdentity.KEY_LINKSERVICE_TYPE);
            Map<String,String> m = this.getCredentials();
            requestData.put(CREDENTIAL_DATA, m.get(InAppPurchaseAmazonIdentity.CREDENTIAL_DATA));
            // The id and fingerprint are sent only when both are set, so a new identity sends just
            // type and data.
            if(getId() != null && getFingerprint() != null) {
                requestData.put("id", this.getId());
                requestData.put("fingerprint", this.getFingerprint());
            }
        }catch(Exception e) {
            LogHelper.e(TAG, "issue creating link data object", e);
            // On any failure the caller gets null rather than a half-built object and must check
            // for it.
            requestData = null;
        }
        return requestData;
    }

    @Override
    public String getRegistrationDataRequestConfigurationKey() {
        return InAppPurchaseAmazonIdentity.DATA_REQUEST_CONFIGURATION_KEY_REGISTRATION;
    }

    @Override
    public String getLoginDataRequestConfigurationKey() {
        return InAppPurchaseAmazonIdentity.DATA_REQUEST_CONFIGURATION_KEY_LOGIN;
    }

    @Override
    public IdentityType getType() {
        // storeIdentity and clearIdentity in IAPIdentityManager test for this value to route the
        // identity to the in-app preference store.
        return InAppIdentityType.INAPP_AMAZON;
    }

    @Override
    public JSONObject toJson() {
        try {
            // put returns the same object, so the data is added to the base JSON in one chain; any
            // exception, including one from the base serialization, yields null.
            return super.toJson().put(CREDENTIAL_DATA, _amazonData);
        } catch (Exception e) {
            LogHelper.e(TAG, "Failed to create a JSON representation of this identity, returning null.", e);
            return null;
        }
    }

    @Override
    public Map<String, String> getMediaCredentials() {
        // Media requests use the same fresh map as getCredentials.
        return getCredentials();
    }
}
