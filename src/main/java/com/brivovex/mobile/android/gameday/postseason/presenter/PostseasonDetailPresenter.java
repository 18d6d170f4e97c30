package com.brivovex.mobile.android.gameday.postseason.presenter;

/**
 * Keeps a series' detail up to date with the postseason data.
 */
public interface PostseasonDetailPresenter {

    /**
     * Each call should be paired with unregisterForUpdates.
     */
    void registerForUpdates();

    void unregisterForUpdates();

    /**
     * The postseason data changed.
     */
    void onPostseasonDataUpdated();
}
