/*
 * Exercises the stats filter models. A leader filter resolves a generic leader type to the
 * pitching or hitting form that fits its category, and a category filter reports generic types as
 * player or team types. The spring-training season swaps in spring variants for player types, and
 * certain constructor arguments are refused. Types are set both directly and through
 * getRootFilter, and a category filter is its own root, so both routes change the same model.
 */
package com.brivovex.mobile.android.gameday.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.brivovex.mobile.android.gameday.models.StatsCategory.PositionType;

import org.junit.Test;

public class StatsFilterModelTest {

    /**
     * There is one category per position type, and the position type decides whether a generic
     * leader type becomes its hitting or its pitching form.
     */
    private static final StatsCategory HOME_RUNS = new StatsCategory("hr", "Home Runs", "HR", PositionType.BATTING);
    private static final StatsCategory ERA = new StatsCategory("era", "Earned Run Average", "ERA", PositionType.PITCHING);

    @Test
    public void leaderFilterTurnsGenericLeaderTypesIntoItsCategorysKind() {
        StatsByLeaderFilterModel pitching = new StatsByLeaderFilterModel("", StatsSeason.REGULAR_SEASON, ERA, StatsType.LEADER_PLAYER_PITCHING, 2016);
        StatsByLeaderFilterModel batting = new StatsByLeaderFilterModel("", StatsSeason.REGULAR_SEASON, HOME_RUNS, StatsType.LEADER_PLAYER_HITTING, 2016);

        // the filter dialog sets the type through the root filter
        pitching.getRootFilter().setType(StatsType.LEADER_TEAM);
        batting.getRootFilter().setType(StatsType.LEADER_TEAM);
        assertEquals(StatsType.LEADER_TEAM_PITCHING, pitching.getType());
        assertEquals(StatsType.LEADER_TEAM_HITTING, batting.getType());

        // Setting the type directly resolves the same way as going through the root filter:
        // LEADER_PLAYER on the ERA filter gives LEADER_PLAYER_PITCHING.
        pitching.setType(StatsType.LEADER_PLAYER);
        batting.setType(StatsType.LEADER_PLAYER);
        assertEquals(StatsType.LEADER_PLAYER_PITCHING, pitching.getType());
        assertEquals(StatsType.LEADER_PLAYER_HITTING, batting.getType());

        // A type that is already specific, here a career all-time hitting leader type, is kept as
        // given.
        batting.setType(StatsType.LEADER_PLAYER_CAREER_ALLTIME_HITTING);
        assertEquals(StatsType.LEADER_PLAYER_CAREER_ALLTIME_HITTING, batting.getType());
    }

    @Test
    public void genericLeaderTypesCountAsPlayerOrTeamTypes() {
        StatsByCategoryFilterModel filter = new StatsByCategoryFilterModel("al", StatsSeason.REGULAR_SEASON, StatsType.PLAYER_HITTING, 2016, "");
        assertSame(filter, filter.getRootFilter());

        // Generic leader types are classified without being resolved to a hitting or pitching
        // form, since this filter has no category.
        filter.getRootFilter().setType(StatsType.LEADER_TEAM);
        assertEquals(true, filter.getType().isTeamType());
        filter.getRootFilter().setType(StatsType.LEADER_PLAYER);
        assertEquals(true, filter.getType().isPlayerType());
        assertEquals(false, filter.getType().isTeamType());
    }

    @Test
    public void springTrainingShowsTheSpringVariantOfPlayerTypesOnly() {
        StatsByCategoryFilterModel players = new StatsByCategoryFilterModel("", StatsSeason.SPRING_TRAINING, StatsType.PLAYER_PITCHING, 2016, "");
        StatsByCategoryFilterModel teams = new StatsByCategoryFilterModel("", StatsSeason.SPRING_TRAINING, StatsType.TEAM_PITCHING, 2016, "");
        StatsByLeaderFilterModel leaders = new StatsByLeaderFilterModel("", StatsSeason.SPRING_TRAINING, HOME_RUNS, StatsType.LEADER_PLAYER_HITTING, 2016);

        assertEquals(StatsType.PLAYER_PITCHING_SPRING_TRAINING, players.getType());
        // Team types come back unchanged in spring training, while PLAYER_PITCHING becomes its
        // spring-training form.
        assertEquals(StatsType.TEAM_PITCHING, teams.getType());
        assertEquals(StatsType.LEADER_PLAYER_HITTING_SPRING_TRAINING, leaders.getType());

        // The spring variant follows the current season rather than being fixed at construction,
        // so switching back to the regular season restores PLAYER_PITCHING.
        players.setSeason(StatsSeason.REGULAR_SEASON);
        assertEquals(StatsType.PLAYER_PITCHING, players.getType());
    }

    @Test
    public void filtersNeedLeagueSeasonTypeAndACategoryWithAKey() {
        // An empty league code is accepted further down, but a null season or a null league code
        // throws IllegalArgumentException.
        try {
            new StatsByCategoryFilterModel("", null, StatsType.PLAYER_HITTING, 2016, "");
            fail("no season");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new StatsByCategoryFilterModel(null, StatsSeason.REGULAR_SEASON, StatsType.PLAYER_HITTING, 2016, "");
            fail("no league code");
        } catch (IllegalArgumentException expected) {
        }
        StatsByCategoryFilterModel filter = new StatsByCategoryFilterModel("", StatsSeason.REGULAR_SEASON, StatsType.PLAYER_HITTING, 2016, "");
        try {
            // A category with a null key is refused even though its other text fields are empty
            // strings.
            new StatsByLeaderFilterModel(filter, new StatsCategory(null, "", "", PositionType.BATTING));
            fail("no category key");
        } catch (IllegalArgumentException expected) {
        }

        // A leader filter built from an existing filter keeps that filter's type, PLAYER_HITTING,
        // and takes the category it is given.
        StatsByLeaderFilterModel leaders = new StatsByLeaderFilterModel(filter, HOME_RUNS);
        assertEquals(StatsType.PLAYER_HITTING, leaders.getType());
        assertEquals("hr", leaders.getCategory().getKey());
    }
}
