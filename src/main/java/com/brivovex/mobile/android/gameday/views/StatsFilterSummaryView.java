/*
 * Builds a one-line summary of a stats filter by collecting text parts in order and joining them
 * with a bullet separator. Labels come from the injected OverrideStrings, so setStatsFilterModel
 * depends on the injection the constructor does outside the layout editor.
 */
package com.brivovex.mobile.android.gameday.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.StatsByLeaderFilterModel;
import com.brivovex.mobile.android.gameday.models.StatsFilterModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * One line telling what a stats filter shows: players or teams, the league, the season, the year and, for
 * leaders, the category.
 */
public class StatsFilterSummaryView extends TextView {
    private static final String SEPARATOR = " \u2022 ";

    @Inject
    OverrideStrings overrideStrings;

    public StatsFilterSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout editor has no app component, so injection is skipped there and
        // overrideStrings stays null.
        if (!isInEditMode()) {
            DaggerInjector.getInstance().getComponent().inject(this);
        }
    }

    public void setStatsFilterModel(StatsFilterModel filterModel) {
        List<String> parts = new ArrayList<String>();
        // The first part is the teams label or the players label, depending on the filter type.
        parts.add(overrideStrings.getString(filterModel.getType().isTeamType() ? R.string.stats_filter_teams : R.string.stats_filter_players));

        String leagueCode = filterModel.getLeagueCode();
        // A null or empty league code uses the stats_filter_mlb label; any other code is shown
        // upper-cased.
        if (TextUtils.isEmpty(leagueCode)) {
            parts.add(overrideStrings.getString(R.string.stats_filter_mlb));
        } else {
            parts.add(leagueCode.toUpperCase());
        }

        parts.add(filterModel.getSeason().getDescription(overrideStrings));
        parts.add(String.valueOf(filterModel.getYear()));

        // Only leader filters add a fifth part, giving type • league • season • year • category.
        if (filterModel instanceof StatsByLeaderFilterModel) {
            parts.add(((StatsByLeaderFilterModel) filterModel).getCategory().getName());
        }
        setText(TextUtils.join(SEPARATOR, parts));
    }
}
