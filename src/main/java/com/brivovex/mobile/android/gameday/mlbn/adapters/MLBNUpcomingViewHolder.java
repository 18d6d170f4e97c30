/*
 * Holds the single label of the header row above the upcoming programs, looked up once when the
 * row is created.
 */
package com.brivovex.mobile.android.gameday.mlbn.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;

/**
 * Header row above the programs coming up.
 */
public class MLBNUpcomingViewHolder extends RecyclerView.ViewHolder {

    final TextView comingUpLabel;

    public MLBNUpcomingViewHolder(View itemView) {
        super(itemView);
        comingUpLabel = (TextView) itemView.findViewById(R.id.mlbn_coming_up_label);
    }
}
