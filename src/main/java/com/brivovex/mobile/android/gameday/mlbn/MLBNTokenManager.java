package com.brivovex.mobile.android.gameday.mlbn;

import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;

/**
 * Hands out the token the MLB Network media service knows the user by: the fingerprint of the user's media
 * identity. A user without an identity has no token, and the service refuses them.
 */
public class MLBNTokenManager {

    /**
     * @return the user's MLB Network token, or null if the user has no media identity
     */
    public String getAuthToken() {
        Identity identity = IAPIdentityManager.getInstance().getMediaIdentity();
        // The fingerprint itself is the token; a missing identity gives null, not an empty string.
        return identity != null ? identity.getFingerprint() : null;
    }
}
