/*
 * Checks the team list end to end: favorites are set through the team helper before the list
 * activity opens, the host is settled so the list fragment fills, and the rows are read back
 * through the fragment's ListView adapter. It then clicks the third row and reads the intent
 * recorded for the team page. row and name build a fresh row view for a position and read its
 * title.
 */
package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.TeamHomeActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The team list shows the 30 clubs of the teams list, the user's favorites first and marked; a club opens its team
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamListJobTest {

    @Test
    public void teamListPutsTheFavoritesFirstAndOpensATeamPage() throws Exception {
        AppHost host = AppHost.start();
        // Favorites must be stored before the activity opens so the list is built with them; these
        // two ids bring two clubs ahead of the rest.
        DaggerInjector.getInstance().getComponent().getTeamHelper().setFavoriteTeamIds(Arrays.asList("147", "112"));
        TeamListActivity activity = (TeamListActivity) host.open(new Intent(host.app, TeamListActivity.class));
        host.settle();

        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.team_list_activity_fragment).getView();
        assertEquals(30, list.getAdapter().getCount());
        assertEquals("New York Yankees", name(list, 0));
        // Positions 0 and 1 are the favorites and show the indicator; from position 2 the other
        // clubs follow without it, from Arizona to Washington at position 29.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.team_list_item_favorite_indicator).getVisibility());
        assertEquals("Chicago Cubs", name(list, 1));
        assertEquals("Arizona Diamondbacks", name(list, 2));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.team_list_item_favorite_indicator).getVisibility());
        assertEquals("Washington Nationals", name(list, 29));

        // Position and id are both 2, the first club that is not a favorite; the resulting intent
        // carries that club's model, whose club id is "ari".
        list.performItemClick(row(list, 2), 2, 2);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("ari", ((TeamModel) page.getSerializableExtra(TeamHomeActivity.INTENT_TEAM_EXTRA_TEAMMODEL))._clubId);
        host.stop();
    }

    private static View row(ListView list, int position) {
        // Passing null as convertView makes the adapter build a new row on each call, so every
        // lookup reads a row freshly bound to that position.
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.team_list_item_title_text_view)).getText().toString();
    }
}
