/*
 * Callbacks a postseason summary screen offers: a loading indicator, rendering from a sync
 * service, and a reload prompt.
 */
package com.brivovex.mobile.android.gameday.postseason;

import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;

public interface PostseasonSummaryView {

    void showLoading(boolean refreshing);
    void displayPostseasonSummary(final PostseasonSyncService syncService);
    void showReloadView();

}
