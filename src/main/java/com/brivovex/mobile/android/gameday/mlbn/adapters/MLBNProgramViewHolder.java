/*
 * Holds the views of an upcoming program's row, looked up once when the row is created; unlike the
 * live row it has no image, play button or root field.
 */
package com.brivovex.mobile.android.gameday.mlbn.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;

/**
 * Row of a program coming up: time, title, blurb and sponsor.
 */
public class MLBNProgramViewHolder extends RecyclerView.ViewHolder {

    final TextView programTime;
    final TextView programTitle;
    final TextView programBlurb;
    final View programPromoContainer;
    final ImageView programPromoImage;

    public MLBNProgramViewHolder(View itemView) {
        super(itemView);
        programTime = (TextView) itemView.findViewById(R.id.mlbn_program_time);
        programTitle = (TextView) itemView.findViewById(R.id.mlbn_program_title);
        programBlurb = (TextView) itemView.findViewById(R.id.mlbn_program_blurb);
        // A view id absent from the inflated layout leaves its field null, so the row layout must
        // carry all five ids.
        programPromoContainer = itemView.findViewById(R.id.mlbn_program_promo_container);
        programPromoImage = (ImageView) itemView.findViewById(R.id.mlbn_program_promo_image);
    }
}
