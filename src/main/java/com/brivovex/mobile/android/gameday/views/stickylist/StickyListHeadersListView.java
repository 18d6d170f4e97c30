/*
 * Wraps a StickyListHeadersAdapter so each row carries its group header, visible only on a group's
 * first item, and draws one more copy of the top group's header over the rows. setAdapter installs
 * the wrapper and clears the pinned header. dispatchDraw finds the group of the first visible
 * adapter item, rebuilds and measures the pinned header only when that group changes, and shifts
 * it up as the next group's first row nears the top. A plain ListAdapter is passed through, and
 * nothing is pinned for it.
 */
package com.brivovex.mobile.android.gameday.views.stickylist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list view that shows a {@link StickyListHeadersAdapter}'s group headers above the first item of each group,
 * and keeps the header of the group at the top pinned there until the next group's header pushes it away.
 */
public class StickyListHeadersListView extends ListView {

    /**
     * Null when the adapter set is not a StickyListHeadersAdapter, and dispatchDraw then pins
     * nothing.
     */
    private StickyListHeadersAdapter stickyAdapter;
    /**
     * The header drawn at the top, passed back as the convert view when the group changes;
     * pinnedHeaderId is the group it was built for.
     */
    private View pinnedHeader;
    private long pinnedHeaderId;
    private int pinnedHeaderOffset;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Cleared so that a header built by the old adapter is never drawn or reused for the new
        // one.
        pinnedHeader = null;
        if (adapter instanceof StickyListHeadersAdapter) {
            stickyAdapter = (StickyListHeadersAdapter) adapter;
            super.setAdapter(new SectionAdapter(stickyAdapter));
        } else {
            stickyAdapter = null;
            super.setAdapter(adapter);
        }
    }

    /**
     * @return true if the item at the position is the first of its group
     */
    boolean isFirstOfGroup(int position) {
        // Compares the group ids of neighbours, so it relies on a group's items being next to each
        // other; for ids 5, 5, 7 the first items are positions 0 and 2.
        return position == 0 || stickyAdapter.getHeaderId(position) != stickyAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The list's own header views are subtracted so the position indexes the sticky adapter;
        // while one of them is still at the top the position is negative and nothing is pinned.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (stickyAdapter == null || getChildCount() == 0 || position < 0 || position >= stickyAdapter.getCount()) {
            return;
        }
        long headerId = stickyAdapter.getHeaderId(position);
        if (pinnedHeader == null || headerId != pinnedHeaderId) {
            pinnedHeader = stickyAdapter.getHeaderView(position, pinnedHeader, this);
            pinnedHeaderId = headerId;
            // The header is measured at the list's inner width and its natural height, and laid
            // out at the origin; the canvas translation below places it.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedHeader.measure(widthSpec, heightSpec);
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        }

        pinnedHeaderOffset = 0;
        // Child i shows adapter position position + i, and the first child of another group sets
        // the offset. For a header 40 pixels tall and the next group's row 25 pixels below the top
        // padding, min(0, 25 - 40) = -15, so the header is drawn 15 pixels higher; at 100 pixels
        // the offset stays 0.
        for (int i = 1; i < getChildCount() && position + i < stickyAdapter.getCount(); i++) {
            if (stickyAdapter.getHeaderId(position + i) != headerId) {
                int nextGroupTop = getChildAt(i).getTop() - getPaddingTop();
                pinnedHeaderOffset = Math.min(0, nextGroupTop - pinnedHeader.getMeasuredHeight());
                break;
            }
        }

        // Saving and restoring keeps the translation from reaching later drawing on the canvas.
        int saveCount = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedHeaderOffset);
        pinnedHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Shows each item under its group's header when it is the first of its group; items, ids and clicks are
     * those of the wrapped adapter.
     */
    private final class SectionAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter adapter;

        SectionAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout wrapper;
            View header = null;
            View item = null;
            // A recycled row is reused only when it has the header-and-item shape built here. Its
            // two children go back to the wrapped adapter as convert views, and they are removed
            // so they can be added again in order.
            if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 2) {
                wrapper = (LinearLayout) convertView;
                header = wrapper.getChildAt(0);
                item = wrapper.getChildAt(1);
                wrapper.removeAllViews();
            } else {
                wrapper = new LinearLayout(parent.getContext());
                wrapper.setOrientation(LinearLayout.VERTICAL);
            }
            header = adapter.getHeaderView(position, header, wrapper);
            item = adapter.getView(position, item, wrapper);
            header.setVisibility(isFirstOfGroup(position) ? View.VISIBLE : View.GONE);
            wrapper.addView(header);
            wrapper.addView(item);
            return wrapper;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are handed to the wrapped adapter, so its change notices reach the list
            // directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
