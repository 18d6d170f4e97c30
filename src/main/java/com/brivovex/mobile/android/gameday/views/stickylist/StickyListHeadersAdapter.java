package com.brivovex.mobile.android.gameday.views.stickylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose items fall in groups, each shown under a header.
 */
public interface StickyListHeadersAdapter extends ListAdapter {
    /**
     * @return the header view of the group the item at the position belongs to
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * @return the id of the group the item at the position belongs to; items of a group are next to each other
     */
    long getHeaderId(int position);
}
