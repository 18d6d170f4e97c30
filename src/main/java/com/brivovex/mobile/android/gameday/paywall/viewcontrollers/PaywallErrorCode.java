package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

/**
 * Paywall Error Code
 */
public enum PaywallErrorCode  {
    /**
     * No error
     */
    NO_ERROR,
    /**
     * No feature
     */
    NO_FEATURE,
    /**
     * Invalid credentials
     */
    INVALID_CREDENTIALS,
    /**
     * Service unavailable
     */
    SERVICE_UNAVAILABLE,
    /**
     * No feature, blacked out
     */
    NO_FEATURE_BLACKED_OUT,
    /**
     * Error checking for blackout
     */
    NO_FEATURE_BLACKOUT_CHECK_ERROR,
    /**
     * SSO purchase restriction
     */
    SINGLE_SIGN_ON_RESTRICTION
}
