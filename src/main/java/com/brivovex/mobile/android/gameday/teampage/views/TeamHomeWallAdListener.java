package com.brivovex.mobile.android.gameday.teampage.views;

import android.view.View;

import com.brivovex.mobile.android.gameday.advertising.views.BannerView;

/**
 * Shows the banner of a team page ad once it is received, and the ad's default image in its place when it fails.
 */
class TeamHomeWallAdListener implements BannerView.CustomAdListener {
    final TeamHomeWallAdView adView;

    TeamHomeWallAdListener(TeamHomeWallAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onReceiveAd(View banner) {
        // After either callback, exactly one of the banner and the default image is visible.
        adView.bannerView.setVisibility(View.VISIBLE);
        adView.defaultView.setVisibility(View.GONE);
    }

    @Override
    public void onFailedToReceiveAd(View banner) {
        // The default image may still be hidden later by the image listener if its bitmap fails to
        // load.
        adView.bannerView.setVisibility(View.GONE);
        adView.defaultView.setVisibility(View.VISIBLE);
    }
}
