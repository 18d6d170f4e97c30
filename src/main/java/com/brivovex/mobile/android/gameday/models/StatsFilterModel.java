package com.brivovex.mobile.android.gameday.models;

import java.io.Serializable;

/**
 * StatsFilterModel is an abstract class that is extended by the stats filter models, such as StatsByLeaderFilterModel.
 * This class abstracts out the common functionality and data stored by the given StatsFilterModel inheritors.
 * 
 */
public abstract class StatsFilterModel implements Serializable
{
    /**
     * Fixed so that instances serialized earlier stay readable. Changing it breaks deserializing
     * them.
     */
    private static final long serialVersionUID = 6081916510909523485L;

    private static final String EXCEPTION_INVALID_CONSTRUCTOR_PARAMS =
            "The given league code, season code, and StatsType must not be null or empty!";

    private static final String EXCEPTION_INVALID_CONSTRUCTOR_FILTER_PARAM =
            "The given StatsFilterModel must not be null and must have valid league and season codes!";

    private String _leagueCode;

    private StatsSeason _season;

    private StatsType _type;

    private String _teamId;

    private int year;

    /**
     * Not set by the field constructor, so those filters start with false. The copy constructor
     * carries the value over.
     */
    private boolean activeOnly = false;

    protected StatsFilterModel(StatsFilterModel filterModel)
    {
        // The league code is copied without a null check. The raw _type is copied rather than
        // getType(), so the spring training variant is not fixed into the copy. It is re-derived
        // from the season on every read.
        if (filterModel == null || filterModel.getSeason() == null || filterModel.getType() == null)
        {
            throw new IllegalArgumentException(EXCEPTION_INVALID_CONSTRUCTOR_FILTER_PARAM);
        }
        else
        {
            _leagueCode = filterModel.getLeagueCode();
            _season = filterModel.getSeason();
            _type = filterModel._type;
            year = filterModel.year;
            _teamId = filterModel._teamId;
            activeOnly = filterModel.isActiveOnly();
        }
    }

    protected StatsFilterModel(String leagueCode, StatsSeason season, StatsType type, int year, String teamId)
    {
        // Only null is rejected, so an empty league code passes. teamId may be null or empty.
        if (leagueCode == null || season == null || type == null)
        {
            throw new IllegalArgumentException(EXCEPTION_INVALID_CONSTRUCTOR_PARAMS);
        }
        else
        {
            _leagueCode = leagueCode;
            _season = season;
            _type = type;
            this.year = year;
            _teamId = teamId;
        }
    }

    private StatsType getTypeForSpringTraining(StatsType statsType)
    {
        // Returns null for null input. Any type that is not batting is treated as pitching. Team
        // or player is not kept, so LEADER_PLAYER_HITTING becomes
        // LEADER_PLAYER_HITTING_SPRING_TRAINING, and getType passes in player types only.
        StatsType retVal = null;

        if (statsType != null)
        {
            if (statsType.isBattingType())
            {
                if (statsType.isByLeaderType())
                {
                    retVal = StatsType.LEADER_PLAYER_HITTING_SPRING_TRAINING;
                }
                else
                {
                    retVal = StatsType.PLAYER_HITTING_SPRING_TRAINING;
                }
            }
            else
            {
                if (statsType.isByLeaderType())
                {
                    retVal = StatsType.LEADER_PLAYER_PITCHING_SPRING_TRAINING;
                }
                else
                {
                    retVal = StatsType.PLAYER_PITCHING_SPRING_TRAINING;
                }
            }
        }

        return retVal;
    }

    /**
     * leagueCode represents the identifier of the desired league.
     * 
     * @return the league code
     */
    public String getLeagueCode()
    {
        return _leagueCode;
    }

    /**
     * A filter carries all of its settings itself, so it is its own root.
     *
     * @return the filter whose league, season, type and year are changed to change this filter
     */
    public StatsFilterModel getRootFilter()
    {
        return this;
    }

    /**
     * @return the season
     */
    public StatsSeason getSeason()
    {
        return _season;
    }

    /**
     * @return the teamId
     */
    public String getTeamId()
    {
        return _teamId;
    }

    /**
     * @return the type
     */
    public StatsType getType()
    {
        /*
         * with spring training, player stats need to be filtered by season as well as type, so the spring training
         * variant of the player type is returned.
         */
        StatsType retVal;
        final StatsSeason statsSeason = getSeason();
        // setType accepts null, so a null type throws here once the season is SPRING_TRAINING. For
        // any other season, null is returned as is.
        if (statsSeason != null && statsSeason == StatsSeason.SPRING_TRAINING && _type.isPlayerType())
        {
            retVal = getTypeForSpringTraining(_type);
        }
        else
        {
            retVal = _type;
        }

        return retVal;
    }

    public int getYear()
    {
        return year;
    }

    /**
     * @return the activeOnly
     */
    public boolean isActiveOnly()
    {
        return activeOnly;
    }

    /**
     * @param activeOnly
     *        the activeOnly to set
     */
    public void setActiveOnly(boolean activeOnly)
    {
        this.activeOnly = activeOnly;
    }

    /**
     * Set the league identifier
     * 
     * @param leagueCode
     *        - key that represents the league
     */
    public void setLeagueCode(String leagueCode)
    {
        this._leagueCode = leagueCode;
    }

    /**
     * Set the season of the stats display
     * 
     * @param season
     *        - StatsSeason enum
     */
    public void setSeason(StatsSeason season)
    {
        this._season = season;
    }

    /**
     * @param teamId
     *        the teamId to set
     */
    public void setTeamId(String teamId)
    {
        _teamId = teamId;
    }

    /**
     * Set the type of stats display
     * 
     * @param type
     *        - StatsType enum
     */
    public void setType(StatsType type)
    {
        this._type = type;
    }

    public void setYear(int year)
    {
        this.year = year;
    }
}
