/*
 * Tests the static helpers behind a game's chooser. getChoices returns the views a game offers,
 * based on its status indicator, its tickets flag and whether it was opened from the list or the
 * calendar. getScheduleListAdapter builds an AlertDialog whose items call a listener. Games come
 * from `game`, which wraps a JSON row in a schedule model using the app's injected team helper and
 * strings.
 */
package com.brivovex.mobile.android.gameday.teamschedule.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.gameday.LookupGameFlags;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeamScheduleGamePickerAdapterTest {

    /**
     * The injected component provides the team helper and override strings used to build each
     * model.
     */
    private final ApplicationComponent component = DaggerInjector.getInstance().getComponent();
    /**
     * Records listener calls in the order the dialog makes them.
     */
    private final List<String> chosen = new ArrayList<>();

    /**
     * Game 4 with team 111 at home against New York; only the status indicator, status text and
     * tickets flag vary between calls.
     */
    private TeamScheduleListAdapter.TeamScheduleModel game(String statusInd, String status, boolean tickets) throws Exception {
        EZJSONObject row = new EZJSONObject("{\"game_pk\": \"4\", \"game_status_ind\": \"" + statusInd + "\", \"game_status_text\": \""
                + status + "\", \"tickets_available\": " + tickets + ", \"home_team_id\": \"111\", \"away_team_city\": \"New York\"}");
        return new TeamScheduleListAdapter.TeamScheduleModel(row, "111", component.getTeamHelper().getTeamModelByTeamId("111"),
                component.getOverrideStrings());
    }

    @Test
    public void aGameOffersItsViewsAndFromTheListItsTickets() throws Exception {
        // A scheduled game with tickets, picked from the list, offers a preview and tickets.
        assertEquals(Arrays.asList("preview", "tickets"),
                TeamScheduleGamePickerAdapter.getChoices(game("S", "Scheduled", true), TeamScheduleGamePickerAdapter.SOURCE_LIST));
        // a calendar cell has a tickets button of its own
        assertEquals(Arrays.asList("preview"),
                TeamScheduleGamePickerAdapter.getChoices(game("S", "Scheduled", true), TeamScheduleGamePickerAdapter.SOURCE_CALENDAR));
        // With tickets_available false, tickets are left out even from the list.
        assertEquals(Arrays.asList("preview"),
                TeamScheduleGamePickerAdapter.getChoices(game("S", "Scheduled", false), TeamScheduleGamePickerAdapter.SOURCE_LIST));
        // once the teams warm up the game view opens; tickets sell until the game starts
        assertEquals(Arrays.asList("game", "boxscore", "tickets"),
                TeamScheduleGamePickerAdapter.getChoices(game("PW", "Warmup", true), TeamScheduleGamePickerAdapter.SOURCE_LIST));
        // A final game offers no tickets even when the row says tickets are available.
        assertEquals(Arrays.asList("game", "boxscore"),
                TeamScheduleGamePickerAdapter.getChoices(game("F", "Final", true), TeamScheduleGamePickerAdapter.SOURCE_LIST));
    }

    @Test
    public void theChoiceIsHandedToTheListener() throws Exception {
        // Final so the anonymous listener can compare its argument with this very model.
        final TeamScheduleListAdapter.TeamScheduleModel game = game("S", "Scheduled", true);
        AlertDialog dialog = (AlertDialog) TeamScheduleGamePickerAdapter.getScheduleListAdapter(
                Robolectric.setupActivity(AppCompatActivity.class), game,
                new TeamScheduleGamePickerAdapter.ScheduleChooserClickListener() {
                    // The flags passed on must be the same object the model holds, not a copy.
                    public void goToGameday(LookupGameFlags gameFlags, String gameView) {
                        assertSame(game.getGameFlags(), gameFlags);
                        chosen.add(gameView);
                    }

                    public void goToTickets(TeamModel team, TeamScheduleListAdapter.TeamScheduleModel model) {
                        assertSame(game, model);
                        // Team 111 maps to club id "bos" through the team helper.
                        chosen.add("tickets of " + team._clubId);
                    }
                }, TeamScheduleGamePickerAdapter.SOURCE_LIST);
        // The dialog is shown first so its title and list views exist for the lookups below.
        dialog.show();

        // The title is from team 111's side: it is at home, so "vs" followed by the away city.
        assertEquals("vs New York", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // Builds the row at position 1 directly, only to check its label.
        View tickets = dialog.getListView().getAdapter().getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("Tickets", ((TextView) tickets).getText().toString());
        // The passed view is the same for both clicks; the position alone chooses the item, so 0
        // is preview and 1 is tickets.
        dialog.getListView().performItemClick(tickets, 0, 0);
        dialog.getListView().performItemClick(tickets, 1, 1);
        assertEquals(Arrays.asList("preview", "tickets of bos"), chosen);
    }
}
