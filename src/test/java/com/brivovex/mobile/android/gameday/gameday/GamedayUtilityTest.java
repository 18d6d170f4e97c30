/*
 * Builds scoreboard feeds from XML game elements and runs them through GamedayUtility.sortData,
 * which receives a fixed day and the app's injected feature manager, override strings and team
 * helper. The tests then check the flat list that comes back: its order, which entries carry a
 * section header, and the favorite-team flag.
 */
package com.brivovex.mobile.android.gameday.gameday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;

import java.util.List;

import org.joda.time.LocalDate;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The scoreboard list's order: game types in their season order, regular season games still to come or under way
 * before those that are over, each type under its heading, favorite teams marked.
 */
@RunWith(RobolectricTestRunner.class)
public class GamedayUtilityTest {

    /**
     * Favorites are team ids matched against each game's home_team_id. The day is fixed rather
     * than today, so every run sorts against the same date.
     */
    private static List<JSONObject> sort(String games, String... favorites) throws Exception {
        ApplicationComponent graph = DaggerInjector.getInstance().getComponent();
        return GamedayUtility.sortData(ScoreboardXml.scoreboard(games), favorites, new LocalDate(2016, 9, 30),
                graph.getFeatureManager(), graph.getOverrideStrings(), graph.getTeamHelper());
    }

    /**
     * The id doubles as home_name_abbrev, so games are told apart by id and ordered by it within a
     * group. Every game gets the same time, so time never separates them.
     */
    private static String game(String id, String type, String home, String status, String ind) {
        return "<game id=\"" + id + "\" gameday=\"2016_09_28_" + id + "\" game_type=\"" + type + "\" home_team_id=\"" + home
                + "\" home_name_abbrev=\"" + id + "\" time=\"7:05\" ampm=\"PM\"><status status=\"" + status + "\" ind=\""
                + ind + "\"/></game>";
    }

    @Test
    public void gamesAreOrderedByTypeThenPlayUnderTheirHeadings() throws Exception {
        // There are three regular season games (two in progress, one final), a playoff of type W
        // and an exhibition of type E. The favorite 147 is the home team of NYY only.
        List<JSONObject> games = sort(game("NYY", "R", "147", "Final", "F") + game("WS", "W", "114", "Final", "F")
                + game("BOS", "R", "111", "In Progress", "I") + game("EXH", "E", "112", "Preview", "S")
                + game("ATL", "R", "144", "In Progress", "I"), "147");

        assertEquals(5, games.size());
        assertEquals("EXH", games.get(0).optString("id"));
        assertEquals("Exhibition Games", games.get(0).optString("sectionheader"));
        // the games under way by their home team, then the one that is over
        assertEquals("ATL", games.get(1).optString("id"));
        assertEquals("Regular Season Games", games.get(1).optString("sectionheader"));
        assertEquals("BOS", games.get(2).optString("id"));
        assertEquals("NYY", games.get(3).optString("id"));
        // Only the first game of each type carries sectionheader; NYY follows BOS in the same
        // regular season group, so it has none.
        assertFalse(games.get(3).has("sectionheader"));
        assertEquals("WS", games.get(4).optString("id"));
        assertEquals("Playoffs", games.get(4).optString("sectionheader"));

        // NYY's home_team_id 147 equals the favorite, so it is flagged; ATL's 144 is not.
        assertTrue(games.get(3).optBoolean("isHomeFavTeam"));
        assertFalse(games.get(1).optBoolean("isHomeFavTeam"));
    }

    @Test
    public void aDayOfOneGameIsAListAndADayWithoutGamesIsNone() throws Exception {
        assertEquals(1, sort(game("NYY", "R", "147", "Final", "F")).size());
        // An empty string leaves the games element without children, and sortData then returns
        // null rather than an empty list.
        assertNull(sort(""));
    }
}
