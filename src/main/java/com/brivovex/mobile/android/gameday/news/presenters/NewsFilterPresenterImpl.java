/*
 * Requests the filters from the interactor, which calls back into this presenter. The presenter
 * then gives the view the team list together with the names of the postseason series. If the team
 * list is null, it shows the no-data view instead.
 */
package com.brivovex.mobile.android.gameday.news.presenters;

import android.support.annotation.Nullable;

import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.interactors.NewsFilterInteractor;
import com.brivovex.mobile.android.gameday.news.models.SeriesModel;
import com.brivovex.mobile.android.gameday.news.views.NewsFilterView;

import java.util.List;

/**
 * Loads the news filters (MLB, the teams and, in the postseason, its series) and shows them in the filter list.
 */
public class NewsFilterPresenterImpl implements NewsFilterPresenter, NewsFilterDataLoadedListener {

    private final NewsFilterView view;
    private final NewsFilterInteractor interactor;

    public NewsFilterPresenterImpl(NewsFilterView view, NewsFilterInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void fetchNewsFilterData() {
        interactor.onFetchNewsFilterData(this);
    }

    @Override
    public void onNewsFilterDataLoaded(List<TeamModel> teamModels, @Nullable List<SeriesModel> postseasonFilters) {
        // Stays null rather than empty when there are no postseason filters, matching the view's
        // null for none.
        String[] postseasonSeries = null;
        if (postseasonFilters != null && !postseasonFilters.isEmpty()) {
            postseasonSeries = new String[postseasonFilters.size()];
            for (int i = 0; i < postseasonSeries.length; i++) {
                postseasonSeries[i] = postseasonFilters.get(i).seriesName;
            }
        }

        // Only a null team list counts as no data; an empty list is still passed to the view.
        if (teamModels == null) {
            view.showNoDataView();
            return;
        }
        view.updateUIData(teamModels, postseasonSeries);
    }
}
