package com.brivovex.mobile.android.gameday.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A recycler view adapter over a list of items that tells a listener which item was clicked.
 *
 * @param <T>  the items
 * @param <VH> the view holders
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Told of clicks on an item (or, for child listeners, on a part of an item). A listener takes the click in
     * the form it needs.
     */
    public interface OnViewItemClickListener<T> {
        /**
         * Both forms default to doing nothing, so a listener overrides only the one it needs.
         */
        default void onItemClick(View view, T item) {
        }

        default void onItemClick(RecyclerView parent, View view, int position, long id) {
        }
    }

    protected final Context context;
    protected List<T> items;
    protected OnViewItemClickListener<T> onViewItemClickListener;
    protected OnViewItemClickListener onChildViewItemClickListener;
    private RecyclerView recyclerView;

    public BaseRecyclerViewAdapter(Context context, List<T> items) {
        this.context = context;
        // Null becomes an empty list so getItemCount never throws. A given list is held, not
        // copied.
        this.items = items != null ? items : new ArrayList<T>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Replaces the items; call notifyDataSetChanged to show them.
     */
    public void updateData(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
    }

    /**
     * Replaces the items and shows them.
     */
    public void onBindAdapterData(List<T> items) {
        updateData(items);
        notifyDataSetChanged();
    }

    public BaseRecyclerViewAdapter<T, VH> setOnViewItemClickListener(OnViewItemClickListener<T> listener) {
        onViewItemClickListener = listener;
        return this;
    }

    public BaseRecyclerViewAdapter<T, VH> setOnChildViewItemClickListener(OnViewItemClickListener listener) {
        onChildViewItemClickListener = listener;
        return this;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for the position-style click callback. It is null after detach, so that callback's
        // parent can be null.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // Set on every bind, replacing the listener a recycled view had before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not bind time, so inserts and removals since
                // the bind still give the right item. NO_POSITION clicks are dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (onViewItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    // Each click reaches both callback forms, in this order.
                    onViewItemClickListener.onItemClick(view, getItemAt(adapterPosition));
                    onViewItemClickListener.onItemClick(recyclerView, view, adapterPosition, getItemId(adapterPosition));
                }
            }
        });
        // Subclasses bind after the click listener is set. Setting their own click listener on
        // itemView would replace this one.
        onBindViewHolder(holder, getItemAt(position), position);
    }

    /**
     * Shows the item in the holder's views.
     */
    protected abstract void onBindViewHolder(VH holder, T item, int position);
}
