package com.brivovex.mobile.android.gameday.favorite.view.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.brivovex.mobile.android.gameday.favorite.view.FavoriteTeamListAdapter;

/**
 * Lets the favorite teams of the list be reordered by dragging and dropped by swiping; the other rows stay put.
 * Drags and swipes are started by the rows' own controls, not by a long press.
 */
public class DragSwipeSimpleCallback extends ItemTouchHelper.Callback {

    private final FavoriteTeamListAdapter adapter;

    public DragSwipeSimpleCallback(FavoriteTeamListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Headers and other teams get no movement flags, so they can be neither dragged nor
        // swiped.
        if (!adapter.isFavoritePosition(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    /**
     * Off because the adapter starts drags from a favorite's handle.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * Off because the adapter starts swipes from a long press on a favorite.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // False when either row isn't a favorite, so the row stays where it was.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
