/*
 * Keeps HTTP cookies in an in-memory store from a java.net CookieManager and mirrors each added
 * cookie into a private SharedPreferences file as Gson JSON. The constructor reads a
 * comma-separated list of preference keys, then rebuilds each saved cookie from its JSON and adds
 * it to memory. The add method updates the key list and the cookie's JSON before the memory store.
 * The read and remove methods only touch the memory store.
 */
package com.brivovex.mobile.android.lib.calvetra_services.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PersistentCookieStore implements CookieStore {

    private static final String PREF_COOKIE_KEY_LIST = "cookie_keys";
    private static final String PREF_COOKIE_KEY = "cookie_key_";
    private static final String PREF_DEFAULT_STRING = "";
    private static final String PREFS_NAME = PersistentCookieStore.class.getName();

    private CookieStore mStore;
    private Context mContext;
    private Set<String> keys;

    public PersistentCookieStore(Context context) {
        mContext = context.getApplicationContext();
        mStore = new CookieManager().getCookieStore();

        String keysString = getCookieKeys();

        // Splitting an empty string would give a set holding one empty key, so an empty saved list
        // yields an empty set instead.
        if (keysString.isEmpty()) {
            keys = new HashSet<String>();
        } else {
            keys = new HashSet<String>(Arrays.asList(keysString.split(",")));
        }

        for (String key : keys) {
            String cookieJsonString = getJsonCookieString(key);
            // A key whose preference entry is absent comes back as the default empty string and is
            // skipped.
            if (!cookieJsonString.equals(PREF_DEFAULT_STRING)) {
                HttpCookie cookieFromString = new Gson().fromJson(cookieJsonString, HttpCookie.class);
                // The cookie is filed under a URI built from its own domain, not from any request
                // URI.
                mStore.add(URI.create(cookieFromString.getDomain()), cookieFromString);
            }
        }
    }

    private String getCookieKeys() {
        return getPrefs().getString(PREF_COOKIE_KEY_LIST, PREF_DEFAULT_STRING);
    }

    private String getJsonCookieString(String key) {
        return getPrefs().getString(key, PREF_DEFAULT_STRING);
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(PREFS_NAME, 0);
    }

    /**
     * Each cookie name has one preference key, so saving overwrites any earlier JSON for that
     * name. The apply call writes asynchronously.
     */
    private void saveCookie(String key, HttpCookie cookie) {
        Gson gson = new Gson();
        String jsonCookieString = gson.toJson(cookie);

        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, jsonCookieString);
        editor.apply();
    }

    private void saveCookieKeys() {
        StringBuilder commaSeparatedKeys = new StringBuilder();
        for (String key : keys) {
            commaSeparatedKeys.append(key).append(",");
        }
        // Drops the trailing comma, so {"cookie_key_a", "cookie_key_b"} becomes
        // "cookie_key_a,cookie_key_b". The key set is never empty here, because this runs only
        // after add inserts a key.
        commaSeparatedKeys.deleteCharAt(commaSeparatedKeys.length() - 1);

        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(PREF_COOKIE_KEY_LIST, commaSeparatedKeys.toString());
        editor.apply();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {

        // A cookie with an empty name gives just the prefix, which is kept out of the key list but
        // still has its JSON saved.
        String newKey = PREF_COOKIE_KEY + cookie.getName();
        if (!newKey.equalsIgnoreCase(PREF_COOKIE_KEY) && !keys.contains(newKey)) {
            keys.add(newKey);
            saveCookieKeys();
        }

        saveCookie(newKey, cookie);
        URI domainUri = URI.create(cookie.getDomain());
        mStore.add(domainUri, cookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return mStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return mStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return mStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        return mStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        return mStore.removeAll();
    }
}
