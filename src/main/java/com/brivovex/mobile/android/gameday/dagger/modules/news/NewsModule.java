/*
 * Wires the top-level news screen for an activity-scoped component: the caller-supplied NewsView,
 * a presenter built from it and NewsInteractor, and an AppIndexDispatcher targeting NEWS deep
 * links. The dispatcher provider matches the one in NewsDetailModule, so each component gets its
 * own dispatcher with the same settings.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.news;

import android.support.annotation.Nullable;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.deeplink.DeepLinkableTarget;
import com.brivovex.mobile.android.gameday.news.interactors.NewsInteractor;
import com.brivovex.mobile.android.gameday.news.presenters.NewsPresenter;
import com.brivovex.mobile.android.gameday.news.presenters.NewsPresenterImpl;
import com.brivovex.mobile.android.gameday.news.views.NewsView;
import com.brivovex.mobile.android.gameday.util.GCMHelper;
import com.google.android.gms.common.api.GoogleApiClient;

import dagger.Module;
import dagger.Provides;

@Module
public class NewsModule {

    private final NewsView newsView;

    public NewsModule(final NewsView newsView) {
        this.newsView = newsView;
    }

    @Provides @ActivityScope
    public NewsPresenter provideNewsPresenter(final NewsView newsView, final NewsInteractor newsInteractor) {
        // newsView here is resolved from provideNewsView, not read from the field, but both are
        // the same caller-supplied object.
        return new NewsPresenterImpl(newsView, newsInteractor);
    }

    @Provides @ActivityScope
    public NewsView provideNewsView() {
        return newsView;
    }

    @Provides @ActivityScope
    public AppIndexDispatcher provideAppIndexDispatcher(@Nullable final GoogleApiClient client,
                                                        final GCMHelper gcmHelper,
                                                        final OverrideStrings strings){
        // A null GoogleApiClient is accepted and passed through.
        return new AppIndexDispatcher(gcmHelper, client, DeepLinkableTarget.NEWS, strings);
    }
}
