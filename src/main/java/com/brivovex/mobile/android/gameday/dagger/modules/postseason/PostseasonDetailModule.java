/*
 * Supplies the postseason detail screen's part of the dependency graph. It keeps the view handed
 * to its constructor and exposes it as a binding. It then builds a presenter from that view and an
 * interactor resolved elsewhere in the graph. Neither binding is scoped, so each injection request
 * runs the method again.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.postseason;

import com.brivovex.mobile.android.gameday.postseason.interactor.PostseasonDetailInteractor;
import com.brivovex.mobile.android.gameday.postseason.presenter.PostseasonDetailPresenter;
import com.brivovex.mobile.android.gameday.postseason.presenter.PostseasonDetailPresenterImpl;
import com.brivovex.mobile.android.gameday.postseason.views.PostseasonDetailView;

import dagger.Module;
import dagger.Provides;

@Module
public class PostseasonDetailModule {
    private PostseasonDetailView detailView;

    public PostseasonDetailModule(PostseasonDetailView detailView) {
        this.detailView = detailView;
    }

    @Provides
    public PostseasonDetailView provideView() {
        return detailView;
    }

    @Provides
    public PostseasonDetailPresenter providePresenter(PostseasonDetailView view, PostseasonDetailInteractor interactor) {
        return new PostseasonDetailPresenterImpl(interactor, view);
    }
}
