/*
 * A FrameLayout that inflates the three-filter layout into itself, finds its three dropdown
 * spinners and gives each the purple triangle image. It also creates a fourth spinner in code that
 * is not part of the inflated layout. The getters hand out these same instances for callers to
 * fill and place.
 */
package com.brivovex.mobile.android.gameday.stats.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.spinner.DropdownSpinnerView;

public class StatsFilterView extends FrameLayout {
    private DropdownSpinnerView spinner1;
    private DropdownSpinnerView spinner2;
    private DropdownSpinnerView spinner3;
    private DropdownSpinnerView toolbarSpinner;

    /**
     * Both shorter constructors chain down to the three-argument one, so inflation and spinner
     * setup happen once whichever is used.
     */
    public StatsFilterView(Context context) {
        this(context, null);
    }

    public StatsFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatsFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as root attaches the layout's views as children, so rootView is this
        // view and the lookups search its new children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_stats_filters, this);
        spinner2 = (DropdownSpinnerView) rootView.findViewById(R.id.spn_stats_filter2);
        spinner2.setDropDownImageViewResource(getResources().getDrawable(R.drawable.ic_triangle_purple));
        spinner3 = (DropdownSpinnerView) rootView.findViewById(R.id.spn_stats_filter3);
        spinner3.setDropDownImageViewResource(getResources().getDrawable(R.drawable.ic_triangle_purple));
        spinner1 = (DropdownSpinnerView) rootView.findViewById(R.id.spn_stats_filter1);
        spinner1.setDropDownImageViewResource(getResources().getDrawable(R.drawable.ic_triangle_purple));

        // Built from the context instead of being found in the layout, and given its dropdown
        // background by a raw resource id.
        toolbarSpinner = new DropdownSpinnerView(context);
        toolbarSpinner.setDropdownBackgroundResource(2131689773);
        toolbarSpinner.setDropDownImageViewResource(getResources().getDrawable(R.drawable.ic_triangle_purple));
    }

    public DropdownSpinnerView getSpinner1() {
        return spinner1;
    }

    public DropdownSpinnerView getSpinner2() {
        return spinner2;
    }

    public DropdownSpinnerView getSpinner3() {
        return spinner3;
    }

    public DropdownSpinnerView getToolbarSpinner() {
        return toolbarSpinner;
    }
}
