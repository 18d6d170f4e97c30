/*
 * Inflates the light-background reload layout straight into this RelativeLayout.
 */
package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.brivovex.mobile.android.gameday.atbat.R;

/**
 * "Tap to reload" prompt for light backgrounds.
 */
public class LightReloadView extends RelativeLayout {
    public LightReloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the parent attaches the layout's views as its children.
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.light_reload_view, this);
    }
}
