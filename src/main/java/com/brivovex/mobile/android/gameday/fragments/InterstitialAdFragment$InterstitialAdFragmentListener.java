package com.brivovex.mobile.android.gameday.fragments;

import com.brivovex.mobile.android.gameday.advertising.views.BannerView;

public interface InterstitialAdFragment$InterstitialAdFragmentListener {
    boolean isBannerViewLoaded();
    BannerView getLoadedBannerView();
}
