/*
 * Holds a player-or-team flag that stays false until setIsPlayerStats is called, so a new entry
 * shows the team label and has the key "team". The label is one of two string resources chosen by
 * the flag, and the key is a fixed word, so entries with the same flag match in isSameAs.
 */
package com.brivovex.mobile.android.gameday.stats.model;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;

/**
 * Whether the stats of players or of teams are shown.
 */
public class StatsFilterItemType extends StatsFilterItem {
    private final OverrideStrings overrideStrings;
    private boolean isPlayerStats;

    public StatsFilterItemType(OverrideStrings overrideStrings) {
        this.overrideStrings = overrideStrings;
    }

    public boolean isPlayerStats() {
        return isPlayerStats;
    }

    public void setIsPlayerStats(boolean isPlayerStats) {
        this.isPlayerStats = isPlayerStats;
    }

    @Override
    public String getDisplayText() {
        return overrideStrings.getString(isPlayerStats ? R.string.stats_type_player : R.string.stats_type_team);
    }

    @Override
    public String getKey() {
        return isPlayerStats ? "player" : "team";
    }
}
