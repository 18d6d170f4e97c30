/*
 * Single callback that hands an implementer the RecyclerView holder whose swipe should begin.
 */
package com.brivovex.mobile.android.gameday.favorite.view.helper;

import android.support.v7.widget.RecyclerView;

public interface OnStartSwipeListener {
    void onStartSwipe(RecyclerView.ViewHolder viewHolder);
}
