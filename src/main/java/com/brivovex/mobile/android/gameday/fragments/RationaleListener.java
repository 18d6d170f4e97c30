package com.brivovex.mobile.android.gameday.fragments;

/**
 * Interface for rationale confirm/cancel
 */

public interface RationaleListener {
    /**
     * Called when the user confirms the rationale.
     */
    void onAccept();
    /**
     * Called when the user declines it.
     */
    void onCancel();
}
