package com.brivovex.mobile.android.gameday.stats.model;

/**
 * Whose stats are shown: all of MLB, one league (by its league code) or one team (by its team id).
 */
public class StatsFilterItemTeam extends StatsFilterItem {
    private final String name;
    private final String leagueCode;
    private final String teamId;

    public StatsFilterItemTeam(String name, String leagueCode, String teamId) {
        this.name = name;
        this.leagueCode = leagueCode;
        this.teamId = teamId;
    }

    public String getLeagueCode() {
        return leagueCode;
    }

    public String getTeamId() {
        return teamId;
    }

    @Override
    public String getDisplayText() {
        return name;
    }

    @Override
    public String getKey() {
        // A null league code or team id would show up as "null" in the key. The coordinator always
        // passes empty strings instead.
        return leagueCode + "/" + teamId;
    }
}
