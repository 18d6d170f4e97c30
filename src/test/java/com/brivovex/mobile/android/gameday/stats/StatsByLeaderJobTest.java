/*
 * Opens the leaders screen with a filter for regular-season home runs among player hitters and an
 * empty result list. It checks that the hitting leaders feed was requested and what the second row
 * shows. Clicking the first leader must start PlayerDetailActivity. That page's WebView must load
 * the player page served by the host.
 */
package com.brivovex.mobile.android.gameday.stats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.PlayerDetailActivity;
import com.brivovex.mobile.android.gameday.models.StatsByLeaderFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsCategory;
import com.brivovex.mobile.android.gameday.models.StatsRequestResults;
import com.brivovex.mobile.android.gameday.models.StatsSeason;
import com.brivovex.mobile.android.gameday.models.StatsType;
import com.brivovex.mobile.android.gameday.parsers.StatsCategoryParser;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The leaders of a category, for the filter the screen is opened with, come from the leaders service; a leader
 * opens his player page.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsByLeaderJobTest {

    @Test
    public void leadersOfTheCategoryAreFetchedAndOpenThePlayersPage() throws Exception {
        AppHost host = AppHost.start();
        // The category is parsed from its "hr" code as a batting category.
        StatsCategory homeRuns = new StatsCategoryParser().getStatsCategory("hr", StatsCategory.PositionType.BATTING);
        Intent intent = new Intent(host.app, StatsByLeaderActivity.class)
                .putExtra(StatsByLeaderActivity.INTENT_STATS_FILTER,
                        new StatsByLeaderFilterModel("", StatsSeason.REGULAR_SEASON, homeRuns, StatsType.LEADER_PLAYER_HITTING, 2016))
                .putExtra(StatsByLeaderActivity.INTENT_STATS_CATEGORY_RESULTS, new ArrayList<StatsRequestResults>());
        Activity leaders = host.open(intent);
        host.settle();

        assertEquals(true, host.paths().contains("stats/stats_leader_hitting_league.json"));
        ListView list = (ListView) leaders.findViewById(R.id.fragment_list_statsByLeader_list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second row, so its rank reads "2".
        assertEquals("2", text(list, 1, R.id.stats_leader_rank));
        assertEquals("Mike Trout", text(list, 1, R.id.stats_leader_name));
        assertEquals("LAA", text(list, 1, R.id.stats_leader_team));
        assertEquals("45", text(list, 1, R.id.stats_leader_value));

        // The first leader is clicked with no view passed; only the position and id matter here.
        list.performItemClick(null, 0, 0);
        Intent player = shadowOf(leaders).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), player.getComponent().getClassName());
        Activity page = host.open(player);
        WebView web = findWebView(page.getWindow().getDecorView());
        // startsWith lets the loaded address carry more after the player page path.
        assertEquals(true, shadowOf(web).getLastLoadedUrl().startsWith(host.url("players/592450.html")));
        host.stop();
    }

    static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Searches the view tree depth first, children in index order, and returns the first WebView
     * found, or null if the tree holds none.
     */
    static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
