package com.brivovex.mobile.android.gameday.news.views;

import com.brivovex.mobile.android.gameday.core.views.BaseView;
import com.brivovex.mobile.android.gameday.news.models.NewsList;

/**
 * The pager of a team's articles, one article per page.
 */
public interface NewsDetailView extends BaseView {

    void setActionBarTitle(String title);

    void showLoading();

    /**
     * Fills the pager with one page per article of the list.
     */
    void updateUIData(NewsList newsList);
}
