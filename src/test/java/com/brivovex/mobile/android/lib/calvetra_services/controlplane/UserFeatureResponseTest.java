/*
 * Parses a feature list with the shared Gson instance and checks that entitlement is decided from
 * the feature names. The prefixed name ending in ".ABC" grants the check for "ABC", while "mlbtv"
 * does not count even though it is itself a feature name.
 */
package com.brivovex.mobile.android.lib.calvetra_services.controlplane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivovex.mobile.android.lib.calvetra_services.data.gson.GsonFactory;

import org.junit.Test;

public class UserFeatureResponseTest {

    @Test
    public void entitlementFollowsTheFeaturesOfTheResponse() {
        UserFeatureResponse response = GsonFactory.getInstance().fromJson(
                "{\"feature\": [{\"name\": \"hbo-ent.ABC\"}, {\"name\": \"mlbtv\"}]}", UserFeatureResponse.class);

        assertEquals("mlbtv", response.getFeatures().get(1).getName());
        assertTrue(response.isHBOPrimeTimeEntitled("ABC"));
        assertFalse(response.isHBOPrimeTimeEntitled("mlbtv"));
    }
}
