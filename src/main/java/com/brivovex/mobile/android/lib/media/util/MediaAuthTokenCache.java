package com.brivovex.mobile.android.lib.media.util;

/**
 * Keeps the media authorization token last handed to it, for the next media request.
 */
public class MediaAuthTokenCache {

    /**
     * Volatile, so a token set on one thread is seen by reads on any other.
     */
    private volatile String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
