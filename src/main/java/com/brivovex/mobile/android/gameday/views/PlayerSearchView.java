package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.brivovex.mobile.android.gameday.R;

/**
 * The row at the top of the highlights list that leads to searching videos by player.
 */
public class PlayerSearchView extends FrameLayout {

    /**
     * This is the only constructor, so the view is made in code. The layout is inflated as a child
     * of this frame.
     */
    public PlayerSearchView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.player_search_view, this);
    }
}
