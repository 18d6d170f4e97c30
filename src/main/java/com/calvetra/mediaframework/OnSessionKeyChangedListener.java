package com.calvetra.mediaframework;

/**
 * Told when the media framework hands out a new session key, so it can be kept for later requests.
 */
public interface OnSessionKeyChangedListener {
    /**
     * Called only with a non-empty key that differs from the one the service held.
     */
    void onKeyChanged(String key);
}
