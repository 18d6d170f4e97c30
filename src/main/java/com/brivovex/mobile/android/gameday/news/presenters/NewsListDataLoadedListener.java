package com.brivovex.mobile.android.gameday.news.presenters;

import com.brivovex.mobile.android.gameday.news.models.NewsList;

/**
 * Told the outcome of a news list fetch.
 */
public interface NewsListDataLoadedListener {

    void onNewsListLoaded(NewsList newsList);

    void onNewsFetchFailed();

    /**
     * A fetch that timed out, reported apart from other failures.
     */
    void onNewsConnectionTimedout();
}
