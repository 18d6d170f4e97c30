/*
 * Tab header view that inflates its layout into itself, keeps the label and strip views, and
 * applies a background, a strip image and a minimum height from resources. Subclasses change the
 * layout, background and strip by overriding the three protected getters. The constructor calls
 * these getters, so the overrides run before the subclass's own fields are initialized and must
 * not depend on them.
 */
package com.brivovex.mobile.android.gameday.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;

public class IcsTabIndicator extends FrameLayout{
	private TextView _label;
	private ImageView _strip;

	public IcsTabIndicator(Context context) {
		this(context, null);
	}

	public IcsTabIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IcsTabIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(getLayoutResource(), this);
		initializeViewReferences();

		// Keeps the tab from copying pressed or selected state from its parent, so each tab shows
		// its own selection.
		setDuplicateParentStateEnabled(false);
		setBackgroundResource(getBackgroundResource());
		_strip.setImageResource(getTabStripResource());
		// getDimension returns pixels; the cast truncates, so 48.7px becomes 48.
		setMinimumHeight((int) getResources().getDimension(R.dimen.tab_indicator_height));

	}

	private void initializeViewReferences(){
		_label = (TextView) findViewById(R.id.label);
		_strip = (ImageView) findViewById(R.id.ics_tab_strip);
	}

	protected int getLayoutResource(){
		return R.layout.ics_tab_indicator;
	}

	protected int getBackgroundResource(){
		return R.drawable.tab_bg;
	}

	protected int getTabStripResource(){
		return R.drawable.ics_tab_strip;
	}

	public void setLabel(CharSequence text){
		_label.setText(text);
	}

	/**
	 * getDimension already returns pixels, and the PX unit keeps setTextSize from scaling the
	 * value a second time as sp.
	 */
	protected void setLabelTextSizeResource(int textSizeRid){
		float tsize = getResources().getDimension(textSizeRid);
		_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsize);
	}


}
