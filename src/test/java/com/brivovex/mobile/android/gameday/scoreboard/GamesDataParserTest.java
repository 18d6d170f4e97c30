/*
 * Tests GamesDataParser.createGameList on small scoreboard XML built by ScoreboardXml.scoreboard.
 * Each game element becomes a game model whose flags mark a favorite home or away team, and
 * whether a suspended game resumes on the given date. The second test passes null favorites and a
 * null date and checks that one game gives one model and an empty feed gives none.
 */
package com.brivovex.mobile.android.gameday.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivovex.mobile.android.gameday.gameday.ScoreboardXml;
import com.brivovex.mobile.android.gameday.models.GamedayGameModel;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The games of the scoreboard grid: favorite teams marked, and suspended games that resume on the day shown.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesDataParserTest {

    @Test
    public void marksFavoritesAndGamesResumedOnTheDayShown() throws Exception {
        // The favorites set holds the first game's home team id, and the date given equals that
        // game's resume_date. So the first game should get isHomeFavTeam and isResumedToday but
        // not isAwayFavTeam.
        List<GamedayGameModel> games = new GamesDataParser().createGameList(ScoreboardXml.scoreboard(
                "<game gameday=\"2016_09_28_bosmlb_nyamlb_1\" away_team_id=\"111\" home_team_id=\"147\" resume_date=\"2016/09/29\""
                        + " time=\"7:05\" ampm=\"PM\"><status status=\"Suspended\" ind=\"U\"/></game>"
                        + "<game gameday=\"2016_09_29_chnmlb_slnmlb_1\" away_team_id=\"112\" home_team_id=\"138\">"
                        + "<status status=\"Final\" ind=\"F\"/></game>"),
                Collections.singleton("147"), new LocalDate(2016, 9, 29));

        // The list keeps feed order, with the suspended game first.
        assertEquals(2, games.size());
        EZJSONObject suspended = games.get(0).getGameFlags().getGame();
        assertTrue(suspended.optBoolean("isHomeFavTeam"));
        assertFalse(suspended.optBoolean("isAwayFavTeam"));
        assertTrue(suspended.optBoolean("isResumedToday"));
        EZJSONObject other = games.get(1).getGameFlags().getGame();
        // Neither of the second game's teams is a favorite and it has no resume_date, so both
        // flags are false.
        assertFalse(other.optBoolean("isHomeFavTeam"));
        assertFalse(other.optBoolean("isResumedToday"));
    }

    @Test
    public void aSingleGameIsAGameAndAFeedWithoutGamesHasNone() throws Exception {
        GamesDataParser parser = new GamesDataParser();
        // Null favorites and a null date are accepted. One game element still yields a list of
        // one, and an empty scoreboard an empty list.
        assertEquals(1, parser.createGameList(ScoreboardXml.scoreboard(
                "<game gameday=\"2016_09_29_chnmlb_slnmlb_1\"><status status=\"Final\" ind=\"F\"/></game>"), null, null).size());
        assertTrue(parser.createGameList(ScoreboardXml.scoreboard(""), null, null).isEmpty());
    }
}
