/*
 * Turns a layout holding a spinner and an arrow image into one horizontal row, and hands adapter,
 * selection, listener and drop-down styling calls on to the inner spinner. The constructor has to
 * inflate before it can find the two children, and a tap on the arrow is passed to the spinner so
 * it opens the same drop-down.
 */
package com.brivovex.mobile.android.gameday.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

import com.brivovex.mobile.android.gameday.R;

/**
 * A spinner followed by a drop-down arrow; tapping the arrow opens the spinner too.
 */
public class DropdownSpinnerView extends LinearLayout {

    /**
     * Every setter below works on this spinner; it is looked up by id in the inflated layout, so
     * that layout must hold an AppCompatSpinner with that id.
     */
    private final AppCompatSpinner spinner;
    private final ImageView dropDownImageView;

    public DropdownSpinnerView(Context context) {
        this(context, null);
    }

    public DropdownSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal, so the inflated spinner and arrow sit side by side in this layout.
        setOrientation(HORIZONTAL);
        // Passing this as the root attaches the layout's children straight to this view, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.dropdown_spinner_view, this);
        spinner = (AppCompatSpinner) findViewById(R.id.dropdown_spinner);
        dropDownImageView = (ImageView) findViewById(R.id.dropdown_spinner_arrow);
        dropDownImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick opens the spinner's drop-down just as a tap on the spinner itself
                // would.
                spinner.performClick();
            }
        });
    }

    public void setAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    /**
     * With animate false the spinner jumps to the position without animating, which is how the
     * stats filter code selects entries.
     */
    public void setSelection(int position, boolean animate) {
        spinner.setSelection(position, animate);
    }

    public int getSelectedItemPosition() {
        return spinner.getSelectedItemPosition();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(listener);
    }

    public void setDropdownWidth(int width) {
        spinner.setDropDownWidth(width);
    }

    public void setDropdownBackgroundResource(int resId) {
        spinner.setPopupBackgroundResource(resId);
    }

    public void setDropDownImageViewResource(Drawable drawable) {
        dropDownImageView.setImageDrawable(drawable);
    }
}
