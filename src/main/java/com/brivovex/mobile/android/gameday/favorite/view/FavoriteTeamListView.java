/*
 * Declares the callbacks a favorite-team presenter uses to drive its screen: switching between
 * loading, empty, error and content states, showing messages, and handing over new favorite and
 * other team lists.
 */
package com.brivovex.mobile.android.gameday.favorite.view;

import com.brivovex.mobile.android.gameday.models.TeamModel;

import java.util.List;

/**
 * base view for favorite team list
 */
public interface FavoriteTeamListView {
    void hideLoadingView();

    void notifyFavoriteamsSwapped(List<TeamModel> favoriteTeams);

    void showContentView();

    void showErrorView();

    void showLoadingView();

    void showMessage(String message);

    void showNoDataView();

    void updateUIData(List<TeamModel> favoriteTeamModelList, List<TeamModel> otherTeamModelList);
}
