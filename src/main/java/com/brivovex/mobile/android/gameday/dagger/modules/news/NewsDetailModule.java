/*
 * Builds the news-detail presenter and an app-index dispatcher for one activity-scoped component.
 * The caller supplies the detail view when creating the module, and provideNewsDetailView exposes
 * it so the presenter's view parameter resolves to that same object. The dispatcher is fixed to
 * the NEWS deep-link target.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.news;

import android.support.annotation.Nullable;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.deeplink.DeepLinkableTarget;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.news.interactors.NewsListInteractor;
import com.brivovex.mobile.android.gameday.news.presenters.NewsDetailPresenter;
import com.brivovex.mobile.android.gameday.news.presenters.NewsDetailPresenterImpl;
import com.brivovex.mobile.android.gameday.news.views.NewsDetailView;
import com.brivovex.mobile.android.gameday.util.GCMHelper;
import com.google.android.gms.common.api.GoogleApiClient;

import dagger.Module;
import dagger.Provides;

@Module
public class NewsDetailModule {

    private final NewsDetailView newsDetailView;

    public NewsDetailModule(final NewsDetailView newsDetailView) {
        this.newsDetailView = newsDetailView;
    }

    @Provides @ActivityScope
    public NewsDetailPresenter provideNewsDetailPresenter(
            final NewsDetailView newsDetailView,
            final NewsListInteractor newsInteractor,
            final FeatureManager fm) {
        // Each dependency is passed through as is; ActivityScope keeps one presenter per
        // component.
        return new NewsDetailPresenterImpl(newsDetailView, newsInteractor, fm);
    }

    @Provides @ActivityScope
    public NewsDetailView provideNewsDetailView() {
        return newsDetailView;
    }

    @Provides @ActivityScope
    public AppIndexDispatcher provideAppIndexDispatcher(@Nullable final GoogleApiClient client,
                                                        final GCMHelper gcmHelper,
                                                        final OverrideStrings strings){
        return new AppIndexDispatcher(gcmHelper, client, DeepLinkableTarget.NEWS, strings);
    }
}
