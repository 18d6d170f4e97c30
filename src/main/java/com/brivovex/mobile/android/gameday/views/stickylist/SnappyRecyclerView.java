package com.brivovex.mobile.android.gameday.views.stickylist;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A recycler view with a linear layout that, once a fling or drag ends, settles with an item lined up at its
 * start: the first visible item, or the next one when less than half of the first shows.
 */
public class SnappyRecyclerView extends RecyclerView {

    public SnappyRecyclerView(Context context) {
        super(context);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // This acts only once scrolling stops, and only with a LinearLayoutManager.
        if (state != SCROLL_STATE_IDLE || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        View firstView = first == NO_POSITION ? null : layoutManager.findViewByPosition(first);
        if (firstView == null) {
            return;
        }
        boolean horizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
        // start is 0 or negative when the item is partly scrolled off the start.
        int start = horizontal ? firstView.getLeft() : firstView.getTop();
        int end = horizontal ? firstView.getRight() : firstView.getBottom();
        int distance = start;
        // end is how much of the item still shows, and (end - start)/2 is half its size. For
        // example, start -70 and end 30 on a 100 px item show 30, which is under 50, so the list
        // snaps to the next item.
        if (end < (end - start) / 2) {
            View nextView = layoutManager.findViewByPosition(first + 1);
            if (nextView != null) {
                // If the next item has no view, the scroll falls back to start.
                distance = horizontal ? nextView.getLeft() : nextView.getTop();
            }
        }
        // The smooth scroll ends in another idle state, which calls this again; the loop stops
        // once distance is 0.
        if (distance != 0) {
            if (horizontal) {
                smoothScrollBy(distance, 0);
            } else {
                smoothScrollBy(0, distance);
            }
        }
    }
}
