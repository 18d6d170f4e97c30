/*
 * Lifecycle contract for a postseason summary presenter: refresh, sync preparation, updates.
 */
package com.brivovex.mobile.android.gameday.postseason.presenter;

public interface PostseasonSummaryPresenter {

    void refreshData();

    void preparePostseasonSync();

    void updateWhenReady();

    void stopUpdates();

}
