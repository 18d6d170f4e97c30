package com.brivovex.mobile.android.gameday.teampage.staff.presenter;

/**
 * Without onCleanUp, a fetch that finishes after the view is gone still updates the view.
 */
public interface TeamStaffPresenter {

    /**
     * Fetches the team's staff and shows it, or why it can't be shown.
     */
    void fetchAndDisplayTeamStaffData();

    /**
     * Drops a fetch under way, when the view goes away.
     */
    void onCleanUp();
}
