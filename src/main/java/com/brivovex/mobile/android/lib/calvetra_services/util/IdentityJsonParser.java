package com.brivovex.mobile.android.lib.calvetra_services.util;

import android.text.TextUtils;

import com.brivovex.mobile.android.lib.calvetra_services.identity.Entitlement;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Feature;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generates properly formatted JSON from a list of {@link Feature}s and {@link Entitlement}s.  Also used
 * to parse features/entitlements JSON back to lists.
 *
 */
public class IdentityJsonParser {

    /**
     * Constants
     */
    private static final String TAG = "IdentityJsonParser";
    /**
     * These key names are used both for reading and for writing, so both directions share one JSON
     * shape.
     */
    private static final String JSON_KEY_ENTITLEMENT_ID = "entitlementId";
    private static final String JSON_KEY_ENTITLEMENT_NAME = "entitlementName";

    /**
     * Error Strings
     */
    private static final String WARNING_FAILED_TO_PARSE_FEATURE_JSON = "Failed to parse feature JSON at position %d, skipping element.";


    /**
     * Convert a JSONArray of entitlements to a List of Entitlement objects.
     *
     * @param entitlementJSONArray
     *            {@link JSONArray} of Entitlement objects.
     * @return {@link List} of Entitlement objects.
     */
    public List<Entitlement> generateEntitlement(JSONArray entitlementJSONArray) {
        List<Entitlement> entitlementsList = new ArrayList<>();
        // A null or empty array gives an empty list, never null.
        if (entitlementJSONArray != null && entitlementJSONArray.length() > 0) {
            for (int i = 0; i < entitlementJSONArray.length(); i++) {
                try {
                    JSONObject entitlementJSONObject = entitlementJSONArray.getJSONObject(i);
                    // An element with either key missing throws, is logged, and is skipped. The
                    // remaining elements are still parsed.
                    String entName = entitlementJSONObject.getString(JSON_KEY_ENTITLEMENT_NAME);
                    String entId = entitlementJSONObject.getString(JSON_KEY_ENTITLEMENT_ID);
                    // Entitlements whose name or id is an empty string are dropped without any log
                    // entry.
                    if (!TextUtils.isEmpty(entName) && !TextUtils.isEmpty(entId)) {
                        entitlementsList.add(new Entitlement(entId, entName));
                    }
                } catch (JSONException e) {
                    LogHelper.e(TAG, "Error parsing entitlement", e);
                }
            }
        }
        return entitlementsList;
    }

    /**
     * Convert a list of entitlements to a JSONArray.  Each entitlement is represented as a {@link JSONObject}
     * within the {@link JSONArray}.
     *
     * @param entitlementList
     *            {@link List} of Entitlement objects.
     * @return {@link JSONArray} of Entitlement objects.
     */
    public JSONArray generateEntitlementJson(List<Entitlement> entitlementList) {
        JSONArray entitlementJSONArray = new JSONArray();
        // A null or empty list gives an empty JSONArray. The output keeps the order of the list.
        if (entitlementList != null && !entitlementList.isEmpty()) {
            for (Entitlement entitlement : entitlementList) {
                JSONObject jObj = new JSONObject();
                try {
                    jObj.put(JSON_KEY_ENTITLEMENT_ID, entitlement.getEntitlementId());
                    jObj.put(JSON_KEY_ENTITLEMENT_NAME, entitlement.getEntitlementName());
                    // An object is only added once both fields were put without error.
                    entitlementJSONArray.put(jObj);
                } catch (JSONException e) {
                    LogHelper.e(TAG, "Error parsing entitlement", e);
                }
            }
        }
        return entitlementJSONArray;
    }

    /**
     * Convert a JSONArray of feature names to a List of Feature objects.
     *
     * @param featureJSONArray
     *            {@link JSONArray} of feature names.
     * @return {@link List} of Feature objects.
     */
    public List<Feature> generateFeatures(JSONArray featureJSONArray) {
        List<Feature> featureList = new ArrayList<>();

        if (null != featureJSONArray) {
            for (int i = 0; i < featureJSONArray.length(); i++) {
                try {
                    // An element that cannot be read is logged with its index and skipped. The
                    // rest of the array is still processed.
                    String featureString = featureJSONArray.getString(i);
                    featureList.add(new Feature(featureString));
                } catch (JSONException e) {
                    LogHelper.w(TAG, String.format(WARNING_FAILED_TO_PARSE_FEATURE_JSON, i), e);
                }
            }
        }

        return featureList;
    }

    /**
     * Convert a list of features to a JSONArray.  Each feature is represented by its name
     * within the {@link JSONArray}.
     *
     * @param featureList
     *            {@link List} of Feature objects.
     * @return {@link JSONArray} of feature names.
     */
    public JSONArray generateFeaturesJson(List<Feature> featureList) {

        JSONArray jsonArray = new JSONArray();

        if (null != featureList) {
            for (Feature feature : featureList) {
                // Each feature is written as its bare name, which is the form generateFeatures
                // reads back.
                jsonArray.put(feature.getName());
            }
        }

        return jsonArray;
    }



}
