/*
 * Checks that the wallpaper manager stores the chosen foreground and background file names, and
 * the latest league choice, in shared preferences, where a listener on the default preferences
 * sees each write.
 */
package com.brivovex.mobile.android.gameday.wallpapers.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AtBatWallpaperManagerTest {

    @Test
    public void theSelectedFilesAreKeptWhereTheLiveWallpaperListens() {
        Context context = RuntimeEnvironment.getApplication();
        AtBatWallpaperManager manager = AtBatWallpaperManager.getInstance(context);
        final String[] changed = new String[2];
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stands in for the live wallpaper engine: each changed key lands in its own slot, the
        // foreground key in 0 and anything else in 1.
        SharedPreferences.OnSharedPreferenceChangeListener engine = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                changed[key.equals("pref_selected_foreground") ? 0 : 1] = key;
            }
        };
        // Registered before the write so both change events are caught, and unregistered at the
        // end so writes from later tests do not reach it.
        preferences.registerOnSharedPreferenceChangeListener(engine);

        manager.setSelectedWallpaper("wallpaper_fg_2.png", "wallpaper_bg_2.png");

        assertEquals("wallpaper_fg_2.png", manager.getSeletectForeground());
        assertEquals("wallpaper_bg_2.png", manager.getSelectedBackground());
        assertEquals("pref_selected_foreground", changed[0]);
        assertEquals("pref_selected_background", changed[1]);
        preferences.unregisterOnSharedPreferenceChangeListener(engine);
    }

    @Test
    public void theLatestChoiceLastsUntilCleared() {
        AtBatWallpaperManager manager = AtBatWallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setUserLatestChoice("AMERICAN");
        assertEquals("AMERICAN", manager.getUserLatestChoice());

        // After clearing, the getter returns null rather than the old choice.
        manager.clearUserLatestChoice();
        assertNull(manager.getUserLatestChoice());
    }
}
