package com.brivovex.mobile.android.gameday.paywall.models;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every in-app purchase identity, Amazon and Google, as one JSON array string under a single
 * key in default shared preferences. The instance is created on first use.
 */
public class InAppSharedPreferenceManager {  
    private static InAppSharedPreferenceManager _instance;
    private static final String TAG = "InAppSharedPreferenceManager";
    private static final String IDENTITY_COLLECTION_KEY = "iap_identity_collection";

    
    private InAppSharedPreferenceManager() {
    }
    
    public static InAppSharedPreferenceManager getInstance() {
        if (_instance == null) {
            _instance = new InAppSharedPreferenceManager();
        }
        
        return _instance;
    }

    /** 
     * If an identity with the same IPID already exists in our collection, 
     * then update that entry in our collection with the new identity. 
     * If the identity is new, then add it to our collection.
     * @param identityArr
     * @param identity
     * @throws JSONException
     */
    private void putId(JSONArray identityArr, Identity identity) throws JSONException {
        
        boolean updatedExisting = false;
        
        final String ipid = identity.getId();
        
        // Check to see if any of the existing Identities match our new identity
        for (int i=0; i<identityArr.length(); i++) {
            String id = ((JSONObject) identityArr.get(i)).getString("id");
            
            if (id.equals(ipid)) {
                
                // We just found a duplicate IPID! Update the collection entry 
                // with the new identity.
                LogHelper.d(TAG, "Found duplicate entry. Updating " + ipid);
                identityArr.put(i, identity.toJson());
                updatedExisting = true;
                break; 
            }
        }
        
        // If we failed to find an existing identity with the same IPID, the 
        // add our new identity to our collection.
        if (!updatedExisting) {
            LogHelper.d(TAG, "No duplicates found. Adding " + ipid);
            identityArr.put(identity.toJson());
        }
    }
    
    /**
     * Remove all in app purchase identities.
     */
    public void clearInAppPurchaseIdentity() {
        
        SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
        SharedPreferences.Editor userPrefsEdit = userPrefs.edit();
        
        
        // This writes an empty array rather than removing the key, so contains stays true
        // afterwards. Nothing is written when the key is absent.
        if (userPrefs.contains(IDENTITY_COLLECTION_KEY)) {
            userPrefsEdit.putString(IDENTITY_COLLECTION_KEY, new JSONArray().toString()).commit();
        }
    }
    
    /**
     * Return all the in app purchase identities.
     */
    public List<JSONObject> getInAppPurchaseIdentities() {
    
        SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
        List<JSONObject> identitiesJson = new ArrayList<JSONObject>();
        JSONObject identity;
        try {
       
            if (userPrefs.contains(IDENTITY_COLLECTION_KEY)) {
                // A stored value that is not an object array stops the read. The entries read so
                // far are returned, and the list is never null.
                JSONArray identityArr = new JSONArray(userPrefs.getString(IDENTITY_COLLECTION_KEY, null));
                for (int i=0; i<identityArr.length(); i++) {
                    identity = (JSONObject) identityArr.getJSONObject(i);
                    identitiesJson.add(identity);
                }
            } 
            
        } catch(JSONException e) {
            LogHelper.e(TAG, "JSON Exception while trying to add in app identity " + e.getMessage());
        } catch (Exception e) {
            LogHelper.e(TAG, "Error trying to retrieve in app purchase identity :" +  e.getMessage());
        }
       
        return identitiesJson;
    }
      
    /**
     * Add an in app purchase identity to our collection, or update the entry with the same IPID.
     * @param identity
     */
    public void putInAppPurchaseIdentity(Identity identity){
       
        SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
        SharedPreferences.Editor userPrefsEdit = userPrefs.edit();
        JSONArray identityArr;
        
        try {
            // Identities already exists -> add our new identity or update the existing entry
            if (userPrefs.contains(IDENTITY_COLLECTION_KEY)) {
                // Every put reads, edits and rewrites the whole array, committed synchronously.
                identityArr = new JSONArray(userPrefs.getString(IDENTITY_COLLECTION_KEY, null));
                putId(identityArr, identity);
                userPrefsEdit.putString(IDENTITY_COLLECTION_KEY, identityArr.toString()).commit();;
            } 
            
            // No identity collection -> Create new Json array with our identity
            else {
                // The first identity is written without a duplicate check, since there is no
                // collection yet.
                identityArr = new JSONArray();
                identityArr.put(identity.toJson());
                userPrefsEdit.putString(IDENTITY_COLLECTION_KEY, identityArr.toString()).commit();
            }
            
        } catch(JSONException e) {
            LogHelper.e(TAG, "JSON Exception while trying to addd in app identity " + e.getMessage());
        } catch (Exception e) {
            LogHelper.e(TAG, "Error trying to add in app purchase identity :" +  e.getMessage());
        }
        
    }
}
