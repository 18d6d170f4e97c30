/*
 * Extends the web link model with a title and a map from broadcaster auth flag to entitlement. The
 * map is built from the event's "broadcaster" array, and the model answers whether a given
 * broadcaster and feed entitlement need authorization.
 */
package com.brivovex.mobile.android.gameday.models;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastAuthConfigModel extends WebLinkModel {

    /**
     * Entitlement value that makes every feed of a broadcaster require authorization.
     */
    private static final String ALLFEEDS_CONTEXT    = "ALL";

    private Map<String,String> authMap;
    private String title;

    /**
     * "title", and each entry's "authFlag" and "entitlement", are read with getString, so a
     * missing one throws JSONException and no model is built. A missing "broadcaster" array just
     * leaves the map empty. With duplicate auth flags, the later entry wins.
     */
    public BroadcastAuthConfigModel(JSONObject jEvent) throws JSONException {
        super(jEvent);
        this.title = jEvent.getString("title");
        setExternalView(false);
        authMap = new HashMap<String,String>();
        JSONArray jBroadcasters = jEvent.optJSONArray("broadcaster");
        if (jBroadcasters != null) {
            for (int i = 0; i < jBroadcasters.length(); i++) {
                // Each array element must be a JSON object, otherwise the cast throws
                // ClassCastException.
                JSONObject jBroadcast = (JSONObject) jBroadcasters.get(i);
                String broadcaster = jBroadcast.getString("authFlag");
                String entitlement = jBroadcast.getString("entitlement");
                authMap.put(broadcaster, entitlement);
            }
        }
    }

    public Map<String, String> getAuthMap() {
        return authMap;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns false for an unknown broadcaster or an empty entitlement, true when it is "ALL", and
     * otherwise true only on an exact match. For example, with {"X": "home"}, ("X", "home") is
     * true and ("X", "away") is false.
     */
    public boolean isAuthRequiredForFeed(String broadcasterToCheck, String feedEntitlementToCheck) {
        String entitlement = authMap.get(broadcasterToCheck);
        if (TextUtils.isEmpty(entitlement)) {
            return false;
        }
        if (entitlement.equals(ALLFEEDS_CONTEXT)) {
            return true;
        }
        return entitlement.equals(feedEntitlementToCheck);
    }

    public void setAuthMap(Map<String, String> authMap) {
        this.authMap = authMap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
