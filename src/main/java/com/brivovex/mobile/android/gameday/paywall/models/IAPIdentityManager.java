package com.brivovex.mobile.android.gameday.paywall.models;

import android.content.SharedPreferences;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.data.IdentityError;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.models.MarketType;
import com.brivovex.mobile.android.gameday.util.LoginUtil;
import com.brivovex.mobile.android.lib.calvetra_services.data.CalvetraRequest;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.identity.IdentityNotFoundException;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.identity.IdentityManager;
import com.brivovex.mobile.android.lib.calvetra_services.identity.IdentityType;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserCredentials;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserIdentity;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Identity manager that adds in-app purchase identities, both Amazon and Google, to the identities
 * of the base manager. Those identities are kept in default shared preferences. Named sessions
 * keep their user identity in a separate preferences file, and a cache in memory holds what has
 * been read from it.
 */
public class IAPIdentityManager extends IdentityManager {
    
    /**
     * These are the positions of the IPID and the fingerprint in the String[] returned by the
     * service lookup and login calls.
     */
    private static final int IPID_ARR_LOC = 0;
    private static final int FPRT_ARR_LOC = 1;
    
    private static final String EXCEPTION_NULL_GOOGLE_IDENTITY = "Given google identity cannot be null. To clear google identity, call clearIdentity().";    
    private static final String WARNING_FAILED_TO_GET_GOOGLE_IDENTITY_FROM_PREFERENCES = "Failed to get google identity from preferences.";
    private static final String EXCEPTION_NULL_AMAZON_IDENTITY = "Given amazon identity cannot be null. To clear amazon identity, call clearIdentity().";
    private static final String WARNING_FAILED_TO_GET_AMAZON_IDENTITY_FROM_PREFERENCES = "Failed to get amazon identity from preferences.";
    
    private static final String TAG = "InAppPurchaseIdentityManager";
    
    private static final String PREF_KEY_DATA = "data";
    private static final String PREF_KEY_SIGNATURE = "signature";
    private static final String PREFS_SESSIONS = "IAPIdentityManager.sessions";
    /**
     * The instance is created when the class loads, so getInstance never returns null.
     */
    private static IAPIdentityManager _instance = new IAPIdentityManager();
    private final Map<String, UserIdentity> _sessionUserIdentities = new HashMap<String, UserIdentity>();
    private boolean isAmazonMarket;
    private boolean isGoogleMarket;
    
    /**
     * Constructor for the IAPIdentityManager. 
     * Protected for the singleton pattern.
     */
    protected IAPIdentityManager(){
        super();
    }
 
    
    /**
     * Method to compare the market being used for the application.
     *  Returns true if the market is amazon.
     */
    private boolean isMarketAmazon(){

        if(GamedayApplication.getInstance().getMarketType() == MarketType.AMAZON){
            return true ;
        }
        
        return false;
    }

    /**
     * Method to compare the market being used for the application. 
     * Returns true if the market is google.
     */
    private boolean isMarketGoogle(){

        if (GamedayApplication.getInstance().getMarketType() == MarketType.GOOGLE) {
            return true;
        }
        
        return false;
    }
    
    public static IAPIdentityManager getInstance() {
        return _instance;
    }

    /**
     * @return the application's feature manager, which reads the features of the identities kept here
     */
    public FeatureManager getFeatureManager() {
        return GamedayApplication.getInstance().getFeatureManager();
    }
    
    /**
     * This also empties the stored purchase collection, so getIdentities merges no purchase
     * identity back in.
     */
    @Override
    public void clearAllIdentities() {
        super.clearAllIdentities();
        InAppSharedPreferenceManager.getInstance().clearInAppPurchaseIdentity();
    }

    @Override
    public void clearIdentity(IdentityType type) {
        super.clearIdentity(type);
        // Either in-app type empties the whole collection, Amazon and Google entries alike,
        // because both sit under one preference key.
        if (type == InAppIdentityType.INAPP_AMAZON || type == InAppIdentityType.INAPP_GOOGLE) {
            InAppSharedPreferenceManager.getInstance().clearInAppPurchaseIdentity();
        }
    }
    
