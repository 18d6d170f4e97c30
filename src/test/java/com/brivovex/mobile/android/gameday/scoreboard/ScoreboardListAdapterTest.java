/*
 * Renders one row of the scoreboard list from a single-game feed, one test per game state. row()
 * turns the XML into the feed's JSON through ScoreboardXml and keeps the first game only. It then
 * binds that game with a ScoreboardListAdapter from the dependency graph, dated to the game's day,
 * and inflates position 0 into a throwaway ListView.
 */
package com.brivovex.mobile.android.gameday.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.ScoreboardXml;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the scoreboard list for each state of a game: under way, postponed, still to be played.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreboardListAdapterTest {

    /**
     * These team attributes are shared by every game here; the abbreviations BOS and NYY are the
     * labels of the probable-pitcher line in the last test.
     */
    private static final String TEAMS = " away_team_name=\"Red Sox\" away_name_abbrev=\"BOS\" away_file_code=\"bos\""
            + " home_team_name=\"Yankees\" home_name_abbrev=\"NYY\" home_file_code=\"nyy\" time=\"7:05\" ampm=\"PM\"";

    private static View row(String game) throws Exception {
        // The games are read as an array under games.game; only its first entry is bound.
        JSONArray games = ScoreboardXml.scoreboard(game).getJSONObject("games").getJSONArray("game");
        List<JSONObject> list = new ArrayList<>();
        list.add(games.getJSONObject(0));
        ApplicationComponent graph = DaggerInjector.getInstance().getComponent();
        ScoreboardListAdapter adapter = new ScoreboardListAdapter(graph.getFeatureManager(), graph.getOverrideStrings(),
                graph.getTeamHelper(), graph.getPreferencesWrapper());
        // The adapter's date matches the day in the gameday id.
        adapter.update(list, new LocalDate(2016, 9, 28));
        return adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aGameUnderWayShowsItsInningCountScoreAndPlayers() throws Exception {
        View row = row("<game gameday=\"2016_09_28_bosmlb_nyamlb_1\"" + TEAMS + ">"
                + "<status status=\"In Progress\" ind=\"I\" inning=\"5\" top_inning=\"N\" b=\"2\" s=\"1\" o=\"1\"/>"
                + "<linescore><r away=\"3\" home=\"2\"/></linescore><runners_on_base status=\"1\"/>"
                + "<pitcher name_display_roster=\"Porcello\" wins=\"22\" losses=\"4\" era=\"3.15\"/></game>");

        // top_inning N marks the bottom half, so inning 5 shows as "Bot 5".
        assertEquals("Bot 5", text(row, R.id.inning));
        assertEquals("3", text(row, R.id.away_team_runs));
        assertEquals(View.VISIBLE, row.findViewById(R.id.score_container).getVisibility());
        // The count keeps a trailing comma and space before the separate outs label, and one out
        // is written in the singular.
        assertEquals("2-1, ", text(row, R.id.balls_strikes));
        assertEquals("1 out", text(row, R.id.outs));
        // The row text is passed as the failure message; with no batter element the batter shows
        // as TBD, and startsWith lets further text follow.
        assertTrue(text(row, R.id.player_data), text(row, R.id.player_data).startsWith("P: Porcello (22-4, 3.15) AB: TBD"));
    }

    @Test
    public void aPostponedGameShowsWhyAndNoScore() throws Exception {
        View row = row("<game gameday=\"2016_09_28_bosmlb_nyamlb_1\"" + TEAMS + ">"
                + "<status status=\"Postponed\" ind=\"DR\" reason=\"Rain\"/></game>");

        assertEquals("Postponed", text(row, R.id.inning));
        // The status element's reason attribute fills the game status line.
        assertEquals("Rain", text(row, R.id.game_status));
        assertEquals(View.GONE, row.findViewById(R.id.score_container).getVisibility());
        // A postponed game has neither a score nor a count to show.
        assertEquals(View.GONE, row.findViewById(R.id.balls_strikes).getVisibility());
    }

    @Test
    public void aGameToBePlayedShowsItsStartAndProbablePitchers() throws Exception {
        View row = row("<game gameday=\"2016_09_28_bosmlb_nyamlb_1\"" + TEAMS + ">"
                + "<status status=\"Preview\" ind=\"S\"/>"
                + "<home_probable_pitcher name_display_roster=\"Tanaka\" wins=\"14\" losses=\"4\" era=\"3.07\"/></game>");

        // The start time and AM/PM from the game element are followed by the ET zone label.
        assertEquals("7:05 PM ET", text(row, R.id.inning));
        assertEquals(View.GONE, row.findViewById(R.id.score_container).getVisibility());
        // Only the home side has a probable pitcher, so the away side shows TBD; trim ignores
        // whitespace around the line.
        assertEquals("BOS: TBD NYY: Tanaka (14-4, 3.07)", text(row, R.id.player_data).trim());
    }
}
