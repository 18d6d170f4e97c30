/*
 * Holds the base URL, platform and user-agent strings for the media framework; all three are set
 * once in the constructor, read only through getters afterwards, and not validated.
 */
package com.calvetra.baseball.core.mediaframework;

public class MediaFrameworkConfig {

    private String baseUrl;
    private String platform;
    private String userAgent;

    public MediaFrameworkConfig(String baseUrl, String platform, String userAgent) {
        this.baseUrl = baseUrl;
        this.platform = platform;
        this.userAgent = userAgent;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
