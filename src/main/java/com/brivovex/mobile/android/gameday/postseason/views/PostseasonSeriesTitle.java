/*
 * A TextView that builds a series name from a PostseasonSeriesConfiguration. The family label
 * comes from the series id's family, and a league string resource is prefixed only when the family
 * is neither WORLD nor TIE_BREAKER and the configuration has a series code.
 */
package com.brivovex.mobile.android.gameday.postseason.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesConfiguration;
import com.brivovex.mobile.android.gameday.postseason.models.PostseasonSeriesFamily;

/**
 * The name of a series: its league and its family, e.g. "AL Division Series".
 */
public class PostseasonSeriesTitle extends TextView {

    public PostseasonSeriesTitle(Context context) {
        super(context);
    }

    public PostseasonSeriesTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostseasonSeriesTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the name of the configured series; the World Series and tie breakers have no league.
     */
    public void setNameFromSeriesFamily(PostseasonSeriesConfiguration seriesConfiguration) {
        // A null configuration, series id or family throws a NullPointerException here.
        PostseasonSeriesFamily family = seriesConfiguration.getSeriesId().getFamily();
        String familyLabel = family.getLabel(getContext());

        // Stays null whenever no league applies, leaving the bare family label.
        String league = null;
        // A missing series code also drops the league, even for a league-specific family.
        if (family != PostseasonSeriesFamily.WORLD && family != PostseasonSeriesFamily.TIE_BREAKER
                && seriesConfiguration.getSeriesCode() != null) {
            // The American League flag is checked first; if neither flag is set there is no
            // prefix.
            if (seriesConfiguration.isAmericanLeague()) {
                league = getResources().getString(R.string.postseason_toolbar_al);
            } else if (seriesConfiguration.isNationalLeague()) {
                league = getResources().getString(R.string.postseason_toolbar_nl);
            }
        }

        // League and label are joined by one space; without a league only the label is set.
        setText(league != null ? league + " " + familyLabel : familyLabel);
    }
}
