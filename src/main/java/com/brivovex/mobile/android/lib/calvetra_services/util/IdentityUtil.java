package com.brivovex.mobile.android.lib.calvetra_services.util;

import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;

import java.util.List;

/**
 * Utility class that provides helpful methods to identity related features.
 *
 */
public class IdentityUtil {

    /**
     * Constants
     */
    private static final String TAG = IdentityUtil.class.getName();

    /**
     * Constructor.
     */
    public IdentityUtil() {

    }

    /**
     * Gets the equivalent identity in a list of identities based on an passed identity.
     *  
     * @param allIdentities
     *            {@link List} of {@link Identity} objects.
     * @param remoteIdentity
     *            The identity to match to the list of identities.
     * @return The equivalent identify in a list of identities based off of the remoteIdenity.
     *         Returns null if nothing is found.
     */
    public static Identity getLocalIdentity(List<Identity> allIdentities, Identity remoteIdentity) {

        // Returns null when either argument or the remote id is null, or when the list is empty.
        if (null == remoteIdentity || null == allIdentities || null == remoteIdentity.getId() || allIdentities.size() == 0) {
            return null;
        }

        for (Identity identity : allIdentities) {
            // A match needs the same type and an id that is equal ignoring case. The first such
            // identity in list order wins.
            if (identity.getType() == remoteIdentity.getType()) {

                if (identity.getId().equalsIgnoreCase(remoteIdentity.getId())) {
                    // Found the identity in the list of local identities
                    LogHelper.d(TAG, "found identity in local:" + identity.toString());
                    LogHelper.d(TAG, "idenitity to compare:" + remoteIdentity);

                    // The local identity is changed in place. It takes the remote fingerprint
                    // before it is returned.
                    identity.setFingerprint(remoteIdentity.getFingerprint());
                    return identity;
                }
            }
        }
        return null;
    }
}
