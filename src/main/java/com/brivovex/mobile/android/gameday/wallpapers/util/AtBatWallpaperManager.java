package com.brivovex.mobile.android.gameday.wallpapers.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Remembers the wallpaper the live wallpaper draws (the names of its foreground and background files) and the
 * league of the wallpaper the user picked last, in the default preferences, where the live wallpaper engine
 * sees the changes.
 */
public class AtBatWallpaperManager {
    /**
     * Keys of the default preferences. Renaming one loses the value stored under the old key.
     */
    static final String PREF_SELECTED_FOREGROUND = "pref_selected_foreground";
    static final String PREF_SELECTED_BACKGROUND = "pref_selected_background";
    static final String PREF_USER_LATEST_CHOICE = "pref_user_latest_choice";

    /**
     * One manager per application context. It is replaced when a different application context
     * asks for it.
     */
    private static AtBatWallpaperManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private AtBatWallpaperManager(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * @return the manager of the context's application
     */
    public static synchronized AtBatWallpaperManager getInstance(Context context) {
        // The application context is held, never the caller's, so the singleton does not keep an
        // activity alive.
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new AtBatWallpaperManager(application);
        }
        return instance;
    }

    /**
     * Makes the files the live wallpaper draws.
     */
    public void setSelectedWallpaper(String foregroundFileName, String backgroundFileName) {
        // Both names go in one edit, so a reader never sees a new foreground beside an old
        // background. apply() writes to disk asynchronously.
        preferences.edit()
                .putString(PREF_SELECTED_FOREGROUND, foregroundFileName)
                .putString(PREF_SELECTED_BACKGROUND, backgroundFileName)
                .apply();
    }

    /**
     * @return the name of the foreground file the live wallpaper draws, or null if none was set
     */
    public String getSeletectForeground() {
        return preferences.getString(PREF_SELECTED_FOREGROUND, null);
    }

    /**
     * @return the name of the background file the live wallpaper draws, or null if none was set
     */
    public String getSelectedBackground() {
        return preferences.getString(PREF_SELECTED_BACKGROUND, null);
    }

    /**
     * The list adapter passes the League enum name, e.g. AMERICAN, not the lowercase extras
     * league.
     */
    public void setUserLatestChoice(String league) {
        preferences.edit().putString(PREF_USER_LATEST_CHOICE, league).apply();
    }

    /**
     * @return the league of the wallpaper the user picked last, or null
     */
    public String getUserLatestChoice() {
        return preferences.getString(PREF_USER_LATEST_CHOICE, null);
    }

    /**
     * Removes the key, so getUserLatestChoice answers null again.
     */
    public void clearUserLatestChoice() {
        preferences.edit().remove(PREF_USER_LATEST_CHOICE).apply();
    }
}
