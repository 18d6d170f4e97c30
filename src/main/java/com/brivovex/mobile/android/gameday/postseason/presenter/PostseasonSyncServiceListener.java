package com.brivovex.mobile.android.gameday.postseason.presenter;

import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;

/**
 * Told when the {@link PostseasonSyncService} has postseason data, or failed to get any.
 */
public interface PostseasonSyncServiceListener {
    /**
     * syncService may be null or may lack data; the summary presenter checks both.
     */
    void onPostseasonSyncDataReceived(PostseasonSyncService syncService);

    void onPostseasonSyncDataFailed();
}
