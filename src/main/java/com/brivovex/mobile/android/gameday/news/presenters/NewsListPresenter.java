package com.brivovex.mobile.android.gameday.news.presenters;

import com.brivovex.mobile.android.gameday.core.presenters.BasePresenter;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;
import com.facebook.ads.NativeAd;

/**
 * Drives one news list: its articles, their refreshing, and the native ads placed among them.
 */
public interface NewsListPresenter extends BasePresenter {

    /**
     * Shows the news of the club (or the feed at the url) given; asking again for the club shown refreshes it.
     */
    void fetchNewsListData(String clubId);

    /**
     * Loads the native ads shown among the articles.
     */
    void loadAds();

    /**
     * @return the next native ad to show in the list, null if none is loaded
     */
    NativeAd getNextNativeAd();

    /**
     * Passes the tapped article and its position to the view, which decides what opens.
     */
    void onNewsItemClicked(NewsItemModel newsItemModel, int position);
}
