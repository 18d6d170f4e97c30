/*
 * Gson model of the media framework's answer, filled from status_code, status_message and
 * session_key. MediaFrameworkService adopts the session key when it is non-empty and differs from
 * its current key.
 */
package com.calvetra.mediaframework.models;

import com.google.gson.annotations.SerializedName;

/**
 * The media framework's answer to a media request.
 */
public class MediaResponse {

    @SerializedName("status_code")
    private int statusCode;

    @SerializedName("status_message")
    private String statusMessage;

    @SerializedName("session_key")
    private String sessionKey;

    public String getSessionKey() {
        return sessionKey;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
