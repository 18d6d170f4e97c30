/*
 * Inflates the dark_reload_view layout into itself as its only setup. It has just the constructor
 * that takes an attribute set.
 */
package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.brivovex.mobile.android.gameday.atbat.R;

public class DarkReloadView extends RelativeLayout {
    public DarkReloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.dark_reload_view, this);
    }
}
