/*
 * Maps each kind of statistics listing to three strings, a lookup key, a repeater name and a mux
 * name, and classifies the kinds through boolean predicates. Callers turn a stored or received key
 * back into a constant with from, then read the repeater and mux names or branch on the
 * predicates. Keys are unique across constants, but several constants share a repeater and mux
 * pair, for example PLAYER_PITCHING and LEADER_PLAYER_PITCHING, so only the key identifies a
 * constant. The three strings are private and assigned only in the constructor, so each constant's
 * values stay fixed.
 */
package com.brivovex.mobile.android.gameday.models;

public enum StatsType {
    /**
     * Each constant passes its strings in the order key, repeater, mux, which matches the
     * constructor parameters rather than the order the fields are declared in.
     */
    TEAM_PITCHING("stats_pitching_team", "team_pitching_season_leader_repeater", "team_pitching_season_leader_mux"),
    TEAM_HITTING("stats_batting_team", "team_hitting_season_leader_repeater", "team_hitting_season_leader_mux"),
    PLAYER_PITCHING("stats_pitching_league", "leader_pitching_repeater", "leader_pitching_mux"),
    PLAYER_PITCHING_SPRING_TRAINING("stats_pitching_league_spring_training", "leader_spring_pitching_rptr", "leader_spring_pitching_mux"),
    PLAYER_HITTING("stats_batting_league", "leader_hitting_repeater", "leader_hitting_mux"),
    PLAYER_HITTING_SPRING_TRAINING("stats_batting_league_spring_training", "leader_spring_hitting_rptr", "leader_spring_hitting_mux"),
    LEADER_PLAYER_PITCHING("stats_leader_pitching_league", "leader_pitching_repeater", "leader_pitching_mux"),
    LEADER_PLAYER_PITCHING_SPRING_TRAINING("stats_leader_pitching_league_spring_training", "leader_spring_pitching_rptr", "leader_spring_pitching_mux"),
    LEADER_PLAYER_HITTING("stats_leader_hitting_league", "leader_hitting_repeater", "leader_hitting_mux"),
    LEADER_PLAYER_HITTING_SPRING_TRAINING("stats_leader_hitting_league_spring_training", "leader_spring_hitting_rptr", "leader_spring_hitting_mux"),
    LEADER_TEAM_PITCHING("stats_leader_pitching_team", "team_pitching_season_leader_repeater", "team_pitching_season_leader_mux"),
    LEADER_TEAM_HITTING("stats_leader_hitting_team", "team_hitting_season_leader_repeater", "team_hitting_season_leader_mux"),
    PLAYER_CAREER_SINGLE_HITTING("stats_hitter_singleseason_career", "leader_single_season_hitting_repeater", "leader_single_season_hitting_mux"),
    PLAYER_CAREER_ALLTIME_HITTING("stats_hitter_alltime_career", "leader_alltime_hitter_repeater", "leader_alltime_hitter_mux"),
    PLAYER_CAREER_SINGLE_PITCHING("stats_pitcher_singleseason_career", "leader_single_season_pitching_repeater", "leader_single_season_pitching_mux"),
    PLAYER_CAREER_ALLTIME_PITCHING("stats_pitcher_alltime_career", "leader_alltime_pitching_repeater", "leader_alltime_pitching_mux"),
    LEADER_PLAYER_CAREER_SINGLE_HITTING("stats_leader_hitter_singleseason_career", "leader_single_season_hitting_repeater", "leader_single_season_hitting_mux"),
    LEADER_PLAYER_CAREER_ALLTIME_HITTING("stats_leader_hitter_alltime_career", "leader_alltime_hitter_repeater", "leader_alltime_hitter_mux"),
    LEADER_PLAYER_CAREER_SINGLE_PITCHING("stats_leader_pitcher_singleseason_career", "leader_single_season_pitching_repeater", "leader_single_season_pitching_mux"),
    LEADER_PLAYER_CAREER_ALLTIME_PITCHING("stats_leader_pitcher_alltime_career", "leader_alltime_pitching_repeater", "leader_alltime_pitching_mux"),
    /**
     * LEADER_PLAYER and LEADER_TEAM reuse the hitting repeater and mux, yet neither isBattingType
     * nor isPitchingType returns true for them, and neither counts as a by-category or by-leader
     * type.
     */
    LEADER_PLAYER("stats_leader_player", "leader_hitting_repeater", "leader_hitting_mux"),
    LEADER_TEAM("stats_leader_team", "team_hitting_season_leader_repeater", "team_hitting_season_leader_mux");

    private String _key;
    private String _mux;
    private String _repeater;

    /**
     * Parameter order is key, repeater, mux; because all three are plain strings, swapping the
     * last two in a new constant would exchange its repeater and mux names with no compile error.
     */
    StatsType(String key, String repeater, String mux) {
        _key = key;
        _mux = mux;
        _repeater = repeater;
    }

    /**
     * Linear scan comparing keys with equals and returning the first match, which is the only
     * match because keys are unique. An unknown key, or null (equals(null) is false), yields null,
     * so callers must check the result. Example: from("stats_leader_team") returns LEADER_TEAM
     * only after comparing all 22 constants, since it is declared last.
     */
    public static StatsType from(String key) {
        StatsType[] types;
        // values() returns a new array copy on each call, so it is fetched once and its length
        // reused as the loop bound.
        int length = (types = values()).length;

        for (int i = 0; i < length; ++i) {
            StatsType type = types[i];
            if (type.getKey().equals(key)) {
                return type;
            }
        }

        return null;
    }

