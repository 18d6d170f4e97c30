/*
 * Shows the depth chart's unavailable players, each by name with their status as the second line;
 * an empty list becomes a single placeholder row with a "none unavailable" text. It reuses the
 * note row layout, and a tap anywhere on a player's row goes to the optional listener.
 */
package com.brivovex.mobile.android.gameday.teampage.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.DepthChartModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Lists the players of a depth chart who are unavailable, each with why; a row with a note when there are none.
 */
public class DepthChartUnavailableAdapter extends RecyclerView.Adapter<DepthChartUnavailableAdapter.ViewHolder> {

    public interface OnPlayerNameClickedListener {
        void onPlayerNameClicked(DepthChartModel value);
    }

    private final OverrideStrings overrideStrings;
    private List<DepthChartModel> items = new ArrayList<>();
    private OnPlayerNameClickedListener listener;

    @Inject
    public DepthChartUnavailableAdapter(OverrideStrings overrideStrings) {
        this.overrideStrings = overrideStrings;
    }

    public void setItems(List<DepthChartModel> items) {
        // The adapter keeps the caller's list itself; null becomes an empty list, which shows the
        // placeholder.
        this.items = items != null ? items : new ArrayList<DepthChartModel>();
        notifyDataSetChanged();
    }

    public void setOnPlayerNameClickedListener(OnPlayerNameClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // There is one row even when there are no players, so the placeholder can be bound; the
        // empty check in onBindViewHolder must stay in step with this.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.depth_chart_note_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (items.isEmpty()) {
            holder.name.setText(overrideStrings.getString(R.string.depth_chart_none_unavailable));
            // Rows are recycled, so the placeholder clears the note and any click listener that a
            // player row left on this view.
            holder.note.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        final DepthChartModel player = items.get(position);
        holder.name.setText(player.getPlayer());
        // Shown again because this view may earlier have been the placeholder, which set it GONE.
        holder.note.setVisibility(View.VISIBLE);
        // The status, not the note, fills the second line here.
        holder.note.setText(player.getStatus());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayerNameClicked(player);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView note;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.depth_chart_note_player);
            note = (TextView) itemView.findViewById(R.id.depth_chart_note_text);
        }
    }
}
