package com.brivovex.mobile.android.gameday.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.brivovex.mobile.android.gameday.R;

/**
 *         This is a wrapper for SharedPreferences
 */
public class PreferencesWrapper extends ContextWrapper {
    /**
     * Keys are read from string resources on each call. Changing a resource value changes the key,
     * and values stored under the old key are no longer read.
     */
    private SharedPreferences sharedPreferences;

    public PreferencesWrapper(Context context, SharedPreferences sharedPreferences) {
        super(context);
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * @return the application version last stored into SharedPrefs
     */
    public String getStoredAppVersion() {
        // Returns an empty string until a version has been stored.
        return sharedPreferences.getString(getString(R.string.SHARED_PREFS_APP_VERSION), "");
    }

    /**
     * @return true if the user has seen the favorite team onboarding screen
     */
    public boolean hasSeenFavoriteTeamOnboarding() {
        // False until the setter has stored a value.
        return sharedPreferences.getBoolean(getString(R.string.SHARED_PREFS_HAS_SEEN_FAVTEAM_ONBOARD), false);
    }

    /**
     * @return true if the user has seen the initial paywall screen
     */
    public boolean hasSeenInitialPaywall() {
        return sharedPreferences.getBoolean(getString(R.string.SHARED_PREFS_HAS_SEEN_INITIAL_PAYWALL), false);
    }

    /**
     * @return true if hiding scores has been enabled by the user
     */
    public boolean isHideScoreEnabled() {
        // False when the user has never changed the setting.
        return sharedPreferences.getBoolean(getString(R.string.pref_key_hide_game_scores), false);
    }

    /**
     * @param hasSeenFavoriteTeamOnboardingFlag true if the user has seen the favorite team onboarding screen.
     */
    public void setSeenFavoriteTeamOnboarding(boolean hasSeenFavoriteTeamOnboardingFlag) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after sees the new value.
        sharedPreferences.edit().putBoolean(getString(R.string.SHARED_PREFS_HAS_SEEN_FAVTEAM_ONBOARD), hasSeenFavoriteTeamOnboardingFlag).apply();
    }

    /**
     * @param hasSeenInitialPaywall true if the user has seen the initial paywall dialog.
     */
    public void setSeenInitialPaywall(boolean hasSeenInitialPaywall) {
        sharedPreferences.edit().putBoolean(getString(R.string.SHARED_PREFS_HAS_SEEN_INITIAL_PAYWALL), hasSeenInitialPaywall).apply();
    }

    /**
     * @param appVersion The application version to store in SharedPreferences
     */
    public void setStoredAppVersion(String appVersion) {
        sharedPreferences.edit().putString(getString(R.string.SHARED_PREFS_APP_VERSION), appVersion).apply();
    }
    
}
