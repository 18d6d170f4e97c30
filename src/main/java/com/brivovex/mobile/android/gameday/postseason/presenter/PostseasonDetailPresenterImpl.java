/*
 * Presenter that links a PostseasonDetailInteractor to a PostseasonDetailView. Registering hands
 * the presenter itself to the interactor as its update target. Each onPostseasonDataUpdated call
 * then asks the view to redraw, with no data passed along.
 */
package com.brivovex.mobile.android.gameday.postseason.presenter;

import com.brivovex.mobile.android.gameday.postseason.interactor.PostseasonDetailInteractor;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonDetailView;

/**
 * Updates a series' detail each time the postseason data changes, while it is registered.
 */
public class PostseasonDetailPresenterImpl implements PostseasonDetailPresenter {

    private final PostseasonDetailInteractor interactor;
    private final PostseasonDetailView view;

    public PostseasonDetailPresenterImpl(PostseasonDetailInteractor interactor, PostseasonDetailView view) {
        this.interactor = interactor;
        this.view = view;
    }

    @Override
    public void registerForUpdates() {
        // Passes this presenter so the interactor can call onPostseasonDataUpdated back.
        interactor.registerForPostseasonUpdate(this);
    }

    @Override
    public void unregisterForUpdates() {
        // No target is passed; the interactor alone decides what to drop.
        interactor.unregisterForPostseasonUpdate();
    }

    @Override
    public void onPostseasonDataUpdated() {
        // The view refreshes from its own source of data; nothing is handed over.
        view.updatePostseasonDetailView();
    }
}
