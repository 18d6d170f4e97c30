package com.brivovex.mobile.android.gameday.wallpapers.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.parsers.TeamsParser.League;

class WallpaperActivity$WallpaperPagerAdapter extends FragmentPagerAdapter {

    public WallpaperActivity$WallpaperPagerAdapter(WallpaperActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return WallpaperListFragment.newInstance(League.AMERICAN, activity.fromApp);
        }
        return WallpaperListFragment.newInstance(League.NATIONAL, activity.fromApp);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return activity.getString(R.string.league_american);
        }
        return activity.getString(R.string.league_national);
    }

    final WallpaperActivity activity;
}
