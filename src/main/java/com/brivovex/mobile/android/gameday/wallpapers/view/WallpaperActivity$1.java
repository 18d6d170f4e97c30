package com.brivovex.mobile.android.gameday.wallpapers.view;

import android.support.v4.view.ViewPager;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;

class WallpaperActivity$1 implements ViewPager.OnPageChangeListener {

    final WallpaperActivity activity;

    WallpaperActivity$1(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            AdobeTracker.getInstance().trackStateWallpaperLeague(activity.getString(R.string.league_american));
        } else {
            AdobeTracker.getInstance().trackStateWallpaperLeague(activity.getString(R.string.league_national));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
