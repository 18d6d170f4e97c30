package com.brivovex.mobile.android.gameday.postseason;

import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;

/**
 * Provider so fragments can get the current {@link PostseasonSyncService}
 */
public interface PostseasonSyncServiceProvider {
    /**
     * @return the current {@link PostseasonSyncService}, or null if none is available
     */
    PostseasonSyncService getSyncService();
}
