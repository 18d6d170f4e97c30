package com.brivovex.mobile.android.gameday.teampage.staff.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A team's staff page (opened from the team page's coaches button) lists the staff feed's members by group: the
 * manager, the coaches and the support staff, each group in the feed's order.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamStaffJobTest {

    @Test
    public void staffPageListsTheMembersByGroup() throws Exception {
        AppHost host = AppHost.start();
        // The staff page is opened for club "bos" with the team model from the app's own team
        // helper.
        Activity activity = host.open(TeamStaffActivity.newIntent(host.app,
                DaggerInjector.getInstance().getComponent().getTeamHelper().getTeamModelByClubCode("bos")));
        host.settle();

        // The list must be visible, not replaced by a loading or error view.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.team_staff_recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        // room for every row
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Headings come in group order: Manager, Coaches, Staff. "Manager" appears twice, once as
        // the heading and once as the title. A member shows jersey number, name and title; the
        // trainer has no number, so only name and title show.
        assertEquals(Arrays.asList("Manager", "53", "John Farrell", "Manager", "Coaches", "60", "Dana LeVangie",
                "Bullpen Coach", "51", "Carl Willis", "Pitching Coach", "Staff", "Brad Pearson", "Head Athletic Trainer"),
                AppHost.texts(list));
        host.stop();
    }
}
