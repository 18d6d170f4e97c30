/*
 * Mutable set of parameters for one media-framework request. Callers set the content, event,
 * playback and device fields. MFFlow adds the stored session key and, when enabled, location and
 * identity. makeUrlParams then turns the values into URL parameters, leaving out most of them when
 * they are empty or unset.
 */
package com.brivovex.mobile.android.lib.media.request;

import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;

public class MFRequestData {

    String contentId;

    /**
     * Always sent as playbackScenario, as an empty string when null.
     */
    String playbackScenario;

    String eventId;

    /**
     * MFFlow overwrites this with the key stored in preferences, so a value set before building a
     * flow is replaced.
     */
    String sessionKey;

    String partnerSessionInfoKey;

    String streamSelection;

    /**
     * Sent as the auth parameter only when non-empty.
     */
    private String authMethod;

    String subject;

    double latitude;

    double longitude;

    /**
     * Sent URI-encoded when non-null, while countryCode is sent unencoded.
     */
    String postalCode;

    String countryCode;

    String deviceId;

    String platform;

    /**
     * Set by MFFlow after a successful identity lookup; when non-null, its id and fingerprint are
     * sent URI-encoded.
     */
    Identity identity;

    /**
     * Read only by the MFFlow constructor, which copies it into the identity operation data.
     */
    boolean isRefreshIdentity;

    /**
     * Coordinates start at 0, which makeUrlParams treats as unset and leaves out of the request.
     */
    public MFRequestData() {
        super();
        this.longitude = 0;
        this.latitude = 0;
    }

    public String getAuthMethod() {
        return authMethod;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEventId() {
        return eventId;
    }

    public Identity getIdentity() {
        return identity;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPartnerSessionInfoKey() {
        return partnerSessionInfoKey;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlaybackScenario() {
        return playbackScenario;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getStreamSelection() {
        return streamSelection;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isRefreshIdentity() {
        return isRefreshIdentity;
    }

    public void setAuthMethod(String authMethod) {
        this.authMethod = authMethod;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPartnerSessionInfoKey(String partnerSessionInfoKey) {
        this.partnerSessionInfoKey = partnerSessionInfoKey;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlaybackScenario(String playbackScenario) {
        this.playbackScenario = playbackScenario;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setRefreshIdentity(boolean refreshIdentity) {
        isRefreshIdentity = refreshIdentity;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setStreamSelection(String streamSelection) {
        this.streamSelection = streamSelection;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
