/*
 * Supplies the postseason summary screen's part of the graph. It exposes the view passed to the
 * constructor as a binding and combines it with an interactor from the graph to build the
 * presenter. Neither binding is scoped, so every request builds a fresh presenter.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.postseason;

import com.brivovex.mobile.android.gameday.postseason.PostseasonSummaryView;
import com.brivovex.mobile.android.gameday.postseason.interactor.PostseasonSummaryInteractor;
import com.brivovex.mobile.android.gameday.postseason.presenter.PostseasonSummaryPresenter;
import com.brivovex.mobile.android.gameday.postseason.presenter.PostseasonSummaryPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class PostseasonSummaryModule {
    private PostseasonSummaryView summaryView;

    public PostseasonSummaryModule(PostseasonSummaryView summaryView) {
        this.summaryView = summaryView;
    }

    @Provides
    public PostseasonSummaryView provideView() {
        return summaryView;
    }

    @Provides
    public PostseasonSummaryPresenter providePresenter(PostseasonSummaryView view, PostseasonSummaryInteractor interactor) {
        return new PostseasonSummaryPresenterImpl(view, interactor);
    }
}
