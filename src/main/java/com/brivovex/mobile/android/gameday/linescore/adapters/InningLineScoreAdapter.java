/*
 * Binds InningModel rows to inning columns. updateData copies the caller's innings into the
 * adapter's own list, reverses that copy and redraws every row, and onBindViewHolder reads each
 * position from the reversed list. Positions therefore count back from the last inning, so
 * getItem(0) is the last inning given, and callers must map positions with this in mind.
 */
package com.brivovex.mobile.android.gameday.linescore.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.linescore.models.InningModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The innings columns of a line score, for a reversed horizontal list: the last inning comes
 * first, so that the list shows the innings in order and keeps the latest in view. The half
 * inning being played is marked.
 */
public class InningLineScoreAdapter extends RecyclerView.Adapter<InningLineScoreAdapter.InningViewHolder> {

    /**
     * Owned by the adapter and held in reverse inning order; each updateData call replaces it
     * whole.
     */
    private final List<InningModel> innings = new ArrayList<>();

    public void updateData(List<InningModel> newInnings) {
        // newInnings must not be null, since addAll would throw on it.
        innings.clear();
        innings.addAll(newInnings);
        // Reverses only the adapter's copy, not the caller's list; innings 1 to 9 become positions
        // 0 to 8 holding innings 9 down to 1.
        Collections.reverse(innings);
        notifyDataSetChanged();
    }

    public InningModel getItem(int position) {
        return innings.get(position);
    }

    @Override
    public int getItemCount() {
        return innings.size();
    }

    @Override
    public InningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inning_line_score, parent, false);
        return new InningViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InningViewHolder holder, int position) {
        final InningModel inning = innings.get(position);
        holder.number.setText(inning.getNumber());
        holder.awayRuns.setText(inning.getAwayRuns());
        holder.homeRuns.setText(inning.getHomeRuns());
        // Selected state marks the inning being played. Of its two run cells only the half being
        // played is selected: the away cell in the top half, the home cell in the bottom.
        holder.number.setSelected(inning.isHighlighted());
        holder.awayRuns.setSelected(inning.isHighlighted() && inning.isInTop());
        holder.homeRuns.setSelected(inning.isHighlighted() && inning.isInBottom());
    }

    static class InningViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView awayRuns;
        final TextView homeRuns;

        InningViewHolder(View itemView) {
            super(itemView);
            number = (TextView) itemView.findViewById(R.id.inning_number);
            awayRuns = (TextView) itemView.findViewById(R.id.inning_away_runs);
            homeRuns = (TextView) itemView.findViewById(R.id.inning_home_runs);
        }
    }
}
