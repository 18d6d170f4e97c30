package com.brivovex.mobile.android.gameday.news.adapters;

import android.content.Context;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;

/**
 * The news list of phones held upright: one row per article, its picture beside its headline.
 */
public class NewsListHandsetAdapter extends NewsListAdapter<INewsModel> {

    public NewsListHandsetAdapter(Context context) {
        super(context);
    }

    /**
     * Every article gets the same layout; the base class never gives this list the large type.
     */
    @Override
    protected int getArticleLayoutId(int viewType) {
        return R.layout.news_list_item;
    }
}
