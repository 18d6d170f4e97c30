/*
 * Tab view for a postseason series: it inflates its layout into itself, sets the label text, and
 * ties the underline's visibility to the selected state.
 */
package com.brivovex.mobile.android.gameday.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;

/**
 * A series' tab in the {@link PostseasonTabStrip}: its label, underlined while selected.
 */
public class PostseasonTabIndicator extends LinearLayout {

    private final TextView label;
    private final View selectedIndicator;

    public PostseasonTabIndicator(Context context) {
        this(context, null);
    }

    public PostseasonTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.postseason_tab_indicator, this);
        label = (TextView) findViewById(R.id.postseason_tab_label);
        selectedIndicator = findViewById(R.id.postseason_tab_selected_indicator);
        // INVISIBLE rather than GONE keeps the underline's space, so the label does not move when
        // the tab is selected.
        selectedIndicator.setVisibility(View.INVISIBLE);
    }

    public void setLabel(CharSequence text) {
        label.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call keeps the selected state on the view and its children, so views that read
        // that state still see it.
        super.setSelected(selected);
        selectedIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
