/*
 * Checks how a scoreboard game is read from a hand-built game element: its state flags, inning and
 * count, winner and extra innings, start time, series blurb and live look-in. Each test builds the
 * XML through the game helper, which wraps attributes and child elements in one game element,
 * hands it to the scoreboard parser, and then asks the resulting flags object. The shared team
 * attributes give every game the same two clubs, start time and series name, so only the gameday
 * id, game type and status vary from case to case.
 */
package com.brivovex.mobile.android.gameday.gameday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A game of the scoreboard feed, read as the feed's XML is parsed: its state, inning, count, series and live look-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFlagsTest {

    /**
     * Attributes shared by every game built here. The text starts with a space so it can follow
     * the tag name directly, and each extra attribute added to it also starts with a space.
     */
    private static final String TEAMS = " away_team_id=\"112\" away_team_name=\"Cubs\" home_team_id=\"114\" home_team_name=\"Indians\""
            + " time=\"8:00\" ampm=\"PM\" series=\"World Series\"";

    /**
     * The attributes go into the opening tag and the children form its body. Callers must
     * therefore pass attribute text that starts with a space, and child elements that are well
     * formed.
     */
    static GameFlags game(String attributes, String children) throws Exception {
        return ScoreboardXml.flags("<game" + attributes + ">" + children + "</game>");
    }

    @Test
    public void aGameInProgressTellsItsInningCountAndRunners() throws Exception {
        // An in-progress game in the top of the fifth, with a count and runners. The b, s and o
        // attributes are read back through getFoulBalls, getStrikes and getOuts, and the linescore
        // r and h values through the away runs and hits getters.
        GameFlags game = game(TEAMS + " gameday=\"2016_11_02_chnmlb_clemlb_1\" game_type=\"W\"",
                "<status status=\"In Progress\" ind=\"I\" inning=\"5\" top_inning=\"Y\" b=\"2\" s=\"1\" o=\"1\"/>"
                        + "<runners_on_base status=\"3\"/><linescore><r away=\"4\" home=\"1\"/><h away=\"6\" home=\"3\"/></linescore>");

        assertTrue(game.beforeGameEnd());
        assertTrue(game.isGameActiveAbsolute());
        assertFalse(game.gameEnd());
        assertEquals("Top", game.getInningState());
        assertEquals("5", game.getInningString());
        assertEquals(2, game.getFoulBalls());
        assertEquals(1, game.getStrikes());
        assertEquals(1, game.getOuts());
        assertEquals("3", game.getRunnersOnBaseStatus());
        assertEquals("4", game.getAwayTeamRuns());
        assertEquals("6", game.getAwayTeamHits());
        // the third out ends the half inning
        assertEquals("End", game("" + TEAMS + " gameday=\"2016_11_02_chnmlb_clemlb_1\"",
                "<status status=\"In Progress\" ind=\"I\" inning=\"5\" top_inning=\"N\" o=\"3\"/>").getInningState());
    }

    @Test
    public void aFinalGameNamesItsWinnerAndExtraInnings() throws Exception {
        // A final game of ten innings in which the away side scored 8 to 7. It counts as ended and
        // won by the away team. The inning count is shown for ten innings but not for the
        // nine-inning game checked next.
        GameFlags game = game(TEAMS + " gameday=\"2016_11_02_chnmlb_clemlb_1\" game_type=\"W\"",
                "<status status=\"Final\" ind=\"F\" inning=\"10\"/><linescore><r away=\"8\" home=\"7\"/></linescore>");

        assertTrue(game.gameEnd());
        assertFalse(game.beforeGameProgress());
        assertTrue(game.isAwayWinner());
        assertTrue(game.showNumberOfInnings());
        assertFalse(game("" + TEAMS + " gameday=\"2016_11_01_chnmlb_clemlb_1\"",
                "<status status=\"Final\" ind=\"F\" inning=\"9\"/>").showNumberOfInnings());
        // the game's start, from the date of its gameday id and its time, in Eastern time
        assertEquals(new DateTime(2016, 11, 2, 20, 0, DateTimeZone.forID("America/New_York")).getMillis(),
                game.getDate().getMillis());
    }

    @Test
    public void theSeriesBlurbTellsTheStateOfTheSeries() throws Exception {
        String status = "<status status=\"Final\" ind=\"F\" inning=\"9\"/>";
        // The blurb joins the series name and game number with the state of the series. Equal wins
        // read as tied, unequal wins name the team ahead as leading, and the 4-3 case reads as a
        // series win. The team names come from the shared attributes.
        assertEquals("World Series Game 6: Series tied 3-3", game(TEAMS + " gameday=\"2016_11_01_chnmlb_clemlb_1\""
                + " game_type=\"W\" series_num=\"6\" away_win=\"3\" home_win=\"3\"", status).getSeriesBlurb());
        assertEquals("World Series Game 5: Indians lead series 3-2", game(TEAMS + " gameday=\"2016_10_30_chnmlb_clemlb_1\""
                + " game_type=\"W\" series_num=\"5\" away_win=\"2\" home_win=\"3\"", status).getSeriesBlurb());
        assertEquals("World Series Game 7: Cubs win series 4-3", game(TEAMS + " gameday=\"2016_11_02_chnmlb_clemlb_1\""
                + " game_type=\"W\" series_num=\"7\" away_win=\"4\" home_win=\"3\"", status).getSeriesBlurb());
    }

    @Test
    public void aPostponedGameHasNotStartedAndAGameWithoutIdHasNoListItem() throws Exception {
        // No gameday attribute is given, so the game has no id and no scoreboard list item. A
        // postponed status counts both as before progress and as suspended.
        GameFlags game = game(TEAMS + " game_type=\"R\"", "<status status=\"Postponed\" ind=\"DR\" reason=\"Rain\"/>");

        assertTrue(game.isGamePostPoned());
        assertTrue(game.beforeGameProgress());
        assertTrue(game.isGameSuspendedAbsolute());
        assertNull(game.getScoreboardListItem());
    }

    @Test
    public void aLiveLookInKeepsTheGamesIdsBesideItsEventAndKicker() throws Exception {
        // The look-in element carries its own game id, game pk and calendar event id, and each one
        // is kept on the look-in feed beside its kicker.
        GameFlags game = game(TEAMS + " gameday=\"2016_11_02_chnmlb_clemlb_1\" game_pk=\"487629\"",
                "<status status=\"In Progress\" ind=\"I\" inning=\"5\"/><livelookins><livelookin>"
                        + "<game_id>2016/11/02/chnmlb-clemlb-1</game_id><game_pk>487629</game_pk>"
                        + "<calendar_event_id>14-487629-2016-11-02</calendar_event_id><kicker>Live look-in</kicker>"
                        + "<playback_scenarios><playback_scenario><name>HTTP_CLOUD_WIRED</name><url>lookin.m3u8</url>"
                        + "</playback_scenario></playback_scenarios></livelookin></livelookins>");

        LiveLookinFeed lookin = game.getLiveLookinFeed();
        assertEquals("2016/11/02/chnmlb-clemlb-1", lookin.getGameId());
        assertEquals("487629", lookin.getGamePk());
        assertEquals("14-487629-2016-11-02", lookin.getCalendarEventId());
        assertEquals("Live look-in", lookin.getKicker());
    }
}
