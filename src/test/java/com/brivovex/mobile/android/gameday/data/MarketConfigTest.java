/*
 * Checks MarketConfig built from a market JSON object whose product array maps each key to a sku
 * and an optional parentSku. Lookups by unknown key give null, and a market without a product
 * array has no keys.
 */
package com.brivovex.mobile.android.gameday.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketConfigTest {

    @Test
    public void productsAreLookedUpByKey() throws Exception {
        // Two products, and the yearly one has no parentSku.
        MarketConfig config = new MarketConfig(new EZJSONObject("{\"for\":\"GOOGLE\",\"product\":["
                + "{\"key\":\"monthly\",\"sku\":\"atbat.monthly\",\"parentSku\":\"atbat\"},"
                + "{\"key\":\"yearly\",\"sku\":\"atbat.yearly\"}]}"));

        assertEquals("atbat.monthly", config.getSku("monthly"));
        assertEquals("atbat", config.getParentSku("monthly"));
        // A missing parentSku and an unknown key both give null.
        assertNull(config.getParentSku("yearly"));
        assertNull(config.getSku("weekly"));
        // Keys and skus are compared as sets, so their order is not checked.
        assertEquals(new HashSet<String>(Arrays.asList("monthly", "yearly")), config.getKeys());
        assertEquals(new HashSet<String>(Arrays.asList("atbat.monthly", "atbat.yearly")), config.getSkus());
    }

    @Test
    public void aMarketWithoutProductsHasNone() throws Exception {
        // Only the market name, with no product array.
        MarketConfig config = new MarketConfig(new EZJSONObject("{\"for\":\"AMAZON\"}"));
        assertTrue(config.getKeys().isEmpty());
        assertNull(config.getSku("monthly"));
    }
}
