package com.brivovex.mobile.android.gameday.stats.model;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;

/**
 * The years stats are shown for: one year, or a career ranking (all time, or the best single seasons), of
 * every player or of the active ones only.
 */
public class StatsFilterItemTimeFrame extends StatsFilterItem {

    /**
     * The kind of ranking: NA for the stats of one year, else a career ranking.
     */
    public enum RegularSeasonLeaderType {
        NA,
        ALL_TIME,
        SINGLE_SEASON
    }

    private final OverrideStrings overrideStrings;
    private final RegularSeasonLeaderType leaderType;
    private final int year;
    /**
     * Only meaningful for career rankings. One-year entries are built with false.
     */
    private final boolean activeOnly;

    public StatsFilterItemTimeFrame(OverrideStrings overrideStrings, RegularSeasonLeaderType leaderType, int year, boolean activeOnly) {
        this.overrideStrings = overrideStrings;
        this.leaderType = leaderType;
        this.year = year;
        this.activeOnly = activeOnly;
    }

    public RegularSeasonLeaderType getLeaderType() {
        return leaderType;
    }

    public int getYear() {
        return year;
    }

    public boolean isActiveOnly() {
        return activeOnly;
    }

    @Override
    public String getDisplayText() {
        switch (leaderType) {
            case ALL_TIME:
                return overrideStrings.getString(activeOnly ? R.string.stats_timeframe_all_time_active : R.string.stats_timeframe_all_time);
            case SINGLE_SEASON:
                return overrideStrings.getString(activeOnly ? R.string.stats_timeframe_single_season_active : R.string.stats_timeframe_single_season);
            default:
                // NA entries show the plain year, for example "2015".
                return String.valueOf(year);
        }
    }

    @Override
    public String getKey() {
        // Year entries are keyed by the year. Career entries are keyed by the ranking plus
        // ":active", for example "SINGLE_SEASON:active". So a career entry matches whatever year
        // it carries.
        return leaderType == RegularSeasonLeaderType.NA ? String.valueOf(year) : leaderType + (activeOnly ? ":active" : "");
    }
}
