package com.brivovex.mobile.android.gameday.models;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.stats.model.StatsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The part of a year that stats are asked for, by the game type code the stats service knows it by.
 */
public enum StatsSeason {
    /**
     * Each code is the stats service's game type for the season. Codes must stay distinct, because
     * fromCode returns the first match.
     */
    SPRING_TRAINING("S", R.string.stats_season_spring_training),
    REGULAR_SEASON("R", R.string.stats_season_regular_season),
    POSTSEASON("P", R.string.stats_season_postseason),
    WILD_CARD("F", R.string.stats_season_wild_card),
    DIVISION_SERIES("D", R.string.stats_season_division_series),
    LEAGUE_CHAMPIONSHIP_SERIES("L", R.string.stats_season_league_championship_series),
    WORLD_SERIES("W", R.string.stats_season_world_series);

    private final String _code;
    private final int _descriptionResId;

    StatsSeason(String code, int descriptionResId) {
        _code = code;
        _descriptionResId = descriptionResId;
    }

    /**
     * @return the season with the game type code (case ignored), or null if there is none
     */
    public static StatsSeason fromCode(String code) {
        for (StatsSeason season : values()) {
            // A null code matches nothing, so fromCode gives null.
            if (season._code.equalsIgnoreCase(code)) {
                return season;
            }
        }
        return null;
    }

    /**
     * @return the season stats are shown for while the app is in the given stats mode; the regular season
     * when no mode is known
     */
    public static StatsSeason from(StatsMode mode) {
        if (mode == null) {
            return REGULAR_SEASON;
        }
        // Each postseason mode maps to its own round. Any mode not named here gives the regular
        // season.
        switch (mode) {
            case SPRING_TRAINING:
                return SPRING_TRAINING;
            case POSTSEASON:
                return POSTSEASON;
            case WILD_CARD:
                return WILD_CARD;
            case DIVISION_SERIES:
                return DIVISION_SERIES;
            case LEAGUE_CHAMPIONSHIP_SERIES:
                return LEAGUE_CHAMPIONSHIP_SERIES;
            case WORLD_SERIES:
                return WORLD_SERIES;
            default:
                return REGULAR_SEASON;
        }
    }

    /**
     * @param options the stats season options of the extras, each naming a season by its game type code
     * @return the seasons the options name, in their order; every season if they name none
     */
    public static List<StatsSeason> getSeasonOptions(JSONArray options) {
        List<StatsSeason> seasons = new ArrayList<StatsSeason>();
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                JSONObject option = options.optJSONObject(i);
                // Entries that are not objects, or whose code names no season, are skipped. A code
                // given twice is kept once, at its first place.
                StatsSeason season = option != null ? fromCode(option.optString("code")) : null;
                if (season != null && !seasons.contains(season)) {
                    seasons.add(season);
                }
            }
        }
        // A missing, empty or wholly unknown list still offers a choice. For example,
        // [{"code":"X"}] gives all seven seasons in declared order.
        if (seasons.isEmpty()) {
            seasons.addAll(Arrays.asList(values()));
        }
        return seasons;
    }

    public String getCode() {
        return _code;
    }

    /**
     * @return the name of the season as shown to the user
     */
    public String getDescription(OverrideStrings overrideStrings) {
        // Read through the given override strings rather than from the resources directly.
        return overrideStrings.getString(_descriptionResId);
    }
}
