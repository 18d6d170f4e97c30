package com.brivovex.mobile.android.gameday.advertising.presenters;

import android.content.Context;

import com.brivovex.mobile.android.gameday.models.BannerModel;

import java.util.Map;

/**
 * Requests the ads of a banner view.
 */
public interface BannerPresenter {
    /**
     * Requests an ad for the banner, with the screen's targeting values.
     */
    void requestAd(Context context, BannerModel banner, Map<String, String> bannerParams);

    /**
     * Stops telling the view about requests made so far.
     */
    void stopRequests();
}