    /**
     * Identities that need no authentication are always kept. Identities that need it are kept
     * only once authenticated. The order of getIdentities is preserved.
     */
    public List<Identity> getAuthenticatedIdentities(){
        List<Identity> identities = this.getIdentities();
        List<Identity> authenticatedIdentities = new ArrayList<Identity>();
        
        for (int i=0; i<identities.size(); i++){
            Identity identity = (Identity) identities.get(i);
            
            if (identity.needsAuthentication()) {
                
                if (identity.getIsAuthenticated()) {
                    authenticatedIdentities.add(identity);
                }
                
            } else {
                authenticatedIdentities.add(identity);
            }
        }
        
        return authenticatedIdentities;
    }
    @Override
    public List<Identity> getIdentities() {
        // Every stored purchase identity is appended to the list returned by super. An entry that
        // fails to parse comes back as null and is skipped. Any other exception stops the merge,
        // and the entries added so far stay in the list.
        List<Identity> identities = super.getIdentities();
        try{
            
            List<JSONObject> identityObjs = (List<JSONObject>) InAppSharedPreferenceManager.getInstance().getInAppPurchaseIdentities();
            for (int i=0; i<identityObjs.size(); i++) {
                Identity identity = this.getIdentityBasedOnType(identityObjs.get(i));
                if (identity != null) {
                    identities.add(identity);
                }
            }
        }catch(Exception e){
            LogHelper.e(TAG, "Error trying to get identities" + e.getMessage());
        }
        return identities;          
    }

    /** 
     * Post constructed identity into the cloud and return the 
     * the new amazon identity.
     * @param args
     * @return The new amazon identity.
     * @throws CalvetraException 
     */
    public InAppPurchaseAmazonIdentity getInAppPurchaseAmazonIdentityFromService(Map<String,String> args) throws CalvetraException {
        // Null or empty purchase data throws IllegalArgumentException from the constructor, and
        // that exception is not caught here.
        InAppPurchaseAmazonIdentity iap = null;

        String purchaseData = args.get(PREF_KEY_DATA);

        try {

            // Construct new identity from supplied amazon data.
            iap = new InAppPurchaseAmazonIdentity(purchaseData);
            // Now post that identity to the Cloud and set the newly created Ids/Fprt to the identity.
            try {
                // Now post that identity to the Cloud and set the newly created Ids/Fprt to the identity.
                String[] ids = CalvetraRequest.getInstance().getIdentityFromService(iap);
                iap.setId(ids[IPID_ARR_LOC]);
                iap.setFingerprint(ids[FPRT_ARR_LOC]);
                setInAppPurchaseIdentity(iap);
                return iap;
            } catch (IdentityNotFoundException e) {
                // Not found means the service does not know this purchase yet. It is registered
                // first, and then login supplies the IPID and fingerprint. Either branch stores
                // the identity before returning it.
                CalvetraRequest.getInstance().registerIdentity(iap);
                String[] ids = CalvetraRequest.getInstance().loginWithIdentity(iap);
                iap.setId(ids[IPID_ARR_LOC]);
                iap.setFingerprint(ids[FPRT_ARR_LOC]);
                setInAppPurchaseIdentity(iap);
                return iap;
            }
        } catch (NullPointerException npe) {
            LogHelper.w(TAG, "The retrieved identity does not contain a valid ID and/or fingerprint.", npe);
            throw npe;
        } catch (CalvetraException be) {
            LogHelper.w(TAG, WARNING_FAILED_TO_GET_AMAZON_IDENTITY_FROM_PREFERENCES, be);
            throw be;
        }
    }
 
