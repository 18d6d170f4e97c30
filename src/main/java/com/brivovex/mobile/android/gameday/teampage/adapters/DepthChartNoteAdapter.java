/*
 * Binds each depth chart player with a note to a row of name and note text. Only the name is
 * clickable, and taps go to an optional listener with that player.
 */
package com.brivovex.mobile.android.gameday.teampage.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.models.DepthChartModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the notes of a depth chart: each player with a note, and the note.
 */
public class DepthChartNoteAdapter extends RecyclerView.Adapter<DepthChartNoteAdapter.ViewHolder> {

    public interface OnPlayerNameClickedListener {
        void onPlayerNameClicked(DepthChartModel value);
    }

    private List<DepthChartModel> items = new ArrayList<>();
    private OnPlayerNameClickedListener listener;

    public void setItems(List<DepthChartModel> items) {
        // The adapter keeps the caller's list itself, so later changes to it show only after
        // another setItems or a notify call; null becomes an empty list.
        this.items = items != null ? items : new ArrayList<DepthChartModel>();
        notifyDataSetChanged();
    }

    public void setOnPlayerNameClickedListener(OnPlayerNameClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.depth_chart_note_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below captures this row's player.
        final DepthChartModel player = items.get(position);
        holder.name.setText(player.getPlayer());
        holder.note.setText(player.getNote());
        // The listener is read at click time, so one set after binding still gets the taps; until
        // then taps do nothing.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayerNameClicked(player);
                }
            }
        });
    }

    /**
     * Holds the name and note views, found once per inflated row so binding does no lookups.
     */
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
