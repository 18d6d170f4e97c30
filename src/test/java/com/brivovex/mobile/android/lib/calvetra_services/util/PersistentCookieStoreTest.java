/*
 * Checks that cookies added to one PersistentCookieStore can be read back by a new store built on
 * the same Context. It also checks that a second cookie with the same name replaces the first, and
 * that removeAll empties only the instance it is called on while the saved copy stays.
 */
package com.brivovex.mobile.android.lib.calvetra_services.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistentCookieStoreTest {

    /**
     * Domain "localhost" and path "/" match both test URIs, so every added cookie belongs to the
     * same host and path.
     */
    private static HttpCookie cookie(String name, String value) {
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setDomain("localhost");
        cookie.setPath("/");
        return cookie;
    }

    @Test
    public void cookiesOutliveTheStoreThatSavedThem() {
        Context context = RuntimeEnvironment.getApplication();
        PersistentCookieStore store = new PersistentCookieStore(context);
        store.add(URI.create("http://localhost/login"), cookie("ipid", "12345"));
        store.add(URI.create("http://localhost/login"), cookie("fprt", "abc"));
        // Same name, domain and path as the first cookie, so it replaces it: two cookies remain,
        // and ipid holds "67890".
        store.add(URI.create("http://localhost/login"), cookie("ipid", "67890"));

        List<HttpCookie> restored = new PersistentCookieStore(context).getCookies();

        assertEquals(2, restored.size());
        for (HttpCookie c : restored) {
            // Any cookie that is not fprt can only be ipid here, so it must hold the later value.
            assertTrue(c.getName().equals("fprt") ? c.getValue().equals("abc") : c.getValue().equals("67890"));
        }
    }

    @Test
    public void removeAllForgetsOnlyTheStoreInMemory() {
        Context context = RuntimeEnvironment.getApplication();
        PersistentCookieStore store = new PersistentCookieStore(context);
        store.add(URI.create("http://localhost/"), cookie("ipid", "12345"));

        // The test expects true when there was a cookie to drop.
        assertTrue(store.removeAll());
        assertEquals(0, store.getCookies().size());
        // A fresh store on the same context still loads the one saved cookie, so removeAll did not
        // touch what was saved.
        assertEquals(1, new PersistentCookieStore(context).getCookies().size());
    }
}
