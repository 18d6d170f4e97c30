/*
 * Checks that the registry maps each target's own URI back to that target and ignores query
 * parameters on the way. It also checks that lookup returns null for an unknown host, another
 * scheme, an extra path or a null URI. A registry built with null instead of a target finds
 * nothing at all.
 */
package com.brivovex.mobile.android.gameday.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkRegistryTest {

    /**
     * Built with LOADER, the registry is expected to find every target; the null-built registry in
     * the second test finds not even NEWS.
     */
    private final DeepLinkRegistry registry = new DeepLinkRegistry(DeepLinkableTarget.LOADER);

    @Test
    public void everyTargetIsFoundByItsLinkWhateverItsParameters() {
        for (DeepLinkableTarget target : DeepLinkableTarget.values()) {
            // Each target's getUri is the link it is registered under, so this round trip covers
            // all enum values, including any added later.
            assertEquals(target, registry.lookup(target.getUri()).getTarget());
        }
        // Extra query parameters do not change the match: only the scheme and host are compared
        // here.
        assertEquals(DeepLinkableTarget.NEWS, registry.lookup(Uri.parse("mlbatbat://news?contentid=123&team=nyy")).getTarget());
        assertEquals(DeepLinkableTarget.MLBTV,
                registry.lookup(Uri.parse("mlbatbat://mlbtv?src=Google&gameid=2016_04_05_nyamlb_bosmlb_1")).getTarget());
    }

    @Test
    public void otherLinksAreNotFound() {
        assertNull(registry.lookup(Uri.parse("mlbatbat://unknown")));
        assertNull(registry.lookup(Uri.parse("http://news")));
        // Same scheme and host as NEWS, yet the added path segment is enough to make the lookup
        // fail.
        assertNull(registry.lookup(Uri.parse("mlbatbat://news/latest")));
        assertNull(registry.lookup(null));
        assertNull(new DeepLinkRegistry(null).lookup(DeepLinkableTarget.NEWS.getUri()));
    }
}
