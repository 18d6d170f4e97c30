/*
 * Contract that the news screen forwards its events through: setup with a team, filter selection,
 * list item clicks, and opening or closing the filter view.
 */
package com.brivovex.mobile.android.gameday.news.presenters;

import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;

public interface NewsPresenter {
    void initialize(TeamModel currentTeam);

    void onNewsFilterItemSelected(TeamModel newsFilterModel);

    void onNewsListItemClicked(INewsModel newsModel);

    void onShowNewsFilter(boolean show);
}
