/*
 * The list of a team's articles. It receives BaseContentView's content calls for a NewsList and is
 * told which article was tapped and at which position.
 */
package com.brivovex.mobile.android.gameday.news.views;

import com.brivovex.mobile.android.gameday.core.views.BaseContentView;
import com.brivovex.mobile.android.gameday.news.models.NewsItemModel;
import com.brivovex.mobile.android.gameday.news.models.NewsList;

/**
 * The list of a team's articles.
 */
public interface NewsListView extends BaseContentView<NewsList> {

    void handleNewsItemClicked(NewsItemModel newsItemModel, int position);
}
