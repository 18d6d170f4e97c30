/*
 * Defines the string keys of the gameday tabs, maps incoming mode strings onto them, and remembers
 * the last tab the user picked in the default SharedPreferences under last_gameday_tab.
 * getGamedayTabForMode validates a mode through isGamedayTab. setLastSelectedGameDayTab reads the
 * stored value through getLastSelectedGameDayTab before deciding whether to write.
 */
package com.brivovex.mobile.android.gameday.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;

public class GamedayTab {
    public static final String TAB_GAME = "game";
    public static final String TAB_BOX = "boxscore";
    public static final String TAB_FIELD = "field";
    public static final String TAB_VIDEOS = "videos";
    public static final String TAB_FEED = "color";
    public static final String TAB_PLAYS = "plays";
    public static final String TAB_WRAP = "wrap";
    public static final String TAB_MATCHUPS = "matchups";
    public static final String TAB_PREVIEW = "preview";
    public static final String TAB_LINEUPS = "lineups";

    public static final String DEFAULT_TAB = TAB_BOX;

    public static final String PREF_KEY_GAMEDAY_TAB = "last_gameday_tab";

    /**
     * Known tab names, matched ignoring case, come back unchanged in their original case, so
     * "BoxScore" stays "BoxScore". "box" becomes boxscore, and anything else, including null,
     * yields null.
     */
    public static String getGamedayTabForMode(String mode) {
        if(isGamedayTab(mode)) {
            return mode;
        }
        if("box".equals(mode)) {
            return TAB_BOX;
        }
        if("wrap".equals(mode)) {
            return TAB_GAME;
        }
        return null;
    }

    public static String getLastSelectedGameDayTab(Context context) {
        // Returns an empty string when no tab has been stored yet.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext());
        return sharedPreferences.getString(PREF_KEY_GAMEDAY_TAB, "");
    }

    /**
     * Null matches nothing, because equalsIgnoreCase returns false for a null argument.
     */
    public static boolean isGamedayTab(String str) {
        return TAB_BOX.equalsIgnoreCase(str)
                || TAB_GAME.equalsIgnoreCase(str)
                || TAB_FIELD.equalsIgnoreCase(str)
                || TAB_VIDEOS.equalsIgnoreCase(str)
                || TAB_PLAYS.equalsIgnoreCase(str)
                || TAB_FEED.equalsIgnoreCase(str)
                || TAB_WRAP.equalsIgnoreCase(str)
                || TAB_MATCHUPS.equalsIgnoreCase(str)
                || TAB_PREVIEW.equalsIgnoreCase(str)
                || TAB_LINEUPS.equalsIgnoreCase(str);
    }

    public static void setLastSelectedGameDayTab(Context context, String tab) {
        // A null tab is ignored, and a tab equal to the stored one ignoring case is not rewritten,
        // so "Plays" after a stored "plays" writes nothing. apply() commits the write in the
        // background.
        if(tab != null && !tab.equalsIgnoreCase(getLastSelectedGameDayTab(context))) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.edit().putString(PREF_KEY_GAMEDAY_TAB, tab).apply();
        }
    }
}
