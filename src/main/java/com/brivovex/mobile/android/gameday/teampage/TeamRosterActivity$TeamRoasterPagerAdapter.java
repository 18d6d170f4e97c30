package com.brivovex.mobile.android.gameday.teampage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.teampage.fragments.DepthChartFragment;
import com.brivovex.mobile.android.gameday.teampage.fragments.TeamRosterFragment;
import com.brivovex.mobile.android.gameday.teampage.models.TeamRosterType;

class TeamRoasterPagerAdapter extends FragmentStatePagerAdapter {
    final TeamRosterActivity activity;

    public TeamRoasterPagerAdapter(TeamRosterActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return TeamRosterFragment.newInstance(activity.teamModel, TeamRosterType.ACTIVE);
            case 1:
                return TeamRosterFragment.newInstance(activity.teamModel, TeamRosterType.FORTY_MAN);
            case 2:
                return DepthChartFragment.newInstance(activity.teamModel);
            default:
                throw new RuntimeException("Invalid position.");
        }
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return activity.overrideStrings.getString(getTitleResId(i));
    }

    public int getTitleResId(int i) {
        switch (i) {
            case 0:
                return R.string.team_roster_current_title;
            case 1:
                return R.string.team_roster_40man_title;
            case 2:
                return R.string.depth_chart_title;
            default:
                throw new RuntimeException("Invalid position.");
        }
    }
}
