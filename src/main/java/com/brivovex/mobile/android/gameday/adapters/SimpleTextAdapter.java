package com.brivovex.mobile.android.gameday.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * An adapter with one row: a text in the given layout, whose root is a text view. Used for headings and notes
 * between the parts of a {@link MergeRecyclerAdapter}.
 */
public class SimpleTextAdapter extends RecyclerView.Adapter<SimpleTextAdapter.SimpleViewHolder> {

    private final int layoutResId;
    private final String text;

    public SimpleTextAdapter(int layoutResId, String text) {
        this.layoutResId = layoutResId;
        this.text = text;
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, even for a null or empty text, so the heading always
        // takes a place in the merged list.
        return 1;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        holder.textView.setText(text);
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            // The inflated layout's root must be a TextView, or this cast throws.
            textView = (TextView) itemView;
        }
    }
}
