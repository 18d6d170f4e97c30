package com.brivovex.mobile.android.gameday.postseason.presenter;

import com.brivovex.mobile.android.gameday.postseason.PostseasonSummaryView;
import com.brivovex.mobile.android.gameday.postseason.interactor.PostseasonSummaryInteractor;
import com.brivovex.mobile.android.gameday.service.PostseasonSyncService;

/**
 * Keeps a postseason screen showing the data of the {@link PostseasonSyncService}: the service syncs often while
 * the screen is shown, and the screen gets the data each time it arrives, or a reload view when it cannot be had.
 */
public class PostseasonSummaryPresenterImpl implements PostseasonSummaryPresenter, PostseasonSyncServiceListener {

    private final PostseasonSummaryView view;
    private final PostseasonSummaryInteractor interactor;

    public PostseasonSummaryPresenterImpl(PostseasonSummaryView view, PostseasonSummaryInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void refreshData() {
        interactor.refresh();
    }

    @Override
    public void preparePostseasonSync() {
        // Gives the interactor this presenter as the listener of the sync's results.
        interactor.preparePostseasonDataSync(this);
    }

    @Override
    public void updateWhenReady() {
        interactor.startSync();
    }

    @Override
    public void stopUpdates() {
        interactor.stopSync();
    }

    @Override
    public void onPostseasonSyncDataReceived(PostseasonSyncService syncService) {
        // A null service, or one without postseason data, is handled like a failure: the reload
        // view is shown instead of an empty summary.
        if (syncService != null && syncService.isPostseasonDataAvailable()) {
            // Loading is hidden before the summary is drawn.
            view.showLoading(false);
            view.displayPostseasonSummary(syncService);
        } else {
            view.showReloadView();
        }
    }

    @Override
    public void onPostseasonSyncDataFailed() {
        view.showReloadView();
    }
}
