/*
 * Runs the app from its first start through AppHost and follows the started intents from the
 * splash screen to the transition onboarding and then to the favorite team list. On that list two
 * clubs are starred, the second is dragged above the first, and skip is clicked. That closes the
 * list and opens the page of whichever club is now first. A fresh TeamHelper then has to read the
 * ids back in the dragged order. The helpers scroll, measure and lay out the RecyclerView at a
 * fixed size so that a holder exists for the position being read or clicked.
 */
package com.brivovex.mobile.android.gameday.favorite.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.TransitionOnboardingActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.teampage.TeamHomeActivity;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The first start opens the favorite team onboarding under the terms of use; the teams chosen there, in the order
 * the user gives them, are saved and read back by the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTeamsJobTest {

    @Test
    public void onboardingSavesTheChosenTeamsInTheirOrder() throws Exception {
        AppHost host = AppHost.start();
        Activity splash = host.launch();
        Intent transition = null;
        Intent next;
        // The splash screen can start several activities; every one is drained and the transition
        // onboarding intent among them is kept.
        while ((next = host.nextStarted(splash)) != null) {
            if (next.getComponent().getClassName().equals(TransitionOnboardingActivity.class.getName())) {
                transition = next;
            }
        }
        Activity onboarding = host.open(transition);
        Intent favorites = host.nextStarted(onboarding);
        assertEquals(FavoriteTeamListActivity.class.getName(), favorites.getComponent().getClassName());
        FavoriteTeamListActivity activity = (FavoriteTeamListActivity) host.open(favorites);
        // settle lets pending work run so the list has its adapter contents before they are read.
        host.settle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        // the two headings and the 30 clubs of the teams list, by name, none a favorite yet
        assertEquals(32, list.getAdapter().getItemCount());
        // Position 2 is the first club, after the two headings at 0 and 1, and position 31 is the
        // last of the 30.
        assertEquals("Arizona Diamondbacks", name(list, 2));
        assertEquals("Washington Nationals", name(list, 31));

        star(list, "New York Yankees");
        star(list, "Boston Red Sox");
        // Starring moves a club up to the favorites below the first heading, in the order the
        // stars were clicked.
        assertEquals("New York Yankees", name(list, 1));
        assertEquals("Boston Red Sox", name(list, 2));
        // Boston dragged above New York
        ((FavoriteTeamListAdapter) list.getAdapter()).onItemMove(2, 1);

        Menu menu = activity.getToolbar().getMenu();
        View skip = MenuItemCompat.getActionView(menu.findItem(R.id.skip_button_item)).findViewById(R.id.skip_button);
        skip.performClick();
        // Skip ends the onboarding even though favorites were chosen.
        assertTrue(activity.isFinishing());
        // the first favorite's page opens after the onboarding
        Intent teamPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamHomeActivity.class.getName(), teamPage.getComponent().getClassName());
        // The page opened is for the club dragged to the top of the favorites, not for the first
        // one starred.
        assertEquals("bos", ((TeamModel) teamPage.getSerializableExtra(TeamHomeActivity.INTENT_TEAM_EXTRA_TEAMMODEL))._clubId);

        // the next start reads them back
        TeamHelper restarted = new TeamHelper(GamedayApplication.getInstance(),
                DaggerInjector.getInstance().getComponent().getOverrideStrings());
        // The ids are read back in the dragged order: 111 before 147.
        assertEquals(Arrays.asList("111", "147"), new ArrayList<>(restarted.getFavoriteTeamIdSet()));
        host.stop();
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A RecyclerView only binds the holders it lays out, so it is measured and laid out at 480
        // by 800 after scrolling; otherwise findViewHolderForAdapterPosition could return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) holder(list, position).itemView.findViewById(R.id.favorite_team_name)).getText().toString();
    }

    private static void star(RecyclerView list, String team) {
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            // View type 1 marks a club row, so the headings are skipped even if their text
            // matched.
            if (list.getAdapter().getItemViewType(i) == 1 && team.equals(name(list, i))) {
                holder(list, i).itemView.findViewById(R.id.favorite_team_star).performClick();
                return;
            }
        }
        // Fails the test instead of silently starring nothing.
        throw new AssertionError(team + " is not listed");
    }
}
