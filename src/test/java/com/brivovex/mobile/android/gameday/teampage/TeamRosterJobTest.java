/*
 * Drives the roster screen reached through an app link and checks its three tabs: the active
 * roster, the 40-man roster and the depth chart. Tab contents are read as the list of texts under
 * each fragment's view, so the assertions depend on the order of the rows and of the texts within
 * a row. The sort button is checked on one tab and then on another, to show that the sort mode is
 * shared between tabs. The depth chart list is scrolled and laid out again so its last rows are
 * bound before they are read.
 */
package com.brivovex.mobile.android.gameday.teampage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.teampage.fragments.DepthChartFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamRosterFragment;
import com.brivovex.mobile.android.gameday.teampage.models.TeamRosterType;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An app link to a team's roster opens its tabs: the active roster (sorted by name, or by position), the 40-man
 * roster and the depth chart, from the team's roster and depth chart feeds.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamRosterJobTest {

    @Test
    public void rosterLinkShowsTheRostersAndTheDepthChart() throws Exception {
        AppHost host = AppHost.start();
        // Marks the first start as done before routing, as the team page test does.
        DaggerInjector.getInstance().getComponent().getPreferencesWrapper().setStoredAppVersion("1");
        Activity router = host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("mlbatbat://roster?team=bos"))
                .setClassName(host.app, "com.brivovex.mobile.android.gameday.activities.DeepLinkRoutingActivity"));
        // The routing screen starts the roster screen, which is opened here directly from the
        // intent it recorded.
        TeamRosterActivity activity = (TeamRosterActivity) host.open(shadowOf(router).getNextStartedActivity());
        host.settle();

        // Both roster views are fetched once and reread after each change, since sorting updates
        // the same views.
        View active = tab(activity, TeamRosterType.ACTIVE).getView();
        View fortyMan = tab(activity, TeamRosterType.FORTY_MAN).getView();
        // the injured pitcher is on the 40-man roster only
        assertEquals(Arrays.asList("Sort by position", "41", "Chris Sale", "P", "L/L", "50", "Mookie Betts", "RF", "R/R",
                "11", "Rafael Devers", "3B", "L/R"), AppHost.texts(active));
        assertTrue(AppHost.texts(fortyMan).contains("David Price"));

        active.findViewById(R.id.team_roster_sort_button).performClick();
        host.settle();
        // The button's label names the other mode, so after sorting by position it reads "Sort by
        // name".
        List<String> byPosition = AppHost.texts(active);
        assertEquals("Sort by name", byPosition.get(0));
        // Each row gives four texts (number, name, position, bats and throws) after the one button
        // label, so names sit at indexes 2, 6 and 10; by position the pitcher comes first and the
        // right fielder last.
        assertEquals(Arrays.asList("Chris Sale", "Rafael Devers", "Mookie Betts"),
                Arrays.asList(byPosition.get(2), byPosition.get(6), byPosition.get(10)));
        // the sort holds for the tab the user moves to
        ((ViewPager) activity.findViewById(R.id.team_roster_view_pager)).setCurrentItem(1);
        host.settle();
        List<String> fortyManByPosition = AppHost.texts(fortyMan);
        assertEquals("Sort by name", fortyManByPosition.get(0));
        // With four rows, names are at 2, 6, 10 and 14; the injured pitcher sorts among the
        // pitchers.
        assertEquals(Arrays.asList("Chris Sale", "David Price", "Rafael Devers", "Mookie Betts"), Arrays.asList(
                fortyManByPosition.get(2), fortyManByPosition.get(6), fortyManByPosition.get(10), fortyManByPosition.get(14)));

        RecyclerView chart = (RecyclerView) tab(activity, null).getView().findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("Starting Pitchers", "1", "Chris Sale", "2", "Rick Porcello", "RF", "1", "Mookie Betts",
                "Unavailable", "David Price", "15-day DL"), AppHost.texts(chart));
        // then the notes, and the closing line
        chart.scrollToPosition(chart.getAdapter().getItemCount() - 1);
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 800);
        List<String> end = AppHost.texts(chart);
        // Only the last four texts are compared, so the check holds however many rows lie between
        // the start and the notes.
        assertEquals(Arrays.asList("Notes", "Rick Porcello", "Back from paternity leave",
                "The Boston Red Sox depth chart changes as roster moves are announced."), end.subList(end.size() - 4, end.size()));
        host.stop();
    }

    // the roster tab of the type, the depth chart tab for none
    private static Fragment tab(TeamRosterActivity activity, TeamRosterType type) {
        // Scans all fragments the screen's manager holds, whichever tab is showing.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type == null ? fragment instanceof DepthChartFragment
                    : fragment instanceof TeamRosterFragment && type == fragment.getArguments().getSerializable("roster_type")) {
                return fragment;
            }
        }
        // Failing with an AssertionError makes a missing tab show up as a test failure naming the
        // type.
        throw new AssertionError("no tab " + type);
    }
}
