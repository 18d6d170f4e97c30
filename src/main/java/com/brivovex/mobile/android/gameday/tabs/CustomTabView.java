/*
 * Tab indicator that supplies its own layout and lets callers set or clear an icon shown with the
 * label.
 */
package com.brivovex.mobile.android.gameday.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brivovex.mobile.android.gameday.R;

/**
 * A tab indicator with an icon above its label.
 */
public class CustomTabView extends IcsTabIndicator {

	public CustomTabView(Context context) {
		this(context, null);
	}

	public CustomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.custom_tab_view;
	}

	public void setIcon(Drawable icon) {
		ImageView iconView = (ImageView) findViewById(R.id.custom_tab_icon);
		iconView.setImageDrawable(icon);
		// A null icon sets the view GONE so it takes no room, and a later non-null icon makes it
		// visible again.
		iconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
	}
}
