/*
 * Builds the dependency graph for the news detail screen and fills a NewsDetailActivity's injected
 * fields from it. A Builder collects the ApplicationComponent and NewsDetailModule, and the
 * constructor passes it to initialize. initialize wires twelve pass-through providers over the
 * application component, three cached module providers and a chain of member injectors. inject
 * hands the activity to an injector whose parent chain ends at the BaseDeviceActivity injector.
 * getAppIndexDispatcher reads the same cached dispatcher provider that the activity injector
 * receives, so both see one dispatcher per component.
 */
package com.brivovex.mobile.android.gameday.dagger.components.news;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.actionbar.AtBatDrawerActivity;
import com.brivovex.mobile.android.gameday.activities.AdWrapperActivity;
import com.brivovex.mobile.android.gameday.activities.BaseDeviceActivity;
import com.brivovex.mobile.android.gameday.activities.BaseDeviceActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastHelper;
import com.brivovex.mobile.android.gameday.chromecast.MLBMetaDataPopulator;
import com.brivovex.mobile.android.gameday.core.config.ConfigManager;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.core.util.AnalyticsManager;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.news.NewsDetailModule;
import com.brivovex.mobile.android.gameday.dagger.modules.news.NewsDetailModule_ProvideAppIndexDispatcherFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.news.NewsDetailModule_ProvideNewsDetailPresenterFactory;
import com.brivovex.mobile.android.gameday.dagger.modules.news.NewsDetailModule_ProvideNewsDetailViewFactory;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.news.interactors.NewsListInteractor;
import com.brivovex.mobile.android.gameday.news.presenters.NewsDetailPresenter;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.activities.NewsDetailActivity;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.activities.NewsDetailActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.news.views.NewsDetailView;
import com.brivovex.mobile.android.gameday.util.GCMHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.google.android.gms.common.api.GoogleApiClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerNewsDetailComponent implements NewsDetailComponent {
    /**
     * True when the JVM runs this class without assertions; in that case the constructor skips its
     * null check on the builder.
     */
    private static final boolean assertionsDisabled;
    /**
     * Injectors for the activity superclass chain; the AdWrapperActivity and AtBatDrawerActivity
     * ones add nothing of their own and only forward to the next one down.
     */
    private MembersInjector<AdWrapperActivity> adWrapperActivityMembersInjector;
    private MembersInjector<AtBatDrawerActivity> atBatDrawerActivityMembersInjector;
    private MembersInjector<BaseDeviceActivity> baseDeviceActivityMembersInjector;
    /**
     * Each get…Provider field wraps one ApplicationComponent getter and is shared by every
     * injector and factory that needs that type.
     */
    private Provider<AnalyticsManager> getAnalyticsManagerProvider;
    private Provider<ConfigManager> getConfigManagerProvider;
    private Provider<FeatureManager> getFeatureManagerProvider;
    private Provider<GCMHelper> getGcmHelperProvider;
    private Provider<GoogleApiClient> getGoogleApiClientProvider;
    private Provider<MLBCastHelper> getMlbCastHelperProvider;
    private Provider<MLBMetaDataPopulator> getMlbMetaDataPopulatorProvider;
    private Provider<NewsListInteractor> getNewsListInteractorProvider;
    private Provider<OverrideStrings> getOverrideStringsProvider;
    private Provider<PlatformChecker> getPlatformCheckerProvider;
    private Provider<PreferencesWrapper> getPreferencesWrapperProvider;
    private Provider<TeamHelper> getTeamHelperProvider;
    private MembersInjector<NewsDetailActivity> newsDetailActivityMembersInjector;
    /**
     * Scoped providers: the first get() builds the value through the module, and later calls
     * return that same object for the life of this component.
     */
    private Provider<AppIndexDispatcher> provideAppIndexDispatcherProvider;
    private Provider<NewsDetailPresenter> provideNewsDetailPresenterProvider;
    private Provider<NewsDetailView> provideNewsDetailViewProvider;

    /**
     * Forwards to the application component on every get() instead of caching, so that component
     * decides whether instances are shared. A null result throws here rather than being injected.
     * The other eleven inner providers below follow the same pattern for their own type.
     */
    class OverrideStringsProvider implements Provider<OverrideStrings> {
        private final ApplicationComponent applicationComponent;

        OverrideStringsProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        public OverrideStrings get() {
            OverrideStrings overrideStrings = this.applicationComponent.getOverrideStrings();
            if (overrideStrings != null) {
                return overrideStrings;
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
    }

    class PlatformCheckerProvider implements Provider<PlatformChecker> {
        private final ApplicationComponent applicationComponent;

        PlatformCheckerProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        public PlatformChecker get() {
            PlatformChecker platformChecker = this.applicationComponent.getPlatformChecker();
            if (platformChecker != null) {
                return platformChecker;
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
    }

    class FeatureManagerProvider implements Provider<FeatureManager> {
        private final ApplicationComponent applicationComponent;

        FeatureManagerProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        public FeatureManager get() {
            FeatureManager featureManager = this.applicationComponent.getFeatureManager();
            if (featureManager != null) {
                return featureManager;
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
    }

    class MlbCastHelperProvider implements Provider<MLBCastHelper> {
        private final ApplicationComponent applicationComponent;

        MlbCastHelperProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        public MLBCastHelper get() {
            MLBCastHelper mlbCastHelper = this.applicationComponent.getMlbCastHelper();
            if (mlbCastHelper != null) {
                return mlbCastHelper;
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
    }

    class MlbMetaDataPopulatorProvider implements Provider<MLBMetaDataPopulator> {
        private final ApplicationComponent applicationComponent;

        MlbMetaDataPopulatorProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        public MLBMetaDataPopulator get() {
            MLBMetaDataPopulator mlbMetaDataPopulator = this.applicationComponent.getMlbMetaDataPopulator();
            if (mlbMetaDataPopulator != null) {
                return mlbMetaDataPopulator;
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
    }

    class TeamHelperProvider implements Provider<TeamHelper> {
        private final ApplicationComponent applicationComponent;

        TeamHelperProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        public TeamHelper get() {
            TeamHelper teamHelper = this.applicationComponent.getTeamHelper();
            if (teamHelper != null) {
                return teamHelper;
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
    }

    class AnalyticsManagerProvider implements Provider<AnalyticsManager> {
        private final ApplicationComponent applicationComponent;

        AnalyticsManagerProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        public AnalyticsManager get() {
            AnalyticsManager analyticsManager = this.applicationComponent.getAnalyticsManager();
            if (analyticsManager != null) {
                return analyticsManager;
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
    }

    class PreferencesWrapperProvider implements Provider<PreferencesWrapper> {
        private final ApplicationComponent applicationComponent;

        PreferencesWrapperProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        public PreferencesWrapper get() {
            PreferencesWrapper preferencesWrapper = this.applicationComponent.getPreferencesWrapper();
            if (preferencesWrapper != null) {
                return preferencesWrapper;
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
    }

    class ConfigManagerProvider implements Provider<ConfigManager> {
        private final ApplicationComponent applicationComponent;

        ConfigManagerProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        public ConfigManager get() {
            ConfigManager configManager = this.applicationComponent.getConfigManager();
            if (configManager != null) {
                return configManager;
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
    }

    static {
        // desiredAssertionStatus is true when assertions are enabled for this class, for example
        // with -ea. The flag stores the opposite, so under -ea it is false and the constructor's
        // builder check runs.
        boolean z;
        if (DaggerNewsDetailComponent.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        assertionsDisabled = z;
    }

    class NewsListInteractorProvider implements Provider<NewsListInteractor> {
        private final ApplicationComponent applicationComponent;

        NewsListInteractorProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        public NewsListInteractor get() {
            NewsListInteractor newsListInteractor = this.applicationComponent.getNewsListInteractor();
            if (newsListInteractor != null) {
                return newsListInteractor;
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
    }

    class GoogleApiClientProvider implements Provider<GoogleApiClient> {
        private final ApplicationComponent applicationComponent;

        GoogleApiClientProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        public GoogleApiClient get() {
            GoogleApiClient googleApiClient = this.applicationComponent.getGoogleApiClient();
            if (googleApiClient != null) {
                return googleApiClient;
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
    }

    class GcmHelperProvider implements Provider<GCMHelper> {
        private final ApplicationComponent applicationComponent;

        GcmHelperProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        public GCMHelper get() {
            GCMHelper gcmHelper = this.applicationComponent.getGcmHelper();
            if (gcmHelper != null) {
                return gcmHelper;
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
    }

    DaggerNewsDetailComponent(Builder builder) {
        // A null builder is rejected here only with assertions on; otherwise it fails inside
        // initialize with a NullPointerException when the application component is read.
        if (!assertionsDisabled) {
            if (builder == null) {
                throw new AssertionError();
            }
        }
        initialize(builder);
    }

    /**
     * Callers set both inputs on the returned Builder and then call build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each provider field is assigned before the injector or factory that takes it
     * is created. Those calls receive the field's value at this moment, so a later assignment
     * would not reach them.
     */
    private void initialize(Builder builder) {
        // Read through the static accessor because the Builder field is private; newsDetailModule
        // below is package-visible and is read directly.
        ApplicationComponent applicationComponent = Builder.getApplicationComponent(builder);
        this.getOverrideStringsProvider = new OverrideStringsProvider(applicationComponent);
        this.getPlatformCheckerProvider = new PlatformCheckerProvider(applicationComponent);
        this.getFeatureManagerProvider = new FeatureManagerProvider(applicationComponent);
        this.getMlbCastHelperProvider = new MlbCastHelperProvider(applicationComponent);
        this.getMlbMetaDataPopulatorProvider = new MlbMetaDataPopulatorProvider(applicationComponent);
        this.getTeamHelperProvider = new TeamHelperProvider(applicationComponent);
        this.getAnalyticsManagerProvider = new AnalyticsManagerProvider(applicationComponent);
        this.getPreferencesWrapperProvider = new PreferencesWrapperProvider(applicationComponent);
        this.getConfigManagerProvider = new ConfigManagerProvider(applicationComponent);
        // noOp as the parent ends the chain, so nothing above BaseDeviceActivity is injected. The
        // nine application-level providers are passed in the order this injector's create method
        // expects.
        this.baseDeviceActivityMembersInjector = BaseDeviceActivity_MembersInjector.create(MembersInjectors.noOp(), this.getOverrideStringsProvider, this.getPlatformCheckerProvider, this.getFeatureManagerProvider, this.getMlbCastHelperProvider, this.getMlbMetaDataPopulatorProvider, this.getTeamHelperProvider, this.getAnalyticsManagerProvider, this.getPreferencesWrapperProvider, this.getConfigManagerProvider);
        // These two add no providers, so injecting through either one runs exactly the
        // BaseDeviceActivity injection.
        this.atBatDrawerActivityMembersInjector = MembersInjectors.delegatingTo(this.baseDeviceActivityMembersInjector);
        this.adWrapperActivityMembersInjector = MembersInjectors.delegatingTo(this.atBatDrawerActivityMembersInjector);
        // Scoping the view means the presenter factory below, and any other consumer of this
        // provider, share one view per component.
        this.provideNewsDetailViewProvider = ScopedProvider.create(NewsDetailModule_ProvideNewsDetailViewFactory.create(builder.newsDetailModule));
        this.getNewsListInteractorProvider = new NewsListInteractorProvider(applicationComponent);
        // The presenter is built from the scoped view, the news list interactor and the feature
        // manager. It is cached as well, so repeated injection reuses the same presenter.
        this.provideNewsDetailPresenterProvider = ScopedProvider.create(NewsDetailModule_ProvideNewsDetailPresenterFactory.create(builder.newsDetailModule, this.provideNewsDetailViewProvider, this.getNewsListInteractorProvider, this.getFeatureManagerProvider));
        this.getGoogleApiClientProvider = new GoogleApiClientProvider(applicationComponent);
        this.getGcmHelperProvider = new GcmHelperProvider(applicationComponent);
        // Also scoped, so getAppIndexDispatcher and the activity injector obtain the same
        // dispatcher, built from the API client, GCM helper and override strings providers.
        this.provideAppIndexDispatcherProvider = ScopedProvider.create(NewsDetailModule_ProvideAppIndexDispatcherFactory.create(builder.newsDetailModule, this.getGoogleApiClientProvider, this.getGcmHelperProvider, this.getOverrideStringsProvider));
        // Created last because it needs the AdWrapperActivity injector as its parent and both
        // scoped providers above. Feature manager, override strings and team helper come straight
        // from the application component.
        this.newsDetailActivityMembersInjector = NewsDetailActivity_MembersInjector.create(this.adWrapperActivityMembersInjector, this.getFeatureManagerProvider, this.getOverrideStringsProvider, this.provideNewsDetailPresenterProvider, this.provideAppIndexDispatcherProvider, this.getTeamHelperProvider);
    }

    /**
     * The first get() on the scoped provider builds the dispatcher; later calls, from here or
     * through injection, return that instance.
     */
    @Override
    public AppIndexDispatcher getAppIndexDispatcher() {
        return (AppIndexDispatcher) this.provideAppIndexDispatcherProvider.get();
    }

    /**
     * Calling this again re-assigns the fields. Scoped values stay the same objects, while
     * application-level ones are requested again from the application component.
     */
    @Override
    public void inject(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivityMembersInjector.injectMembers(newsDetailActivity);
    }

    /**
     * Collects the two required inputs. Setters reject null at once, and build() rejects an unset
     * input, checking newsDetailModule first. Example: with only applicationComponent set, build()
     * throws IllegalStateException naming newsDetailModule.
     */
    public static final class Builder {
        private ApplicationComponent applicationComponent;
        NewsDetailModule newsDetailModule;

        Builder() {
        }

        /**
         * Used by initialize in the outer class to read the private applicationComponent field.
         */
        static ApplicationComponent getApplicationComponent(Builder builder) {
            return builder.applicationComponent;
        }

        /**
         * Returns this so the two setters and build() can be chained; a later call replaces the
         * earlier value.
         */
        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            if (applicationComponent == null) {
                throw new NullPointerException("applicationComponent");
            }
            this.applicationComponent = applicationComponent;
            return this;
        }

        public NewsDetailComponent build() {
            if (this.newsDetailModule == null) {
                throw new IllegalStateException("newsDetailModule must be set");
            } else if (this.applicationComponent != null) {
                return new DaggerNewsDetailComponent(this);
            } else {
                throw new IllegalStateException("applicationComponent must be set");
            }
        }

        public Builder newsDetailModule(NewsDetailModule newsDetailModule) {
            if (newsDetailModule == null) {
                throw new NullPointerException("newsDetailModule");
            }
            this.newsDetailModule = newsDetailModule;
            return this;
        }
    }
}
