package com.brivovex.mobile.android.gameday.models;

/**
 * Stats filter model of the stats by category screen: the batting and pitching lists of players or teams.
 */
public class StatsByCategoryFilterModel extends StatsFilterModel
{
    /**
     * Kept fixed so that serialized filters still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = -2460316813529418097L;

    public StatsByCategoryFilterModel(StatsFilterModel filterModel)
    {
        super(filterModel);
    }

    public StatsByCategoryFilterModel(String leagueCode, StatsSeason season, StatsType type, int year, String teamId)
    {
        super(leagueCode, season, type, year, teamId);
    }
}
