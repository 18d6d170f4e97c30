/*
 * Drives the favorite-team screen: fetchDataAndDisplay shows the loading view and asks the
 * interactor, passing itself as the listener. The two listener callbacks then turn the result into
 * the no-data, content or error state.
 */
package com.brivovex.mobile.android.gameday.favorite.presenter;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.favorite.interactor.FavoriteTeamListInteractor;
import com.brivovex.mobile.android.gameday.favorite.view.FavoriteTeamListView;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.List;

public class FavoriteTeamListPresenterImpl implements FavoriteTeamListPresenter, FavoriteTeamListInteractor.OnTeamListLoadedListener {
    private static final String TAG = FavoriteTeamListPresenterImpl.class.getSimpleName();

    private final FavoriteTeamListInteractor interactor;
    private final FavoriteTeamListView view;
    private final OverrideStrings overrideStrings;

    public FavoriteTeamListPresenterImpl(FavoriteTeamListInteractor interactor, FavoriteTeamListView view, OverrideStrings overrideStrings) {
        this.interactor = interactor;
        this.view = view;
        this.overrideStrings = overrideStrings;
    }

    @Override
    public void fetchDataAndDisplay() {
        view.showLoadingView();
        interactor.fetchTeamList(this);
    }

    @Override
    public void onTeamListLoaded(List<TeamModel> favoriteTeams, List<TeamModel> otherTeams) {
        view.hideLoadingView();
        // Only both lists empty counts as no data; one empty list still goes to the content view
        // with just one group filled.
        if (favoriteTeams.isEmpty() && otherTeams.isEmpty()) {
            view.showNoDataView();
            return;
        }
        view.updateUIData(favoriteTeams, otherTeams);
        view.showContentView();
    }

    @Override
    public void onTeamListError(Throwable error) {
        // The error is logged in full, but the user sees only the message string read through
        // OverrideStrings.
        LogHelper.e(TAG, "Failed to load the teams", error);
        view.showErrorView();
        view.showMessage(overrideStrings.getString(R.string.favorite_teams_load_error));
    }
}
