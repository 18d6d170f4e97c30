/*
 * Parses a JSON object of ad settings into typed fields, on top of whatever AbstractExtrasModel
 * reads from the same object, and exposes them through getters and setters. The constructor
 * requires networkId, url, profileId, siteSectionId and siteFallbackId, so any one of them missing
 * makes construction fail. The wait message and the timeout fall back to defaults instead.
 */
package com.brivovex.mobile.android.gameday.models;

import org.json.JSONException;
import org.json.JSONObject;

public class FreewheelConfig extends AbstractExtrasModel {

    /**
     * Used by the constructor when the JSON has no timeoutInSeconds, so such a config gets a
     * 10-second timeout.
     */
    private static final int DEFAULT_TIMEOUT_SECONDS = 10;
    private String adURL;
    private String adWaitMessage;
    private int networkId;
    private String profileId;
    private String siteSectionId;
    private int fallbackSiteSectionId;
    private int timeoutSeconds;
    
    public FreewheelConfig(JSONObject inputJson) throws Exception {
        super(inputJson);
        try {
            this.networkId = inputJson.getInt("networkId");
            this.adURL = inputJson.getString("url");
            this.profileId = inputJson.getString("profileId");
            this.siteSectionId = inputJson.getString("siteSectionId");
            // The JSON key is siteFallbackId, not the field's name, and it must read as an int
            // even though siteSectionId is kept as a string.
            this.fallbackSiteSectionId = inputJson.getInt("siteFallbackId");
            this.adWaitMessage = inputJson.optString("adWaitMessage", "");
            this.timeoutSeconds = inputJson.optInt("timeoutInSeconds", DEFAULT_TIMEOUT_SECONDS);
        } catch (JSONException e) {
            // A JSONException from any required key is rethrown as a plain Exception whose message
            // ends with the original exception's text, so callers cannot catch JSONException
            // specifically.
            throw new Exception("Missing attributes" + e);
        }
    }

    public String getAdURL() {
        return adURL;
    }
    
    public String getAdWaitMessage() {
    	
    	return adWaitMessage;
    }

    public int getFallbackSiteSectionId() {
        return fallbackSiteSectionId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getSiteSectionId() {
        return siteSectionId;
    }

    public int getTimeoutSeconds(){
        return timeoutSeconds;
    }

    public void setAdURL(String adURL) {
        this.adURL = adURL;
    }

    public void setAdWaitMessage(String adWaitMessage) {
        this.adWaitMessage = adWaitMessage;
    }

    public void setFallbackSiteSectionId(int fallbackSiteSectionId) {
        this.fallbackSiteSectionId = fallbackSiteSectionId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setSiteSectionId(String siteSectionId) {
        this.siteSectionId = siteSectionId;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }
}
