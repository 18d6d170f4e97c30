/*
 * Contract for loading the news list of a filter id, with a normal fetch, a forced refresh and
 * cancellation.
 */
package com.brivovex.mobile.android.gameday.news.interactors;

import com.brivovex.mobile.android.gameday.news.presenters.NewsListDataLoadedListener;

public interface NewsListInteractor {
    void onFetchNewsListData(NewsListDataLoadedListener listener, String filterId);
    void onForceRefreshNewsListData(NewsListDataLoadedListener listener, String filterId);
    void onCancelFetchNewsData();
}
