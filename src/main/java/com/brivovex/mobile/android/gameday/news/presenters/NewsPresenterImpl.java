/*
 * Tracks the selected team and passes the news screen's actions to its view: opening and closing
 * the filter, article taps, and team changes. Team changes reach the list and article fragments
 * through updateFragmentsWithTeam.
 */
package com.brivovex.mobile.android.gameday.news.presenters;

import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.interactors.NewsInteractor;
import com.brivovex.mobile.android.gameday.news.models.INewsModel;
import com.brivovex.mobile.android.gameday.news.views.NewsView;

/**
 * Drives the news screen: which team's news the list shows, the team filter, and which article is shown.
 */
public class NewsPresenterImpl implements NewsPresenter {

    private final NewsView newsView;
    private final NewsInteractor newsInteractor;
    /**
     * Team whose news is shown, compared by club id so that choosing the same filter again does
     * not reload.
     */
    private TeamModel currentTeam;

    public NewsPresenterImpl(NewsView newsView, NewsInteractor newsInteractor) {
        this.newsView = newsView;
        this.newsInteractor = newsInteractor;
    }

    @Override
    public void initialize(TeamModel currentTeam) {
        this.currentTeam = currentTeam;
        newsView.updateFragmentsWithTeam(currentTeam);
    }

    /**
     * Closes the filter and, if another team (or series) was chosen, shows its news.
     */
    @Override
    public void onNewsFilterItemSelected(TeamModel newsFilterModel) {
        newsView.hideNewsFilterView();
        // The spinner is updated with the choice even when it matches the current team and nothing
        // else changes.
        newsView.updateSpinner(newsFilterModel, false);

        // A matching club id means no reload. A current team whose club id is null always counts
        // as different, so any choice then reloads.
        if (currentTeam != null && currentTeam._clubId != null && currentTeam._clubId.equals(newsFilterModel._clubId)) {
            return;
        }
        currentTeam = newsFilterModel;
        newsView.updateFragmentsWithTeam(newsFilterModel);
    }

    @Override
    public void onNewsListItemClicked(INewsModel newsModel) {
        newsView.showNewsArticle(newsModel);
    }

    @Override
    public void onShowNewsFilter(boolean show) {
        if (show) {
            newsView.showNewsFilterView();
        } else {
            newsView.hideNewsFilterView();
        }
    }
}
