/*
 * Binds a stats filter to a leader category and refuses a null category or one without a key.
 * Generic leader types are turned into the category's batting or pitching variant. League, season,
 * type, year, team and active flag come through the parent constructors. The field-based
 * constructor passes an empty team id.
 */
package com.brivovex.mobile.android.gameday.models;

/**
 * Stats filter model that additionally carries the stats category used for leader stats.
 */
public class StatsByLeaderFilterModel extends StatsFilterModel
{
    private static final long serialVersionUID = 32381173512711580L;

    private static final String EXCEPTION_INVALID_STATS_CATEGORY =
            "The given stats category must not be null and must have a key!";

    private StatsCategory _category;

    public StatsByLeaderFilterModel(StatsByLeaderFilterModel filterModel)
    {
        // The parent copy assigns the type field directly, so the copied type is kept as given and
        // no leader rewrite runs here.
        super(filterModel);

        StatsCategory category = filterModel.getCategory();

        if (category == null || category.getKey() == null)
        {
            throw new IllegalArgumentException(EXCEPTION_INVALID_STATS_CATEGORY);
        }
        else
        {
            _category = category;
        }
    }

    public StatsByLeaderFilterModel(StatsFilterModel filterModel, StatsCategory category)
    {
        super(filterModel);

        if (category == null || category.getKey() == null)
        {
            throw new IllegalArgumentException(EXCEPTION_INVALID_STATS_CATEGORY);
        }
        else
        {
            _category = category;
        }
    }

    public StatsByLeaderFilterModel(String leagueCode, StatsSeason season, StatsCategory category,
            StatsType type, int year)
    {
        // The parent stores the type before _category exists, so the leader rewrite cannot happen
        // yet.
        super(leagueCode, season, type, year, "");

        if (category == null || category.getKey() == null)
        {
            throw new IllegalArgumentException(EXCEPTION_INVALID_STATS_CATEGORY);
        }
        else
        {
            _category = category;
            // This must stay after _category is assigned, because the override reads the
            // category's position type and would fail on a null category for leader types.
            setType(type);
        }
    }

    /**
     * @return - the StatsCategory of this filter
     */
    public StatsCategory getCategory()
    {
        return _category;
    }


    /**
     * Sets the type; the generic leader types (player or team) become the batting or pitching leader type of
     * this filter's category.
     */
    @Override
    public void setType(StatsType type)
    {
        if (type == StatsType.LEADER_PLAYER || type == StatsType.LEADER_TEAM)
        {
            // For example, LEADER_TEAM with a BATTING category becomes LEADER_TEAM_HITTING, and
            // any other position type gives the pitching variant.
            boolean batting = _category.getPositionType() == StatsCategory.PositionType.BATTING;
            if (type == StatsType.LEADER_TEAM)
            {
                type = batting ? StatsType.LEADER_TEAM_HITTING : StatsType.LEADER_TEAM_PITCHING;
            }
            else
            {
                type = batting ? StatsType.LEADER_PLAYER_HITTING : StatsType.LEADER_PLAYER_PITCHING;
            }
        }
        super.setType(type);
    }

    /**
     * Set the type category identifier
     * 
     * @param category
     *        - StatsCategory enum
     */
    public void setCategory(StatsCategory category)
    {
        // This stores the category without the constructors' null and key check. The already
        // stored type is left unchanged.
        this._category = category;
    }
}
