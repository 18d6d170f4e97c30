package com.brivovex.mobile.android.gameday.models;

import java.io.Serializable;

/**
 * One ranked line of a leader list: who (a player or a team) holds the stat, their rank and the stat's value.
 */
public class StatsEntity implements Serializable {
    private static final long serialVersionUID = 4431893016470264851L;

    /**
     * What kind of stat is ranked and what kind of performer holds it.
     */
    public enum StatsLeaderType {
        /**
         * The first word is the kind of stat and the second is who holds it. For example,
         * HITTING_PITCHER is a hitting stat held by a pitcher.
         */
        HITTING_BATTER,
        HITTING_PITCHER,
        HITTING_TEAM,
        PITCHING_PITCHER,
        PITCHING_BATTER,
        PITCHING_TEAM
    }

    /**
     * The player or team a stat belongs to.
     */
    public static class Performer implements Serializable {
        /**
         * Performer must be serializable too, because StatsEntity holds one and is itself
         * serialized.
         */
        private static final long serialVersionUID = -6207343452870193652L;

        /**
         * All three values are stored as given; none is checked.
         */
        private final String _id;
        private final String _name;
        private final String _teamAbbreviation;

        public Performer(String id, String name, String teamAbbreviation) {
            _id = id;
            _name = name;
            _teamAbbreviation = teamAbbreviation;
        }

        public String getId() {
            return _id;
        }

        public String getName() {
            return _name;
        }

        public String getTeamAbbreviation() {
            return _teamAbbreviation;
        }
    }

    private final StatsLeaderType _statsLeaderType;
    private final Performer _performer;
    /**
     * Rank and value stay strings as given, so a value such as ".325" keeps its form. Nothing here
     * compares them as numbers.
     */
    private final String _rank;
    private final String _value;

    public StatsEntity(StatsLeaderType statsLeaderType, Performer performer, String rank, String value) {
        _statsLeaderType = statsLeaderType;
        _performer = performer;
        _rank = rank;
        _value = value;
    }

    public StatsLeaderType getStatsLeaderType() {
        return _statsLeaderType;
    }

    public Performer getPerformer() {
        return _performer;
    }

    public String getRank() {
        return _rank;
    }

    public String getValue() {
        return _value;
    }
}
