package com.brivovex.mobile.android.gameday.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;

/**
 * The heading of a group of rows; its view holds a text view with the id header_text.
 */
public class HeaderViewHolder extends BaseViewHolder<String> {

    private final TextView headerText;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        // Looked up once so each bind only sets text; if the layout has no header_text view, the
        // first bind throws a NullPointerException.
        headerText = (TextView) itemView.findViewById(R.id.header_text);
    }

    @Override
    public void onBindViewData(String text) {
        headerText.setText(text);
    }
}