    /** 
     * Post constructed identity into the cloud and return the 
     * the new google identity.
     * @param args
     * @return The new google identity.
     * @throws CalvetraException 
     */
    public InAppPurchaseGoogleIdentity getInAppPurchaseGoogleIdentityFromService(Map<String,String> args) throws CalvetraException {
        InAppPurchaseGoogleIdentity iap = null;
        
        // Data and signature must both be non-null, or the constructor throws
        // IllegalArgumentException.
        String signature = args.get(PREF_KEY_SIGNATURE);
        String purchaseData = args.get(PREF_KEY_DATA);

        try {
            
            // Construct new identity from supplied google data and signature.
            iap = new InAppPurchaseGoogleIdentity(purchaseData, signature);
            // Now post that identity to the Cloud and set the newly created Ids/Fprt to the identity.
            try {
                // Now post that identity to the Cloud and set the newly created Ids/Fprt to the identity.
                String[] ids = CalvetraRequest.getInstance().getIdentityFromService(iap);
                iap.setId(ids[IPID_ARR_LOC]);
                iap.setFingerprint(ids[FPRT_ARR_LOC]);
                setInAppPurchaseIdentity(iap);
                return iap;
            } catch (IdentityNotFoundException e) {
                // This uses the same register-then-login order as the Amazon path for a purchase
                // the service does not know.
                CalvetraRequest.getInstance().registerIdentity(iap);
                String[] ids = CalvetraRequest.getInstance().loginWithIdentity(iap);
                iap.setId(ids[IPID_ARR_LOC]);
                iap.setFingerprint(ids[FPRT_ARR_LOC]);
                setInAppPurchaseIdentity(iap);
                return iap;
            }
        } catch (NullPointerException npe) {
            LogHelper.w(TAG, "The retrieved identity does not contain a valid ID and/or fingerprint.", npe);
            throw npe;
        } catch (CalvetraException be) {
            LogHelper.w(TAG, WARNING_FAILED_TO_GET_GOOGLE_IDENTITY_FROM_PREFERENCES, be);
            throw be;
        }
    }
    
    public Identity getInAppPurchaseIdentityFromService(Map<String,String> args) throws Exception{

        // Google is checked first. Any market other than Google or Amazon returns null.
        if(isMarketGoogle()){   
            return getInAppPurchaseGoogleIdentityFromService(args);
        }else if(isMarketAmazon()){
            return getInAppPurchaseAmazonIdentityFromService(args);
        }else{
            return null;
        }
    }
    
    public void setInAppPurchaseIdentity(Identity identity){
        // A null identity always throws. The Amazon message is used for every market other than
        // Google.
        if(identity == null){
            if(isMarketGoogle()){   
                throw new IllegalArgumentException(EXCEPTION_NULL_GOOGLE_IDENTITY);
            }else{
                throw new IllegalArgumentException(EXCEPTION_NULL_AMAZON_IDENTITY);
            }
        }
        
        try{
            InAppSharedPreferenceManager.getInstance().putInAppPurchaseIdentity(identity);
        }catch(Exception e){
            
            // A failed write is rethrown only for the Google or Amazon market. For any other
            // market the failure is dropped.
            if(isMarketGoogle()){   
                throw new IllegalArgumentException(EXCEPTION_NULL_GOOGLE_IDENTITY);
            }else if(isMarketAmazon()){
                throw new IllegalArgumentException(EXCEPTION_NULL_AMAZON_IDENTITY);
            }
        }
    }

    /**
     * 
     * @param identityData a JSONObject containing the data necessary to construct an identity.
     * 
     * @return Identity based on the IdentityType found in the JSON data
     */
    @Override
    public Identity getIdentityBasedOnType(JSONObject identityData) {
        // Base identity types win. The in-app types are tried only when super returns null.
        Identity identity = super.getIdentityBasedOnType(identityData);
        if (identity != null) {
            return identity;
        }
        
        try {
            String type = identityData.getString("type");

            // The stored type matches on the exact enum name, or on the link-service name compared
            // without case. A missing "type" or a constructor rejecting the data logs and returns
            // null.
            if (type.equals(InAppIdentityType.INAPP_AMAZON.toString()) || type.equalsIgnoreCase("amazonInAppPurchase")) {
                return new InAppPurchaseAmazonIdentity(identityData);
            } else if (type.equals(InAppIdentityType.INAPP_GOOGLE.toString()) || type.equalsIgnoreCase("androidInAppPurchase")) {
                return new InAppPurchaseGoogleIdentity(identityData);
            } else {
                return null;
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "error parsing JSON", e);
            return null;
        }
    }

