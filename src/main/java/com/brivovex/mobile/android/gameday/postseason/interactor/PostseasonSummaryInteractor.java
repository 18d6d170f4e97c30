package com.brivovex.mobile.android.gameday.postseason.interactor;

import com.brivovex.mobile.android.gameday.postseason.presenter.PostseasonSyncServiceListener;

/**
 * Starts, stops and refreshes postseason syncing, and reports results to the listener given in
 * preparePostseasonDataSync.
 */
public interface PostseasonSummaryInteractor {
    void preparePostseasonDataSync(final PostseasonSyncServiceListener syncServiceListener);
    void startSync();
    void stopSync();
    void refresh();
}
