package com.brivovex.mobile.android.gameday.favorite.presenter;

/**
 * Drives a FavoriteTeamListView, which ends in the content, no-data or error state.
 */
public interface FavoriteTeamListPresenter {

    /**
     * Loads the teams and shows them, split into the favorites and the others, or why they can't be shown.
     */
    void fetchDataAndDisplay();
}