    @Override
    public void storeIdentity(Identity identity) {
        // In-app identities are stored twice: once by super, and once in the purchase collection
        // read by getIdentities.
        super.storeIdentity(identity);
        if (identity.getType() == InAppIdentityType.INAPP_AMAZON || identity.getType() == InAppIdentityType.INAPP_GOOGLE) {
            this.setInAppPurchaseIdentity(identity);
        }
    }

    /**
     * @param session the session's name; null for the session the app runs in
     * @return the user identity the session runs with, loaded from its store the first time
     */
    public UserIdentity getUserIdentityInSession(String session) {
        // The check uses containsKey, so a session that loaded as null stays cached as null. It is
        // read again only when loadUserIdentityInSession is called. A null session is a valid map
        // key.
        if (!_sessionUserIdentities.containsKey(session)) {
            loadUserIdentityInSession(session);
        }
        return _sessionUserIdentities.get(session);
    }

    /**
     * Loads the user identity stored for the session into the session.
     */
    public void loadUserIdentityInSession(String session) {
        UserIdentity identity = null;
        // The null session uses the app's user identity. A named session reads its JSON. Missing
        // or unparsable JSON caches null.
        if (session == null) {
            identity = getUserIdentity(null);
        } else {
            String json = getSessionPreferences().getString(session, null);
            try {
                identity = json == null ? null : new UserIdentity(new JSONObject(json));
            } catch (Exception e) {
                LogHelper.e(TAG, "error parsing the user identity of session " + session, e);
            }
        }
        _sessionUserIdentities.put(session, identity);
    }

    /**
     * Stores the user identity for the session; for a null session, as the app's user identity.
     */
    public void storeUserIdentity(UserIdentity identity, String session) {
        // A named session writes with a synchronous commit but leaves the cache as it was.
        // getUserIdentityInSession returns the old value until loadUserIdentityInSession runs. The
        // identity must not be null for a named session.
        if (session == null) {
            storeIdentity(identity);
        } else {
            getSessionPreferences().edit().putString(session, identity.toJson().toString()).commit();
        }
    }

    /**
     * @return true if the credentials are those of the identity
     */
    public boolean compareUserCredentials(UserCredentials credentials, UserIdentity identity) {
        Map<String, String> stored = identity.getCredentials();
        // The email is compared without case and the password exactly. A missing stored value
        // gives false. The given email and password must not be null.
        return credentials.getEmailAddress().equalsIgnoreCase(stored.get(UserIdentity.CREDENTIAL_EMAIL_ADDRESS))
                && credentials.getPassword().equals(stored.get(UserIdentity.CREDENTIAL_PASSWORD));
    }

    /**
     * Logs the user in again with the credentials given; the listener hears how the login went.
     * @return the error the login failed with, or NO_ERROR
     */
    public IdentityError update(UserCredentials credentials, LoginUtil loginUtil, final LoginUtil.LoginFlowListener listener) {
        // A one-element array lets the anonymous listener write the result. It is NO_ERROR unless
        // onFailure runs before login returns.
        final IdentityError[] error = {IdentityError.NO_ERROR};
        loginUtil.setListener(new LoginUtil.LoginFlowListener() {
            @Override
            public void onFlowSuccess(UserIdentity userIdentity) {
                listener.onFlowSuccess(userIdentity);
            }

            @Override
            public void onFailure(IdentityError identityError, CalvetraException exception) {
                error[0] = identityError;
                listener.onFailure(identityError, exception);
            }

            @Override
            public void onSponsorshipRequestSuccess() {
                listener.onSponsorshipRequestSuccess();
            }

            @Override
            public void onSponsorshipRequestFailure() {
                listener.onSponsorshipRequestFailure();
            }

            @Override
            public void onLinkingSuccess() {
                listener.onLinkingSuccess();
            }
        });
        loginUtil.login(credentials, null);
        return error[0];
    }

    private SharedPreferences getSessionPreferences() {
        // Mode 0 is Context.MODE_PRIVATE.
        return ContextProvider.getContext().getSharedPreferences(PREFS_SESSIONS, 0);
    }
}
