/*
 * Assembles the news-list presenter together with a native ads manager for one fragment-scoped
 * component. The list view passed to the constructor is both bound for injection and used directly
 * as the Context for the ads manager. That manager is then handed to the presenter alongside the
 * interactor, environment configuration and override strings.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.news;

import android.app.Application;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.news.interactors.NewsListInteractor;
import com.brivovex.mobile.android.gameday.news.presenters.NewsListPresenter;
import com.brivovex.mobile.android.gameday.news.presenters.NewsListPresenterImpl;
import com.brivovex.mobile.android.gameday.news.views.NewsListView;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.facebook.ads.NativeAdsManager;

import dagger.Module;
import dagger.Provides;

@Module
public class NewsListModule {

    /**
     * Number of native ads the manager requests per load.
     */
    private static final int NATIVE_ADS_BATCH_SIZE = 10;
    private NewsListView newsListView;

    public NewsListModule(final NewsListView newsListView) {
        this.newsListView = newsListView;
    }

    @Provides @FragmentScope
    public NewsListPresenter provideNewsListPresenter(final Application application,
                                                      NewsListView newsListView,
                                                      NewsListInteractor newsInteractor,
                                                      EnvironmentConfiguration environmentConfiguration,
                                                      NativeAdsManager nativeAdsManager,
                                                      OverrideStrings overrideStrings) {
        // The presenter receives the application-wide context from Application, while the ads
        // manager below uses the view's context.
        return new NewsListPresenterImpl(application.getApplicationContext(), newsListView, newsInteractor, nativeAdsManager, environmentConfiguration, overrideStrings);
    }

    @Provides @FragmentScope
    public NewsListView provideNewsListView() {
        return newsListView;
    }

    @Provides @FragmentScope
    public NativeAdsManager providesNativeAdsManager(OverrideStrings overrideStrings){
        // The placement id is read through OverrideStrings from a string resource.
        return new NativeAdsManager(this.newsListView.getContext(), overrideStrings.getString(R.string.fb_ads_native_placement_id), NATIVE_ADS_BATCH_SIZE);
    }
}
