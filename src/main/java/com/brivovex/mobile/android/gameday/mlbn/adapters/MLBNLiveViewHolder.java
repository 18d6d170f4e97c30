/*
 * Holds the views of the row for the program on the air. They are looked up once when the row is
 * created, so binding code can fill them without searching the layout again. Any id missing from
 * the inflated layout leaves its field null.
 */
package com.brivovex.mobile.android.gameday.mlbn.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;

/**
 * Row of the program on the air now: its image with a play button, time, title, blurb and sponsor.
 */
public class MLBNLiveViewHolder extends RecyclerView.ViewHolder {

    final View root;
    final TextView programTime;
    final TextView programTitle;
    final TextView programBlurb;
    final ImageView programImage;
    final ImageView programPlayBtn;
    final View programPromoContainer;
    final ImageView programPromoImage;

    public MLBNLiveViewHolder(View itemView) {
        super(itemView);
        // The row's own view, kept alongside its parts for code that works on the whole row.
        root = itemView;
        programTime = (TextView) itemView.findViewById(R.id.mlbn_program_time);
        programTitle = (TextView) itemView.findViewById(R.id.mlbn_program_title);
        programBlurb = (TextView) itemView.findViewById(R.id.mlbn_program_blurb);
        programImage = (ImageView) itemView.findViewById(R.id.mlbn_program_image);
        programPlayBtn = (ImageView) itemView.findViewById(R.id.mlbn_program_play_button);
        programPromoContainer = itemView.findViewById(R.id.mlbn_program_promo_container);
        programPromoImage = (ImageView) itemView.findViewById(R.id.mlbn_program_promo_image);
    }
}
