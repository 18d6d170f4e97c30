/*
 * Builds a two-game scoreboard feed from XML fragments, parses it into games and hands them to a
 * ScoreboardGridAdapter wired from the app's dependency graph. Each tile is then inflated on its
 * own and its text and visibility are read. Team 110, the Orioles' home id, is passed as the only
 * favorite. So the finished Orioles game, which comes second in the feed, is expected at position
 * 0, and the live Yankees game at position 1.
 */
package com.brivovex.mobile.android.gameday.scoreboard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardXml;

import java.util.Collections;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tiles of the scoreboard grid: favorite teams' games first; a game under way with its inning, line score and
 * count; a game that is over with its final.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreboardGridAdapterTest {

    /**
     * Only the id, home name, home id and status change between games. The away team, the start
     * time and the line score (runs 3-2, hits 7-5, errors 0-1, away first) are fixed, so every
     * game built here carries the same numbers.
     */
    private static String game(String id, String home, String homeId, String status) {
        return "<game gameday=\"2016_09_28_" + id + "\" home_team_name=\"" + home + "\" home_team_id=\"" + homeId + "\""
                + " away_team_name=\"Red Sox\" away_team_id=\"111\" away_file_code=\"bos\" home_file_code=\"x\""
                + " time=\"7:05\" ampm=\"PM\">" + status
                + "<linescore><r away=\"3\" home=\"2\"/><h away=\"7\" home=\"5\"/><e away=\"0\" home=\"1\"/></linescore></game>";
    }

    /**
     * If the tile has no view with that id, findViewById gives null and getText fails with a
     * NullPointerException, which makes the test fail.
     */
    private static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    @Test
    public void favoritesComeFirstAndEachTileTellsItsGame() throws Exception {
        ApplicationComponent graph = DaggerInjector.getInstance().getComponent();
        ScoreboardGridAdapter adapter = new ScoreboardGridAdapter(graph.getOverrideStrings(), graph.getTeamHelper(),
                graph.getPreferencesWrapper());
        // The feed lists the live game before the finished one; the singleton set is the favorite
        // team ids, and the date is the feed's day.
        adapter.update(new GamesDataParser().createGameList(ScoreboardXml.scoreboard(
                game("live", "Yankees", "147", "<status status=\"In Progress\" ind=\"I\" inning=\"7\" top_inning=\"Y\" b=\"3\" s=\"2\" o=\"2\"/>")
                        + game("over", "Orioles", "110", "<status status=\"Final\" ind=\"F\" inning=\"11\"/>")),
                null, null), Collections.singleton("110"), new LocalDate(2016, 9, 28));
        GridView grid = new GridView(RuntimeEnvironment.getApplication());

        View over = adapter.getView(0, null, grid);
        assertEquals("Orioles", text(over, R.id.home_name));
        // The label joins the final status with the 11 innings in the status element's inning
        // attribute.
        assertEquals("Final/11", text(over, R.id.game_status_label));
        assertEquals(View.GONE, over.findViewById(R.id.basepad_container).getVisibility());

        View live = adapter.getView(1, null, grid);
        assertEquals("Top 7", text(live, R.id.game_status_label));
        // Away runs 3, away hits 7 and home errors 1 are read straight from the fixed line score
        // in game().
        assertEquals("3", text(live, R.id.away_r));
        assertEquals("7", text(live, R.id.away_h));
        assertEquals("1", text(live, R.id.home_e));
        // The base pad shows only for the game under way; the finished tile above has it GONE.
        assertEquals(View.VISIBLE, live.findViewById(R.id.basepad_container).getVisibility());
    }
}
