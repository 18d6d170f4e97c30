package com.brivovex.mobile.android.gameday.favorite.interactor;

import com.brivovex.mobile.android.gameday.models.TeamModel;

import java.util.List;

public interface FavoriteTeamListInteractor {

    /**
     * The implementation calls exactly one of these per fetch, and before fetchTeamList returns.
     */
    interface OnTeamListLoadedListener {
        /**
         * @param favoriteTeams the user's favorite teams, in the user's order
         * @param otherTeams    the other teams, by name
         */
        void onTeamListLoaded(List<TeamModel> favoriteTeams, List<TeamModel> otherTeams);

        /**
         * Gets the exception from reading the teams; no lists are delivered then.
         */
        void onTeamListError(Throwable error);
    }

    /**
     * Loads the teams, split into the user's favorites and the others, and hands them to the listener.
     */
    void fetchTeamList(OnTeamListLoadedListener listener);
}
