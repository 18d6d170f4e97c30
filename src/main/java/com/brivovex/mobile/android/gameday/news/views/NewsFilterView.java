package com.brivovex.mobile.android.gameday.news.views;

import android.support.annotation.Nullable;

import com.brivovex.mobile.android.gameday.core.views.BaseView;
import com.brivovex.mobile.android.gameday.models.TeamModel;

import java.util.List;

/**
 * The list of teams (and postseason series) whose news can be shown.
 */
public interface NewsFilterView extends BaseView {

    /**
     * Shows the filter list once its data is set.
     */
    void showContentView();

    /**
     * Shown in place of the list when there are no filters to offer.
     */
    void showNoDataView();

    /**
     * @param teamModels       the filters in the order shown: MLB, the favorite teams, the postseason series, all teams
     * @param postseasonSeries the names of the postseason series among them, null if there are none
     */
    void updateUIData(List<TeamModel> teamModels, @Nullable String[] postseasonSeries);
}
