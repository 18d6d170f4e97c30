/*
 * Opens the home screen and clicks the drawer item whose activity ID is statsActivity, then opens
 * the stats screen that click started. The batting and pitching player lists are checked first.
 * The toolbar spinner then switches them to team lists and back again. Finally the search menu
 * opens the player search, where "judge" must find one row.
 */
package com.brivovex.mobile.android.gameday.stats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.drawernavigation.NavigationDrawerItem;
import com.brivovex.mobile.android.gameday.fragments.StatsByCategoryListFragment;
import com.brivovex.mobile.android.gameday.stats.views.StatsFilterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer's stats open the batting and pitching lists of the players of MLB, fetched from the stats service; the
 * type picked in the toolbar turns them into team lists, and the search of the toolbar finds players by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsByCategoryJobTest {

    @Test
    public void theDrawersStatsListsPlayersThenTeamsAndSearchesPlayers() throws Exception {
        AppHost host = AppHost.start();
        Activity home = host.open(GamedayApplication.getInstance().getHomeActivityIntent(host.app));
        ListView drawer = (ListView) home.findViewById(R.id.navigation_drawer_list);
        // Every drawer item with that activity ID is clicked, with no view passed; the started
        // intent is then read from the home activity.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if ("statsActivity".equals(((NavigationDrawerItem) drawer.getAdapter().getItem(i)).getActivityID())) {
                drawer.performItemClick(null, i, i);
            }
        }
        StatsByCategoryActivity stats = (StatsByCategoryActivity) host.open(shadowOf(home).getNextStartedActivity());
        host.settle();

        ListView batting = list(stats.battingFragment);
        assertEquals(2, batting.getAdapter().getCount());
        assertEquals("Aaron Judge", text(batting, 0, R.id.stats_category_name));
        assertEquals("NYY", text(batting, 0, R.id.stats_category_team));
        // The stat pairs are separated by two spaces.
        assertEquals("AVG .284  HR 52  RBI 114  R 128", text(batting, 0, R.id.stats_category_values));
        ListView pitching = list(stats.pitchingFragment);
        assertEquals(1, pitching.getAdapter().getCount());
        assertEquals("ERA 2.63  W 15  L 4  SV 0", text(pitching, 0, R.id.stats_category_values));

        // team stats
        ((StatsFilterView) stats.findViewById(R.id.statsFilterSpinner)).getToolbarSpinner().setSelection(1, false);
        host.settle();
        assertEquals(1, batting.getAdapter().getCount());
        assertEquals("New York Yankees", text(batting, 0, R.id.stats_category_name));
        // Team rows hide the team column that player rows show.
        assertEquals(View.GONE, batting.getAdapter().getView(0, null, batting).findViewById(R.id.stats_category_team).getVisibility());
        assertEquals(true, host.paths().contains("stats/stats_batting_team.json"));

        // back to player stats, whose toolbar searches players
        ((StatsFilterView) stats.findViewById(R.id.statsFilterSpinner)).getToolbarSpinner().setSelection(0, false);
        host.settle();
        // The search is opened after switching back to player stats, from the toolbar's search
        // item.
        shadowOf(stats).clickMenuItem(R.id.action_search_players);
        SearchPlayersStatsActivity search = (SearchPlayersStatsActivity) host.open(shadowOf(stats).getNextStartedActivity());
        // Passing true submits the query as well as setting it.
        search.searchView.setQuery("judge", true);
        host.settle();
        RecyclerView found = (RecyclerView) search.findViewById(R.id.rv_player_search);
        assertEquals(1, found.getAdapter().getItemCount());
        // A holder is created and bound by hand, so the row can be read without a layout pass.
        RecyclerView.ViewHolder row = found.getAdapter().createViewHolder(found, 0);
        found.getAdapter().bindViewHolder(row, 0);
        assertEquals("Aaron Judge", ((TextView) row.itemView.findViewById(R.id.search_player_name)).getText().toString());
        host.stop();
    }

    /**
     * Works only once the fragment's view exists, which settle() above ensures for both lists.
     */
    private static ListView list(StatsByCategoryListFragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.categorystats_list_view);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
