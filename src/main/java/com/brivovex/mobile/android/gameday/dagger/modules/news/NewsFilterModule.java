/*
 * Provides the news filter's presenter and view for a fragment-scoped component, with the view
 * captured when the module is constructed.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.news;

import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.news.interactors.NewsFilterInteractor;
import com.brivovex.mobile.android.gameday.news.presenters.NewsFilterPresenter;
import com.brivovex.mobile.android.gameday.news.presenters.NewsFilterPresenterImpl;
import com.brivovex.mobile.android.gameday.news.views.NewsFilterView;

import dagger.Module;
import dagger.Provides;

@Module
public class NewsFilterModule {

    private NewsFilterView newsFilterView;

    public NewsFilterModule(NewsFilterView newsFilterView) {
        this.newsFilterView = newsFilterView;
    }

    @Provides @FragmentScope
    public NewsFilterPresenter provideNewsFilterPresenter(final NewsFilterView view, final NewsFilterInteractor interactor) {
        // The view parameter resolves to provideNewsFilterView, so the presenter is wired to the
        // caller's view; FragmentScope keeps one presenter per component.
        return new NewsFilterPresenterImpl(view, interactor);
    }

    @Provides @FragmentScope
    public NewsFilterView provideNewsFilterView() {
        return newsFilterView;
    }
}
