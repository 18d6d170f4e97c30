/*
 * Wraps a fixed season. The label is the season's own description, read through the strings
 * source. The key is the season's name(), so two season entries match in isSameAs exactly when
 * they hold the same season.
 */
package com.brivovex.mobile.android.gameday.stats.model;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.models.StatsSeason;

/**
 * The season (spring training, regular season, postseason...) stats are shown for.
 */
public class StatsFilterItemSeason extends StatsFilterItem {
    private final OverrideStrings overrideStrings;
    private final StatsSeason season;

    public StatsFilterItemSeason(OverrideStrings overrideStrings, StatsSeason season) {
        this.overrideStrings = overrideStrings;
        this.season = season;
    }

    public StatsSeason getSeason() {
        return season;
    }

    @Override
    public String getDisplayText() {
        return season.getDescription(overrideStrings);
    }

    @Override
    public String getKey() {
        return season.name();
    }
}
