/*
 * Stores objects as Gson JSON strings in a private SharedPreferences file. Beside each one sits a
 * long under the key plus "_exptime", holding an absolute expiry in milliseconds or -1 for never.
 * put writes both entries in one commit. get checks the expiry first and deletes both entries once
 * it has passed, so expiry is enforced only when a value is read.
 */
package com.calvetra.baseball.core.config.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.VisibleForTesting;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class PreferenceObjectCache implements ObjectCache {
    // Sentinel value stored for TTL to know that the element is cached indefinitely.
    @VisibleForTesting
    public static final long EXPIRY_TIME_NEVER = -1L;
    @VisibleForTesting
    public static final String EXPIRY_TIME_SUFFIX = "_exptime";

    private SharedPreferences preferences;
    private Gson gson;

    /**
     * Constructs a ObjectCache with the provided name, and a default Gson.
     * @param context
     * @param name
     */
    public PreferenceObjectCache(Context context, String name) {
        this(context, name, new Gson());
    }

    /**
     * Constructs a ObjectCache with the provided name, and gson.
     * @param context
     * @param name
     * @param gson
     */
    public PreferenceObjectCache(Context context, String name, Gson gson) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.gson = gson;
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public <M> M get(String key, Type clazz) {
        synchronized (this) {
            String value = preferences.getString(key, null);

            if (value == null) {
                return null;
            }

            // A value with no expiry entry defaults to never expiring.
            long ttl = preferences.getLong(key + EXPIRY_TIME_SUFFIX, EXPIRY_TIME_NEVER);

            // Example: a put at time 1000 with ttl 500 stores 1500. A get at 1500 still returns
            // the value, while a get at 1501 deletes both entries and returns null.
            if (ttl != EXPIRY_TIME_NEVER && ttl < System.currentTimeMillis()) {
                preferences.edit().remove(ttlKey(key)).remove(key).commit();
                return null;
            }

            return gson.fromJson(value, clazz);
        }
    }

    public Gson getGson() {
        return gson;
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public <M> void put(String key, M obj, long ttl) {
        SharedPreferences.Editor prefs = preferences.edit();

        long expiryMs = EXPIRY_TIME_NEVER;
        // Any negative ttl maps to never expiring. A ttl of zero stores the current time, so the
        // entry is gone after that millisecond.
        if (ttl >= 0L) {
            expiryMs = System.currentTimeMillis() + ttl;
        }

        prefs.putLong(ttlKey(key), expiryMs).putString(key, gson.toJson(obj)).commit();
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void remove(String key) {
        synchronized (this) {
            preferences.edit().remove(ttlKey(key)).remove(key).commit();
        }
    }

    @VisibleForTesting
    public String ttlKey(String key) {
        return key + EXPIRY_TIME_SUFFIX;
    }
}
