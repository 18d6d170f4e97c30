/*
 * Contract for a news detail presenter: load a club's news list, start from one article, and
 * retitle the action bar for the list's active index.
 */
package com.brivovex.mobile.android.gameday.news.presenters;

import com.brivovex.mobile.android.gameday.core.presenters.BasePresenter;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;

import java.util.List;

public interface NewsDetailPresenter extends BasePresenter {
    void fetchNewsListData(String clubId);

    void initialize(NewsItemModel newsArticle);

    void updateActionBarTitle(List<NewsItemModel> newsList, int activeIndex);
}