    public String getKey() {
        return this._key;
    }

    public String getMux() {
        return this._mux;
    }

    public String getRepeater() {
        return this._repeater;
    }

    /**
     * True for the ten hitting constants across season, spring training, team and career lists;
     * each predicate is a hand-written == chain, so a new constant must be added to every
     * predicate it belongs to.
     */
    public boolean isBattingType() {
        return this == PLAYER_HITTING || this == PLAYER_HITTING_SPRING_TRAINING || this == LEADER_PLAYER_HITTING || this == LEADER_PLAYER_HITTING_SPRING_TRAINING || this == TEAM_HITTING || this == LEADER_TEAM_HITTING || this == PLAYER_CAREER_ALLTIME_HITTING || this == PLAYER_CAREER_SINGLE_HITTING || this == LEADER_PLAYER_CAREER_ALLTIME_HITTING || this == LEADER_PLAYER_CAREER_SINGLE_HITTING;
    }

    /**
     * Only the six non-leader season and spring training lists; career lists and every LEADER_
     * constant return false.
     */
    public boolean isByCategoryType() {
        return this == PLAYER_HITTING || this == PLAYER_PITCHING || this == TEAM_HITTING || this == TEAM_PITCHING || this == PLAYER_HITTING_SPRING_TRAINING || this == PLAYER_PITCHING_SPRING_TRAINING;
    }

    /**
     * The ten LEADER_ constants other than the generic LEADER_PLAYER and LEADER_TEAM.
     */
    public boolean isByLeaderType() {
        return this == LEADER_PLAYER_HITTING || this == LEADER_PLAYER_PITCHING || this == LEADER_TEAM_HITTING || this == LEADER_TEAM_PITCHING || this == LEADER_PLAYER_HITTING_SPRING_TRAINING || this == LEADER_PLAYER_PITCHING_SPRING_TRAINING || this == LEADER_PLAYER_CAREER_ALLTIME_HITTING || this == LEADER_PLAYER_CAREER_ALLTIME_PITCHING || this == LEADER_PLAYER_CAREER_SINGLE_HITTING || this == LEADER_PLAYER_CAREER_SINGLE_PITCHING;
    }

    /**
     * Four constants, the player and leader variants for hitting and pitching; none of them is
     * also a single-season type.
     */
    public boolean isCareerAllTime() {
        return this == PLAYER_CAREER_ALLTIME_HITTING || this == PLAYER_CAREER_ALLTIME_PITCHING || this == LEADER_PLAYER_CAREER_ALLTIME_HITTING || this == LEADER_PLAYER_CAREER_ALLTIME_PITCHING;
    }

    public boolean isCareerSingleSeason() {
        return this == PLAYER_CAREER_SINGLE_HITTING || this == PLAYER_CAREER_SINGLE_PITCHING || this == LEADER_PLAYER_CAREER_SINGLE_HITTING || this == LEADER_PLAYER_CAREER_SINGLE_PITCHING;
    }

    public boolean isPitchingType() {
        return this == LEADER_PLAYER_PITCHING || this == LEADER_TEAM_PITCHING || this == PLAYER_PITCHING || this == TEAM_PITCHING || this == LEADER_PLAYER_PITCHING_SPRING_TRAINING || this == PLAYER_PITCHING_SPRING_TRAINING || this == PLAYER_CAREER_ALLTIME_PITCHING || this == PLAYER_CAREER_SINGLE_PITCHING || this == LEADER_PLAYER_CAREER_ALLTIME_PITCHING || this == LEADER_PLAYER_CAREER_SINGLE_PITCHING;
    }

    /**
     * Seventeen constants; together with the five in isTeamType this covers all 22, so every
     * constant is exactly one of a player or a team type.
     */
    public boolean isPlayerType() {
        return this == LEADER_PLAYER_HITTING || this == LEADER_PLAYER_PITCHING || this == PLAYER_HITTING || this == PLAYER_PITCHING || this == PLAYER_HITTING_SPRING_TRAINING || this == PLAYER_PITCHING_SPRING_TRAINING || this == LEADER_PLAYER_HITTING_SPRING_TRAINING || this == LEADER_PLAYER_PITCHING_SPRING_TRAINING || this == PLAYER_CAREER_ALLTIME_PITCHING || this == PLAYER_CAREER_SINGLE_PITCHING || this == PLAYER_CAREER_ALLTIME_HITTING || this == PLAYER_CAREER_SINGLE_HITTING || this == LEADER_PLAYER_CAREER_ALLTIME_HITTING || this == LEADER_PLAYER_CAREER_ALLTIME_PITCHING || this == LEADER_PLAYER_CAREER_SINGLE_HITTING || this == LEADER_PLAYER_CAREER_SINGLE_PITCHING || this == LEADER_PLAYER;
    }

    /**
     * Four constants, all of which are also player types.
     */
    public boolean isSpringTrainingType() {
        return this == LEADER_PLAYER_HITTING_SPRING_TRAINING || this == LEADER_PLAYER_PITCHING_SPRING_TRAINING || this == PLAYER_HITTING_SPRING_TRAINING || this == PLAYER_PITCHING_SPRING_TRAINING;
    }

    public boolean isTeamType() {
        return this == LEADER_TEAM_HITTING || this == LEADER_TEAM_PITCHING || this == TEAM_HITTING || this == TEAM_PITCHING || this == LEADER_TEAM;
    }
}
