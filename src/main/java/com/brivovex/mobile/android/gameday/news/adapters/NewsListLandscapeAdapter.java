package com.brivovex.mobile.android.gameday.news.adapters;

import android.content.Context;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;

/**
 * The news list of phones held sideways, a grid of two columns: every third row (the first, and the rows ad slots
 * fall on) spans both columns with a large picture, the others pair up.
 */
public class NewsListLandscapeAdapter extends NewsListAdapter<INewsModel> {
    /**
     * Positions 0, 3, 6 and so on span both columns; positions 1 and 2, then 4 and 5, pair up.
     */
    private static final int LARGE_VIEW_INTERVAL = 3;

    public NewsListLandscapeAdapter(Context context) {
        super(context);
    }

    /**
     * @return true if the row at the position spans both columns
     */
    public static boolean isLargeView(int position) {
        return position % LARGE_VIEW_INTERVAL == 0;
    }

    @Override
    protected int getArticleViewType(int position) {
        // Ad slots never reach here; the base class gives them the ad type first.
        return isLargeView(position) ? VIEW_TYPE_LARGE_ARTICLE : VIEW_TYPE_ARTICLE;
    }

    @Override
    protected int getArticleLayoutId(int viewType) {
        return viewType == VIEW_TYPE_LARGE_ARTICLE ? R.layout.news_list_item_large : R.layout.news_list_item_grid;
    }
}
