package com.brivovex.mobile.android.gameday.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view holder that shows one piece of data.
 *
 * @param <T> the data it shows
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the given data in the item view; a reused holder is bound again with new data.
     */
    public abstract void onBindViewData(T data);
}
