/*
 * Inflates an icon and a label into a vertical layout and styles both from the ReloadView XML
 * attributes. setReloadText changes the label afterward.
 */
package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.atbat.R;

public class ReloadView extends LinearLayout {

    private ImageView _icon;
    private TextView _label;

    public ReloadView(Context context) {
        this(context, null);
    }

    public ReloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.gd_reload, this);
        initializeViewReferences();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReloadView);
        // index 0: icon drawable, index 1: label text color
        Drawable icon = a.getDrawable(0);
        // The color at index 1 is applied to the label's text, not to the icon, whatever the
        // variable's name suggests.
        ColorStateList iconColor = a.getColorStateList(1);
        _icon.setImageDrawable(icon);
        _label.setTextColor(iconColor);
        // recycle hands the TypedArray back for reuse, so nothing may read from it after this
        // line.
        a.recycle();
    }

    private void initializeViewReferences() {
        _icon = (ImageView) findViewById(R.id.gd_reload_icon);
        _label = (TextView) findViewById(R.id.gd_reload_label);
    }

    public void setReloadText(CharSequence text) {
        _label.setText(text);
    }
}
