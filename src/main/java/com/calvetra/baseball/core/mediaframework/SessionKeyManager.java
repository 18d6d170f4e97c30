/*
 * Persists the media framework session key in SharedPreferences: onKeyChanged stores each new key
 * and getSessionKey reads it back.
 */
package com.calvetra.baseball.core.mediaframework;

import android.content.SharedPreferences;
import android.support.annotation.VisibleForTesting;

import com.calvetra.mediaframework.OnSessionKeyChangedListener;

public class SessionKeyManager implements OnSessionKeyChangedListener {

    @VisibleForTesting
    static final String PREF_KEY_SESSION = "mfSessionKey";

    private SharedPreferences sharedPreferences;

    public SessionKeyManager(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public String getSessionKey() {
        // Falls back to an empty string when no key has been stored yet.
        return sharedPreferences.getString(PREF_KEY_SESSION, "");
    }

    @Override
    public void onKeyChanged(String key) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getSessionKey already sees the new key.
        sharedPreferences.edit().putString(PREF_KEY_SESSION, key).apply();
    }
}
