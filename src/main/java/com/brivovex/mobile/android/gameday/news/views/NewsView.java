package com.brivovex.mobile.android.gameday.news.views;

import com.brivovex.mobile.android.gameday.core.views.BaseView;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;

/**
 * The news screen: the team filter, the list of the selected team's articles and, on two-pane layouts, the
 * selected article.
 */
public interface NewsView extends BaseView {

    void hideNewsFilterView();

    void showNewsFilterView();

    void showNewsArticle(INewsModel selectedArticle);

    /**
     * Shows the news of the given team (or postseason series) in the list.
     */
    void updateFragmentsWithTeam(TeamModel newsFilterTeamModel);

    /**
     * Shows the team as the spinner's selection. The news presenter passes isOpenSelected as
     * false, after closing the filter.
     */
    void updateSpinner(TeamModel newsFilterTeamModel, boolean isOpenSelected);
}
