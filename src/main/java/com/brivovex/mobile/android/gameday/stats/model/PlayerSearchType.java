package com.brivovex.mobile.android.gameday.stats.model;

/**
 * Which players a player search looks among: those playing now, or those of the past.
 */
public enum PlayerSearchType {
    /**
     * Picks the active-player detail format in SearchPlayersAdapter. HISTORICAL picks the one for
     * past players.
     */
    ACTIVE,
    HISTORICAL
}
