/*
 * Implements VideoPlayerComponent by wiring providers that fetch shared objects from an
 * ApplicationComponent and handing them to the members injector for VideoPlayerActivity. Builder
 * collects a required ApplicationComponent and an optional VideoPlayerModule, which is defaulted
 * when absent, and build() passes itself to the constructor, which runs initialize() once. Most
 * providers forward every get() to the matching ApplicationComponent getter and reject null. Only
 * the app index dispatcher comes from the module, and a ScopedProvider keeps the first dispatcher,
 * so one component always hands out the same one. inject() then runs the injector chain on an
 * existing activity.
 */
package com.brivovex.mobile.android.gameday.dagger.components.videos;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastHelper;
import com.brivovex.mobile.android.gameday.chromecast.MLBMetaDataPopulator;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.core.util.AnalyticsManager;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.videos.VideoPlayerModule;
import com.brivovex.mobile.android.gameday.dagger.modules.videos.VideoPlayerModule_ProvidesAppIndexDispatcherFactory;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.util.GCMHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.gameday.videoads.FreewheelVideoPlayerActivity;
import com.brivovex.mobile.android.gameday.videoads.FreewheelVideoPlayerActivity_MembersInjector;
import com.google.android.gms.common.api.GoogleApiClient;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerVideoPlayerComponent implements VideoPlayerComponent {
  /**
   * The same provider feeds both the Freewheel injector and the VideoPlayerActivity injector, so
   * both read feature flags through one ApplicationComponent getter.
   */
  private Provider<FeatureManager> getFeatureManagerProvider;

  /**
   * Built with a no-op supertype injector and passed as the first argument to
   * VideoPlayerActivity's injector, so it is reached through that chain and not on its own.
   */
  private MembersInjector<FreewheelVideoPlayerActivity> freewheelVideoPlayerActivityMembersInjector;

  private Provider<MLBCastHelper> getMlbCastHelperProvider;

  private Provider<MLBMetaDataPopulator> getMlbMetaDataPopulatorProvider;

  private Provider<OverrideStrings> getOverrideStringsProvider;

  private Provider<TeamHelper> getTeamHelperProvider;

  private Provider<GoogleApiClient> getGoogleApiClientProvider;

  private Provider<GCMHelper> getGcmHelperProvider;

  /**
   * This is the only scoped binding here: every get() after the first returns the same dispatcher
   * for as long as this component lives.
   */
  private Provider<AppIndexDispatcher> providesAppIndexDispatcherProvider;

  private Provider<AnalyticsManager> getAnalyticsManagerProvider;

  private Provider<PlatformChecker> getPlatformCheckerProvider;

  private MembersInjector<VideoPlayerActivity> videoPlayerActivityMembersInjector;

  /**
   * Reached only through Builder.build(), which has already required an ApplicationComponent; the
   * assert fires only when assertions are enabled.
   */
  DaggerVideoPlayerComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Set applicationComponent, optionally set videoPlayerModule, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because later factories and injectors capture the provider fields themselves.
   * For example, the feature manager provider is assigned before the Freewheel injector, and the
   * GoogleApiClient, GCM helper and override-strings providers are assigned before the scoped
   * dispatcher.
   */
  private void initialize(final Builder builder) {

    this.getFeatureManagerProvider =
        new Factory<FeatureManager>() {
          // Copied from the builder once, when this factory is created, so later changes to the
          // builder do not reach it.
          private final ApplicationComponent applicationComponent =
              Builder.getApplicationComponent(builder);

          @Override
          public FeatureManager get() {
            // Nothing is cached here; every get() asks the ApplicationComponent again, so whether
            // the same FeatureManager comes back depends on that component.
            FeatureManager provided = applicationComponent.getFeatureManager();
            // A null from the parent getter fails at once with NullPointerException rather than
            // leaving a null field in the activity.
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.freewheelVideoPlayerActivityMembersInjector =
        FreewheelVideoPlayerActivity_MembersInjector
            .create(
                MembersInjectors.noOp(),
                getFeatureManagerProvider);

    // Same delegate-and-null-check pattern as the feature manager factory, for the cast helper.
    this.getMlbCastHelperProvider =
        new Factory<MLBCastHelper>() {
          private final ApplicationComponent applicationComponent =
              Builder.getApplicationComponent(builder);

          @Override
          public MLBCastHelper get() {
            MLBCastHelper provided = applicationComponent.getMlbCastHelper();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.getMlbMetaDataPopulatorProvider =
        new Factory<MLBMetaDataPopulator>() {
          private final ApplicationComponent applicationComponent =
              Builder.getApplicationComponent(builder);

          @Override
          public MLBMetaDataPopulator get() {
            MLBMetaDataPopulator provided = applicationComponent.getMlbMetaDataPopulator();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.getOverrideStringsProvider =
        new Factory<OverrideStrings>() {
          private final ApplicationComponent applicationComponent =
              Builder.getApplicationComponent(builder);

          @Override
          public OverrideStrings get() {
            OverrideStrings provided = applicationComponent.getOverrideStrings();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.getTeamHelperProvider =
        new Factory<TeamHelper>() {
          private final ApplicationComponent applicationComponent =
              Builder.getApplicationComponent(builder);

          @Override
          public TeamHelper get() {
            TeamHelper provided = applicationComponent.getTeamHelper();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // This provider and the next one are used only by the dispatcher factory, not by the activity
    // injector directly.
    this.getGoogleApiClientProvider =
        new Factory<GoogleApiClient>() {
          private final ApplicationComponent applicationComponent =
              Builder.getApplicationComponent(builder);

          @Override
          public GoogleApiClient get() {
            GoogleApiClient provided = applicationComponent.getGoogleApiClient();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.getGcmHelperProvider =
        new Factory<GCMHelper>() {
          private final ApplicationComponent applicationComponent =
              Builder.getApplicationComponent(builder);

          @Override
          public GCMHelper get() {
            GCMHelper provided = applicationComponent.getGcmHelper();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // The module factory receives the three providers rather than their values, so they are read
    // when the dispatcher is first requested, and ScopedProvider keeps that result.
    // builder.videoPlayerModule is never null here because build() fills in a default first.
    this.providesAppIndexDispatcherProvider =
        ScopedProvider.create(
            VideoPlayerModule_ProvidesAppIndexDispatcherFactory.create(
                builder.videoPlayerModule,
                getGoogleApiClientProvider,
                getGcmHelperProvider,
                getOverrideStringsProvider));

    this.getAnalyticsManagerProvider =
        new Factory<AnalyticsManager>() {
          private final ApplicationComponent applicationComponent =
              Builder.getApplicationComponent(builder);

          @Override
          public AnalyticsManager get() {
            AnalyticsManager provided = applicationComponent.getAnalyticsManager();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.getPlatformCheckerProvider =
        new Factory<PlatformChecker>() {
          private final ApplicationComponent applicationComponent =
              Builder.getApplicationComponent(builder);

          @Override
          public PlatformChecker get() {
            PlatformChecker provided = applicationComponent.getPlatformChecker();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // Joins the Freewheel injector with eight providers. The override-strings provider is shared
    // with the dispatcher, so the activity and its dispatcher read strings from the same source.
    this.videoPlayerActivityMembersInjector =
        VideoPlayerActivity_MembersInjector
            .create(
                freewheelVideoPlayerActivityMembersInjector,
                getFeatureManagerProvider,
                getMlbCastHelperProvider,
                getMlbMetaDataPopulatorProvider,
                getOverrideStringsProvider,
                getTeamHelperProvider,
                providesAppIndexDispatcherProvider,
                getAnalyticsManagerProvider,
                getPlatformCheckerProvider);
  }

  @Override
  public void inject(VideoPlayerActivity videoPlayerActivity) {
    // Runs the chain built in initialize() on an activity that already exists; it does not
    // construct one.
    videoPlayerActivityMembersInjector.injectMembers(videoPlayerActivity);
  }

  public static final class Builder {
      /**
       * Package-private so the component can read it directly in initialize(); it may be null
       * until build() supplies a default.
       */
      VideoPlayerModule videoPlayerModule;
      private ApplicationComponent applicationComponent;

      Builder() {
      }

      /**
       * Static accessor through which each anonymous factory reads the private field once, when it
       * is created.
       */
      static ApplicationComponent getApplicationComponent(Builder builder) {
          return builder.applicationComponent;
      }

      /**
       * Example: builder().applicationComponent(app).build() succeeds with a new
       * VideoPlayerModule, while builder().build() throws IllegalStateException. The default
       * module is assigned before that check, so a failed build still leaves one on the builder.
       */
      public VideoPlayerComponent build() {
          if (this.videoPlayerModule == null) {
              this.videoPlayerModule = new VideoPlayerModule();
          }

          if (this.applicationComponent == null) {
              throw new IllegalStateException("applicationComponent must be set");
          } else {
              return new DaggerVideoPlayerComponent(this);
          }
      }

      /**
       * Optional; rejects null at once, and calling it again replaces the earlier module.
       */
      public Builder videoPlayerModule(VideoPlayerModule videoPlayerModule) {
          if (videoPlayerModule == null) {
              throw new NullPointerException("videoPlayerModule");
          }
          this.videoPlayerModule = videoPlayerModule;
          return this;
      }

      /**
       * Required before build(); a null here fails immediately with NullPointerException instead
       * of later with IllegalStateException from build().
       */
      public Builder applicationComponent(ApplicationComponent applicationComponent) {
          if (applicationComponent == null) {
              throw new NullPointerException("applicationComponent");
          }
          this.applicationComponent = applicationComponent;
          return this;
      }
  }
}
