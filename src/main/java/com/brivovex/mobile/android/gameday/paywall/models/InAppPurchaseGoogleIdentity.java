/*
 * Represents an in-app purchase made through the Google market as an identity holding two strings,
 * the purchase data and its signature. It can be rebuilt from saved JSON or made from new purchase
 * values, with or without a known id and fingerprint. Both values are exposed as credentials under
 * "data" and "signature" in plain, URL-encoded and media form, and are sent together in
 * link-request JSON. toJson writes both keys back so the JSON constructor can rebuild the
 * identity. The configuration-key getters return fixed names that pick which service request is
 * used for registration, login, fulfillment and features.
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

public class InAppPurchaseGoogleIdentity extends Identity {
    public static final String TAG = "InAppPurchaseGoogle";
    /**
     * Purchase data; it is never null once the identity is built.
     */
    private String _data;
    /**
     * Signature that goes with the purchase data; it is never null once the identity is built.
     */
    private String _signature;
    
    // Linkservice Keys
    public static final String KEY_LINKSERVICE_TYPE = "androidInAppPurchase";
    
    // Credential Keys
    public static final String CREDENTIAL_DATA = "data";
    /**
     * Used alongside CREDENTIAL_DATA by the credential maps, the link data, toJson and the JSON
     * constructor, so both must stay in step.
     */
    public static final String CREDENTIAL_SIGNATURE = "signature";
    
    // Datarequest Keys
    private static final String DATA_REQUEST_CONFIGURATION_KEY_REGISTRATION = "identity_google_registration";
    private static final String DATA_REQUEST_CONFIGURATION_KEY_LOGIN = "identity_google_login";
    private static final String DATA_REQUEST_CONFIGURATION_KEY_FULFILLMENT = "identity_google_fulfillment";
    private static final String DATA_REQUEST_CONFIGURATION_KEY_FEATURE = "featureservice";
    
    // JSON Keys
    public static final String RECEIPT_JSON_KEY_SKU = "productId";
    
    //Exceptions
    private static final String EXCEPTION_INVALID_INAPP_GOOGLE_IDENTITY_JSON = "Given JSONObject argument cannot be null.";
    private static final String EXCEPTION_INVALID_INAPP_GOOGLE_ID = "The given purchase data must not be null or empty.";
        
    public InAppPurchaseGoogleIdentity(JSONObject json) {
        super(json);
        
        // Both keys are checked before either is read, so a JSON object missing one of them is
        // rejected before any field is set.
        if (json.isNull(CREDENTIAL_SIGNATURE)|| json.isNull(CREDENTIAL_DATA)) {
            throw new IllegalArgumentException(EXCEPTION_INVALID_INAPP_GOOGLE_IDENTITY_JSON);
        }
        
        try {
            this._signature = json.getString(CREDENTIAL_SIGNATURE);
            this._data = json.getString(CREDENTIAL_DATA);
            
        } catch (JSONException e) {
            LogHelper.e(TAG, "Failed to parse identity JSONObject, invalid argument format.", e);
            // The parse error is rethrown as IllegalArgumentException, the same type thrown for a
            // missing key.
            throw new IllegalArgumentException(EXCEPTION_INVALID_INAPP_GOOGLE_IDENTITY_JSON, e);
        }
    }
    
    /**
     * Primary constructor
     */
    public InAppPurchaseGoogleIdentity(String purchaseData, String signature) {
        // No id or fingerprint yet; getInAppPurchaseGoogleIdentityFromService builds the identity
        // this way and sets both from the service reply.
        super();
        
        // Only null is refused here; unlike the Amazon identity, empty strings pass, so ("",
        // "sig") builds an identity.
        if (purchaseData == null || signature == null) {
            throw new IllegalArgumentException(EXCEPTION_INVALID_INAPP_GOOGLE_IDENTITY_JSON);
        }
        
        try {
            this._data = purchaseData;
            this._signature = signature;
        } catch (Exception e) {
            throw new IllegalArgumentException(EXCEPTION_INVALID_INAPP_GOOGLE_IDENTITY_JSON);
        }
    }

    /**
     * Primary constructor
     */
    public InAppPurchaseGoogleIdentity(String purchaseData, String signature, String ipid, String fprt) {
        // Used when the id and fingerprint are already known, so no service round trip is needed
        // to fill them.
        super(ipid, fprt);
        
        if (purchaseData == null || signature == null) {
            throw new IllegalArgumentException(EXCEPTION_INVALID_INAPP_GOOGLE_IDENTITY_JSON);
        }
        
        try {
            this._data = purchaseData;
            this._signature = signature;
        } catch (Exception e) {
            throw new IllegalArgumentException(EXCEPTION_INVALID_INAPP_GOOGLE_IDENTITY_JSON);
        }
    }

    @Override
    public String getFeatureDataRequestConfigurationKey() {
        return InAppPurchaseGoogleIdentity.DATA_REQUEST_CONFIGURATION_KEY_FEATURE;
    }

    @Override
    public String getFulfillmentDataRequestConfigurationKey() {
        return InAppPurchaseGoogleIdentity.DATA_REQUEST_CONFIGURATION_KEY_FULFILLMENT;
    }

    @Override
    public Map<String, String> getCredentials() {
        Map<String, String> map = new HashMap<String, String>();
        // A new map is built on each call, so a caller can change it without touching the
        // identity.
        map.put(InAppPurchaseGoogleIdentity.CREDENTIAL_SIGNATURE, this._signature);
        map.put(InAppPurchaseGoogleIdentity.CREDENTIAL_DATA, this._data);
        return map;
    }
    
    @Override
    public Map<String, String> getUrlEncodedCredentials() {
        Map<String, String> map = new HashMap<String, String>();
        // Each value is encoded separately with the default charset; for example "a+b/c=" becomes
        // "a%2Bb%2Fc%3D".
        map.put(InAppPurchaseGoogleIdentity.CREDENTIAL_SIGNATURE, URLEncoder.encode(this._signature));
        map.put(InAppPurchaseGoogleIdentity.CREDENTIAL_DATA, URLEncoder.encode(this._data));
        return map;
    }
    
	@Override
	public JSONObject getLinkData() {
		 JSONObject requestData = new JSONObject();
		 try {
			// The link type is the link-service string that getIdentityBasedOnType also accepts
			// when it reads saved identities back.
			requestData.put("type", KEY_LINKSERVICE_TYPE);
			Map<String,String> m = this.getCredentials();
			
			requestData.put(CREDENTIAL_DATA, m.get(CREDENTIAL_DATA));
			requestData.put(CREDENTIAL_SIGNATURE, m.get(CREDENTIAL_SIGNATURE));
			
			// The id and fingerprint are sent only as a pair, so a new identity sends just type,
			// data and signature.
			if(this.getId() != null && this.getFingerprint() != null) {
				requestData.put("id", this.getId());
				requestData.put("fingerprint", this.getFingerprint());
			}
		} catch (Exception e)  {
	           LogHelper.e(TAG, "issue creating link data object", e);
	           // On any failure the caller gets null rather than a half-built object and must
	           // check for it.
	           requestData = null;
		}
		 return requestData;
	}

	@Override
	public String getRegistrationDataRequestConfigurationKey() {
		return InAppPurchaseGoogleIdentity.DATA_REQUEST_CONFIGURATION_KEY_REGISTRATION;
	}

	@Override
	public String getLoginDataRequestConfigurationKey() {
		return InAppPurchaseGoogleIdentity.DATA_REQUEST_CONFIGURATION_KEY_LOGIN;
	}

	@Override
	public IdentityType getType() {
		// storeIdentity and clearIdentity in IAPIdentityManager test for this value to send the
		// identity to the in-app preference store.
		return InAppIdentityType.INAPP_GOOGLE;
	}

    @Override
    public JSONObject toJson() {
        try {
            // The chained puts add both credentials to the base JSON under the keys the JSON
            // constructor requires; any exception yields null instead.
            return super.toJson().put(CREDENTIAL_DATA, _data).put(CREDENTIAL_SIGNATURE, _signature);
        } catch (Exception e) {
            LogHelper.e(TAG, "Failed to create a JSON representation of this identity, returning null.", e);
            return null;
        }
    }

	
    @Override
    public Map<String, String> getMediaCredentials() {
		// Media requests use the same fresh map, with both signature and data, as getCredentials.
		return getCredentials();
    }
}
