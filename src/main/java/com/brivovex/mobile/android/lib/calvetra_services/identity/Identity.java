package com.brivovex.mobile.android.lib.calvetra_services.identity;

import com.brivovex.mobile.android.lib.calvetra_services.util.IdentityJsonParser;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user identity defines the nature of the application user. Identity can be
 * considered anonymous up until the user registers for an account and can be
 * considered non-anonymous (authenticated) after a successful user login
 * request. Identity types can be changed as needed to provide the application
 * for the flexibility for handling different types of users.
 * 
 * 
 */

public abstract class Identity {
    
    /**
     * KEY for obtaining the unique ID associated with the Identity.
     * 
     * 
     */
    public static final String JSON_KEY_ID = "id";
    
    public static final String JSON_KEY_EXPIRY_TIME = "expiryTime";
    
    /**
     * KEY for obtaining the fingerprint associated with the Identity.
     * 
     * 
     */
    public static final String JSON_KEY_FINGERPRINT = "fingerprint";

    public static final String JSON_KEY_TYPE = "type";
    
    public static final String JSON_KEY_FEATURESESSIONKEY = "featureSessionKey";
    
    public static final String JSON_KEY_FEATURETIMESTAMP = "featureTimeStamp";
    public static final String JSON_KEY_ENTITLEMENTS = "entitlements";
    
    public static final String JSON_KEY_FEATURES = "features";
    
    /**
     * Timeout value for features . If the current timestamp and the featureTimeStamp
     * difference is greater than this timeout value , client need to request for new feature.
     */
    public static final long VALUE_TIMEOUT_FEATUREREQUEST =60 * 1000 ; // milliseconds
    
    /**
     * KEY for whether the current session has been authenticated or not.
     */
    public static final String JSON_KEY_ISAUTH = "isAuthenticated";

    protected static final String ERROR_FAILED_TO_PARSE_IDENTITY_JSON = "Failed to parse identity JSONObject, invalid argument format.";
    protected static final String ERROR_FAILED_TO_CREATE_IDENTITY_JSON = "Failed to create a JSON representation of this identity, returning null.";
    
    /**
     * Log tag.
     */
    private static final String TAG = "Identity";
    
    /**
     * Exception message for an invalid JSON representation of an Identity.
     */
    private static final String EXCEPTION_INVALID_IDENTITY_JSON = "Given JSONObject argument cannot be null and must have fields for ID, fingerprint, and expiry time.";
    
    
    /**
     * Stays null unless set or parsed from JSON. By contrast, features always starts as an empty
     * list.
     */
    private List<Entitlement> entitlements;

    private String fingerprint;

    private String id;
    
    /**
     * String that represents the feature session key.
     * 
     */    
    private String featureSessionKey="";
    
    /**
     * Timestamp in milliseconds at which time the feature request made to obtain the features.
     * Client should verify this value with the current timestamp to make a new feature request , once the timeout value elapsed.
     */
    private long featureTimeStampInMillis;
    
    /**
     * Indicates whether the current session has logged in or not
     * 
     * 
     */
    private boolean isAuthenticated;
    /**
     * The list of features associated with the identity.
     * 
     * 
     */
    private List<Feature> features;
    
    /**
     * features starts empty so that hasFeature can iterate without a null check.
     * featureTimeStampInMillis starts at 0, so areFeaturesExpired is true until setFeatures runs.
     */
    public Identity() {
        id = null;
        fingerprint = null;
        
        features = new ArrayList<Feature>();
    }

    public Identity(String id, String fingerprint) {
        // this() must run first so that features is initialized before the fields are assigned.
        this();
        this.id = id;
        this.fingerprint = fingerprint;
    }

