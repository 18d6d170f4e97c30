/*
 * Builds game models from one-element scoreboard XML snippets, sorts a copy of the feed with the
 * comparator, and reads the result back as home team names.
 */
package com.brivovex.mobile.android.gameday.util;

import static org.junit.Assert.assertEquals;

import com.brivovex.mobile.android.gameday.gameday.ScoreboardXml;
import com.brivovex.mobile.android.gameday.models.GamedayGameModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The scoreboard grid's order: favorite teams first, then the season order of game types, then regular season games
 * under way or on the day shown before those that are over, else the feed's order.
 */
@RunWith(RobolectricTestRunner.class)
public class GamedayGameModelComparatorTest {

    /**
     * The name is used both in the gameday id and as the home team name, so the sorted order can
     * be read back by name. The day sets the date part of that id, and the away team id, start
     * time and status text are the same for every game.
     */
    private static GamedayGameModel game(String name, String day, String type, String home, String ind) throws Exception {
        return new GamedayGameModel(ScoreboardXml.flags("<game gameday=\"2016_09_" + day + "_" + name + "\" home_team_name=\""
                + name + "\" game_type=\"" + type + "\" home_team_id=\"" + home + "\" away_team_id=\"0\" time=\"7:05\""
                + " ampm=\"PM\"><status status=\"x\" ind=\"" + ind + "\"/></game>"));
    }

    @Test
    public void favoritesThenTypesThenGamesUnderWay() throws Exception {
        List<GamedayGameModel> feed = new ArrayList<>();
        feed.add(game("over", "28", "R", "1", "F"));
        feed.add(game("worldSeries", "28", "W", "2", "I"));
        feed.add(game("live", "28", "R", "3", "I"));
        feed.add(game("exhibition", "28", "E", "4", "F"));
        feed.add(game("favorite", "28", "W", "147", "F"));
        feed.add(game("alsoOver", "28", "R", "5", "F"));
        // over, but on the day shown
        feed.add(game("today", "30", "R", "6", "F"));
        // The comparator is given the original feed, which supplies the fallback order, while the
        // sort runs on a copy.
        List<GamedayGameModel> sorted = new ArrayList<>(feed);

        // The only favorite is home team id 147, and the day shown is the 30th; the game named
        // today is on that day, and every other game is on the 28th.
        Collections.sort(sorted, new GamedayGameModelComparator(feed, new String[] {"147"}, new LocalDate(2016, 9, 30)));

        String[] order = new String[sorted.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = sorted.get(i).getGameFlags().getHomeTeamName();
        }
        // Trace: the favorite comes first even though it is a W game that is over. The E game then
        // outranks every R game by type. Among the R games, live and today come before the two
        // that are over, which keep their feed order. The W game under way comes last by type.
        assertEquals("[favorite, exhibition, live, today, over, alsoOver, worldSeries]", java.util.Arrays.toString(order));
    }
}
