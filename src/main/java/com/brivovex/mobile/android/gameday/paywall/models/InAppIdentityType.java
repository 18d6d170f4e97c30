package com.brivovex.mobile.android.gameday.paywall.models;

import com.brivovex.mobile.android.lib.calvetra_services.identity.IdentityType;

/**
 * Specific identity types for the duplicate identity types being used by
 * In-App Amazon and In-App Google.
 *
 */
public enum InAppIdentityType implements IdentityType {
    /**
     * Renaming a constant changes the type string that getIdentityBasedOnType matches on.
     */
    INAPP_AMAZON,
    INAPP_GOOGLE;
}
