package com.brivovex.mobile.android.gameday.news.adapters;

import android.content.Context;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;

/**
 * The news list beside the article on large tablets: one row per article, the row of the article shown marked.
 */
public class NewsListTabletAdapter extends NewsListAdapter<INewsModel> {

    public NewsListTabletAdapter(Context context) {
        super(context);
    }

    /**
     * One layout for all articles; the shown article's row is marked through the activated state
     * the base class sets.
     */
    @Override
    protected int getArticleLayoutId(int viewType) {
        return R.layout.news_list_item_tablet;
    }
}
