package com.brivovex.mobile.android.gameday.util;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scrolls lists and grids smoothly to an item so that it ends up exactly at the top.
 */
public final class SmoothScrollHelper {

    private SmoothScrollHelper() {
    }

    /**
     * @return a task, to run on the UI thread, that scrolls the view until the item at the position is at its top
     *         (or the view can scroll no further). A smooth scroll may stop a little short; once the view comes to
     *         rest the item is put in place.
     */
    public static Runnable smoothScrollToPositionFromTop(final AbsListView view, final int position) {
        return new Runnable() {
            @Override
            public void run() {
                // The child index is relative to the first visible item. Null means the item is
                // not on screen.
                View child = view.getChildAt(position - view.getFirstVisiblePosition());
                // Nothing to do when the item is already at the top, or when it is lower but the
                // list cannot scroll any further down.
                if (child != null && (child.getTop() == 0 || (child.getTop() > 0 && !view.canScrollVertically(1)))) {
                    return;
                }
                // Replaces any scroll listener the view had, and removes itself once idle, which
                // leaves the view with none.
                view.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            absListView.setOnScrollListener(null);
                            // Deferred to the view's queue instead of running inside the scroll
                            // state callback.
                            absListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setSelection(position);
                                }
                            });
                        }
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
                view.smoothScrollToPositionFromTop(position, 0);
            }
        };
    }
}