    /**
     * Constructs a basic Identity object based on the JSON structure produced
     * by {@link #toJson()}.
     * 
     * @param json
     *            must not be null
     * @throws IllegalArgumentException
     *             if argument is null or json keys "id" and "fingerprint" are
     *             null.
     */
    public Identity(JSONObject json) {
        // isNull is also true for a missing key, so a missing or JSON-null id or fingerprint is
        // rejected before any parsing.
        if (json == null || json.isNull(JSON_KEY_ID) || json.isNull(JSON_KEY_FINGERPRINT)) {
            throw new IllegalArgumentException(EXCEPTION_INVALID_IDENTITY_JSON);
        }

        try {
            IdentityJsonParser parser = new IdentityJsonParser();

            id = json.getString(JSON_KEY_ID);
            fingerprint = json.getString(JSON_KEY_FINGERPRINT);
            // A missing or non-array "features" or "entitlements" value is passed to the parser as
            // null.
            features = parser.generateFeatures(json.optJSONArray(JSON_KEY_FEATURES));
            entitlements = parser.generateEntitlement(json.optJSONArray(JSON_KEY_ENTITLEMENTS));
            // A missing timestamp defaults to 0, so areFeaturesExpired returns true right after
            // such an identity is parsed.
            featureTimeStampInMillis= json.optLong(JSON_KEY_FEATURETIMESTAMP, 0);
            // optString returns an empty string for a missing key, so featureSessionKey is not
            // left null here.
            featureSessionKey = json.optString(JSON_KEY_FEATURESESSIONKEY);
            isAuthenticated= json.optBoolean(JSON_KEY_ISAUTH, false);
            
        } catch (JSONException e) {
            LogHelper.e(TAG, ERROR_FAILED_TO_PARSE_IDENTITY_JSON, e);
            throw new IllegalArgumentException(EXCEPTION_INVALID_IDENTITY_JSON, e);
        }
    }

    /**
     * Checks whether the features are expired, i.e. whether
     * {@link #VALUE_TIMEOUT_FEATUREREQUEST} has elapsed since the feature timestamp.
     * If so, the feature request needs to be made again.
     *  
     * @return true if the features need to be updated, else false
     */
    public boolean areFeaturesExpired() {
        // The check is inclusive. With a stored timestamp of 1,000,000, features count as expired
        // from 1,060,000 ms onward.
        if ( DateTime.now().getMillis() >=  (featureTimeStampInMillis + VALUE_TIMEOUT_FEATUREREQUEST)) {
            return true;
        }
        return false;
    }

    /**
     * Gets the {@link Map} of credentials of this identity. These credentials
     * act as form fields for requesting data.
     *
     * @see #getRequestParameters()
     *
     * @return {@link Map} mapping credential key to credential value
     */
    public abstract Map<String, String> getCredentials();


    /**
     * @return list of {@link Entitlement} in this {@link Identity}
     */
    public List<Entitlement> getEntitlements() {
        return entitlements;
    }

    /**
     * Gets the data request configuration key used to obtain all the feature details for the identity.
     *
     * @return data request configuration key to be used during data request for getting feature details
     */
    public abstract String getFeatureDataRequestConfigurationKey();
    
    /**
     * Creates and returns a Map of the request parameters 
     * required for the feature request level service.
     * 
     * @return feature request parameters
     */
    public Map<String, String>  getFeatureRequestParameters() {
        // A null id or fingerprint is stored as a null value. HashMap accepts it, and the caller
        // gets the null.
        Map<String, String> params = new HashMap<String, String> ();
        
        params.put ("ipid", getId());
        params.put ("fprt", getFingerprint());
        
        return params;
    }
    /**
     * @return the current featureSessionKey
     */   
    public String getFeatureSessionKey() {
       return featureSessionKey;
        
    }
    /**
     * @return the feature timestamp in milliseconds, following epoch convention
     */
    public long getFeatureTimeStamp() {
        return featureTimeStampInMillis;
    }
    
