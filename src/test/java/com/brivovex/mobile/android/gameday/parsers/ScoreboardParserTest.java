/*
 * Feeds scoreboard JSON built by ScoreboardXml.scoreboard from game XML through ScoreboardParser's
 * list, map and model outputs and through parse, and checks that they agree on the same games in
 * feed order. The second test covers a feed with a single game element, one with no games and a
 * null feed, none of which may throw.
 */
package com.brivovex.mobile.android.gameday.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivovex.mobile.android.gameday.gameday.GameFlags;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardXml;
import com.brivovex.mobile.android.gameday.models.GamedayGameModel;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The games of a day's scoreboard feed as the team page, the tablet gameday list, the postseason sync and Ford SYNC
 * read them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreboardParserTest {

    /**
     * Two games, one final and one in preview; their gameday attributes become the game ids used
     * as map keys and by the models.
     */
    private static final String GAMES = "<game gameday=\"2016_11_02_chnmlb_clemlb_1\" home_team_name=\"Indians\">"
            + "<status status=\"Final\" ind=\"F\"/></game>"
            + "<game gameday=\"2016_11_02_bosmlb_nyamlb_1\" home_team_name=\"Yankees\">"
            + "<status status=\"Preview\" ind=\"S\"/></game>";

    /**
     * Built with the test application and null as the second argument; every parsing call below
     * runs with it null.
     */
    private final ScoreboardParser parser = new ScoreboardParser(RuntimeEnvironment.getApplication(), null);

    @Test
    public void eachGameOfTheFeedBecomesAGame() throws Exception {
        JSONObject scoreboard = ScoreboardXml.scoreboard(GAMES);

        List<GameFlags> games = parser.generateGameFlags(scoreboard);
        assertEquals(2, games.size());
        assertEquals("Indians", games.get(0).getHomeTeamName());
        // The second game's status is Preview, which the flags must report as before the game has
        // progressed.
        assertTrue(games.get(1).beforeGameProgress());

        Map<String, GameFlags> byId = parser.generateGameFlagsMap(scoreboard);
        // The map is keyed by the gameday id, so a game is found by id without knowing its
        // position.
        assertEquals("Yankees", byId.get("2016_11_02_bosmlb_nyamlb_1").getHomeTeamName());

        List<GamedayGameModel> models = parser.generateGamedayGameModels(scoreboard);
        assertEquals("2016_11_02_chnmlb_clemlb_1", models.get(0).getGameFlags().getGameId());
        // parse on the same feed is expected to give one entry per game as well.
        assertEquals(2, parser.parse(scoreboard).size());
    }

    @Test
    public void aSingleGameIsReadAndAFeedWithoutGamesGivesNone() throws Exception {
        // A lone game element must still give a one-element list and not be skipped.
        JSONObject single = ScoreboardXml.scoreboard("<game gameday=\"2016_11_02_chnmlb_clemlb_1\"><status status=\"Final\" ind=\"F\"/></game>");
        assertEquals(1, parser.generateGameFlags(single).size());
        assertEquals(1, parser.generateGamedayGameModels(single).size());

        JSONObject empty = ScoreboardXml.scoreboard("");
        assertEquals(0, parser.generateGameFlags(empty).size());
        assertEquals(0, parser.generateGameFlagsMap(empty).size());
        // The cast selects the JSONObject overload; a null feed must give an empty list.
        assertEquals(0, parser.generateGamedayGameModels((JSONObject) null).size());
    }
}
