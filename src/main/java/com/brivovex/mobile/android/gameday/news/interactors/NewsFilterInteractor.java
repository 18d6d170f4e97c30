/*
 * Contract for loading news filter data, where fetch and refresh deliver to the given listener and
 * cancel stops further delivery.
 */
package com.brivovex.mobile.android.gameday.news.interactors;

import com.brivovex.mobile.android.gameday.news.presenters.NewsFilterDataLoadedListener;

public interface NewsFilterInteractor {
    void onFetchNewsFilterData(NewsFilterDataLoadedListener dataLoadedListener);
    void onRefreshNewsFilterData(NewsFilterDataLoadedListener dataLoadedListener);
    void onCancel();
}