    /**
     * @return list of {@link Feature} in this {@link Identity}
     */
    public List<Feature> getFeatures() {
        return features;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    /**
     * Gets the data request configuration key used to obtain all the fulfillment details for the identity.
     *
     * @return data request configuration key to be used during data request for getting fulfillment details
     */
    public abstract String getFulfillmentDataRequestConfigurationKey();

    /**
     * Gets the ID associated with the identity.
     * 
     * 
     * @return id associated with the Identity
     */
    public String getId() {
        return id;
    }
    
    /**
     * @return boolean to indicate the current session has logged in or not
     */
    public boolean getIsAuthenticated() {
        return isAuthenticated;
    }

    /**
     * Returns the link data of this identity in JSON Object form.
     * @return JsonObject describing this identity for linking
     */
    public abstract JSONObject getLinkData();
        
    /**
     * Gets the data request configuration key used to perform login of the identity.
     *
     * @return data request configuration key to be used during data request for performing login
     */
    public abstract String getLoginDataRequestConfigurationKey();
    
    /**
     * Gets the {@link Map} of credentials of this identity needed for media
     * requests specifically. 
     * 
     * 
     * @see #getRequestParameters()
     *
     * @return {@link Map} mapping credential key to credential value
     */
    public abstract Map<String, String> getMediaCredentials();

    /**
     * Gets the data request configuration key used to perform platform registration of the identity.
     *
     * @return data request configuration key to be used during data request for performing platform registration
     */
    public abstract String getRegistrationDataRequestConfigurationKey();
    
    /**
     * Creates and returns a Map of the request parameters 
     * required by this identity.
     * 
     * @return request parameters, the credentials by default
     */
    public Map<String, String>  getRequestParameters() {
        // The subclass map is returned as is, with no copy made here.
        Map<String, String> params = getCredentials();
        return params;
    }     
    /**
     * Creates and returns a map of the secure request parameters
     * required by this identity.
     * 
     * @return secure request parameters
     */
    public Map<String, String> getSecurityCredRequestParameters() {
        // Builds the same two "ipid"/"fprt" entries as getFeatureRequestParameters.
        Map<String, String> params = new HashMap<String, String> ();
        
        params.put ("ipid", getId());
        params.put ("fprt", getFingerprint());
        
        return params;
    }
    
    public abstract IdentityType getType();
    
    public abstract Map<String, String> getUrlEncodedCredentials();

    /**
     * Check whether a specific feature exists and is one of the valid features
     * 
     * @param aFeature
     * @return true if a feature with the same name is present
     */
    public boolean hasFeature(Feature aFeature) {

        // A null query, a null name or an empty name never matches, even when a stored feature has
        // an empty name.
        boolean isHasFeatureCheckPossible = aFeature != null && aFeature.getName() != null && aFeature.getName().length() > 0;

        if (isHasFeatureCheckPossible) {
            for (Feature feature : features) {
                // Matching is exact and case-sensitive. The first equal name returns true, so
                // duplicate names do no harm.
                if (feature.getName().equals(aFeature.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Indicates whether the identity is anonymous (and thus needs to be
     * authenticated) or non-anonymous (already authenticated).
     *
     * Base Identity defaults to true. Derived classes should override as necessary.
     *
     * @return true if secondary identity authentication is required with this identity
     */
    public boolean needsAuthentication() {
        // DeviceIdentity does not override this, so device identities report true.
        return true;
    }
    
    /**
     * @param entitlements {@link List} of {@link Entitlement} to set
     */
    public void setEntitlements(List<Entitlement> entitlements) {
        this.entitlements = entitlements;
    }
    
    /**
     * Set the featureSessionKey for this identity
     * @param featureSessionKey
     */
    public void setFeatureSessionKey(String featureSessionKey) {
        this.featureSessionKey = featureSessionKey;        
    }
    
    /**
     * Set the current timestamp in milliseconds
     */
    public void setFeatureTimeStamp() {
        //Get the current timestamp from client in epoch convention
        long currentTimeStamp = DateTime.now().getMillis();
        // Uses the device clock. Changing the clock moves the expiry point that areFeaturesExpired
        // checks.
        this.featureTimeStampInMillis= currentTimeStamp;              
    }
    
    /**
     * @param features {@link List} of {@link Feature} to set; must not be {@code null}.
     */
    public void setFeatures(List<Feature> features) {
        // features must stay non-null, because hasFeature iterates it without a check.
        this.features = features;
        
        // Replacing features also stamps the current time, which restarts the 60-second expiry
        // window.
        setFeatureTimeStamp();
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setId(String id) {
        this.id = id;
    }
    
    /**
     * @param isAuthenticated whether the current session has logged in 
     */
    public void setIsAuthenticated(boolean isAuthenticated) {
        this.isAuthenticated= isAuthenticated;
    }

    /**
     * Returns a {@link JSONObject} representation of this Identity.
     * 
     * 
     * @return JsonObject representing an identity, or null if it could not be created
     */
    public JSONObject toJson() {
        IdentityJsonParser parser = new IdentityJsonParser();
        
        JSONObject identity = null;
        
        try {
            // getType() must not return null, because only JSONException is caught here. A put
            // with a null value removes the key, so a null id or fingerprint is left out and the
            // JSON constructor then rejects the output.
            identity = new JSONObject()
                    .put(JSON_KEY_TYPE, getType().toString())
                    .put(JSON_KEY_ID, getId())
                    .put(JSON_KEY_FINGERPRINT, getFingerprint())
                    .put(JSON_KEY_ISAUTH, getIsAuthenticated())                    
                    .put(JSON_KEY_FEATURETIMESTAMP, getFeatureTimeStamp())
                    .put (JSON_KEY_FEATURESESSIONKEY, getFeatureSessionKey())
                    .put(JSON_KEY_ENTITLEMENTS, parser.generateEntitlementJson(entitlements))
                    .put(JSON_KEY_FEATURES, parser.generateFeaturesJson(features))
                    ;
        } catch (JSONException e) {
            LogHelper.e(TAG, ERROR_FAILED_TO_CREATE_IDENTITY_JSON, e);
            identity = null;
        }
        
        return identity;
    }
    
 
}
