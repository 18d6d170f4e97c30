/*
 * Wires the standings web view screen: a Builder takes the application component and an optional
 * StandingsModule, and initialize builds every provider and injector once for the component's
 * life. Nine providers created with the builder feed the BaseDeviceActivity injector. A chain of
 * delegating injectors carries it through AtBatDrawerActivity, AdWrapperActivity and
 * EmbeddedWebViewActivity to the StandingsWebviewActivity injector. The module's
 * AppIndexDispatcher is wrapped in a ScopedProvider, so inject and getAppIndexDispatcher share one
 * instance per component.
 */
package com.brivovex.mobile.android.gameday.dagger.components.standings;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.actionbar.AtBatDrawerActivity;
import com.brivovex.mobile.android.gameday.activities.AdWrapperActivity;
import com.brivovex.mobile.android.gameday.activities.BaseDeviceActivity;
import com.brivovex.mobile.android.gameday.activities.BaseDeviceActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.activities.EmbeddedWebViewActivity;
import com.brivovex.mobile.android.gameday.activities.StandingsWebviewActivity;
import com.brivovex.mobile.android.gameday.activities.StandingsWebviewActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.chromecast.MLBCastHelper;
import com.brivovex.mobile.android.gameday.chromecast.MLBMetaDataPopulator;
import com.brivovex.mobile.android.gameday.core.config.ConfigManager;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.core.util.AnalyticsManager;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.standings.StandingsModule;
import com.brivovex.mobile.android.gameday.dagger.modules.standings.StandingsModule_ProvideAppIndexDispatcherFactory;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.util.GCMHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.google.android.gms.common.api.GoogleApiClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerStandingsComponent implements StandingsComponent {
  /**
   * True when assertions are disabled for this class, which skips the constructor's null-builder
   * check.
   */
  private static final boolean assertionsDisabled;
  private MembersInjector<AdWrapperActivity> adWrapperActivityMembersInjector;
  private MembersInjector<AtBatDrawerActivity> atBatDrawerActivityMembersInjector;
  private MembersInjector<BaseDeviceActivity> baseDeviceActivityMembersInjector;
  private MembersInjector<EmbeddedWebViewActivity> embeddedWebViewActivityMembersInjector;
  private Provider<AnalyticsManager> getAnalyticsManagerProvider;
  private Provider<ConfigManager> getConfigManagerProvider;
  private Provider<FeatureManager> getFeatureManagerProvider;
  private Provider<GCMHelper> getGcmHelperProvider;
  private Provider<GoogleApiClient> getGoogleApiClientProvider;
  private Provider<MLBCastHelper> getMlbCastHelperProvider;
  private Provider<MLBMetaDataPopulator> getMlbMetaDataPopulatorProvider;
  private Provider<OverrideStrings> getOverrideStringsProvider;
  private Provider<PlatformChecker> getPlatformCheckerProvider;
  private Provider<PreferencesWrapper> getPreferencesWrapperProvider;
  private Provider<TeamHelper> getTeamHelperProvider;
  private Provider<AppIndexDispatcher> provideAppIndexDispatcherProvider;
  private MembersInjector<StandingsWebviewActivity> standingsWebviewActivityMembersInjector;

  static {
    assertionsDisabled = !DaggerStandingsComponent.class.desiredAssertionStatus();
  }

  DaggerStandingsComponent(Builder builder) {
    if (!assertionsDisabled && builder == null) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create and delegatingTo call copies the field's current value. Every
   * provider and parent injector must therefore be assigned above the line that uses it, or it
   * would receive null.
   */
  private void initialize(Builder builder) {
    getOverrideStringsProvider = (Provider) new DaggerStandingsComponent$1(this, builder);
    getPlatformCheckerProvider = (Provider) new DaggerStandingsComponent$2(this, builder);
    getFeatureManagerProvider = (Provider) new DaggerStandingsComponent$3(this, builder);
    getMlbCastHelperProvider = (Provider) new DaggerStandingsComponent$4(this, builder);
    getMlbMetaDataPopulatorProvider = (Provider) new DaggerStandingsComponent$5(this, builder);
    getTeamHelperProvider = (Provider) new DaggerStandingsComponent$6(this, builder);
    getAnalyticsManagerProvider = (Provider) new DaggerStandingsComponent$7(this, builder);
    getPreferencesWrapperProvider = (Provider) new DaggerStandingsComponent$8(this, builder);
    getConfigManagerProvider = (Provider) new DaggerStandingsComponent$9(this, builder);
    // The no-op parent means nothing above BaseDeviceActivity is injected. The nine providers are
    // passed by position, so their order must match the injector's create parameters.
    this.baseDeviceActivityMembersInjector = BaseDeviceActivity_MembersInjector.create(MembersInjectors.noOp(), this.getOverrideStringsProvider, this.getPlatformCheckerProvider, this.getFeatureManagerProvider, this.getMlbCastHelperProvider, this.getMlbMetaDataPopulatorProvider, this.getTeamHelperProvider, this.getAnalyticsManagerProvider, this.getPreferencesWrapperProvider, this.getConfigManagerProvider);
    // The three intermediate activity types get no injector of their own: each delegatingTo
    // returns the parent's injector under the subclass type, so an EmbeddedWebViewActivity
    // receives exactly the BaseDeviceActivity members.
    this.atBatDrawerActivityMembersInjector = MembersInjectors.delegatingTo(this.baseDeviceActivityMembersInjector);
    this.adWrapperActivityMembersInjector = MembersInjectors.delegatingTo(this.atBatDrawerActivityMembersInjector);
    this.embeddedWebViewActivityMembersInjector = MembersInjectors.delegatingTo(this.adWrapperActivityMembersInjector);
    // These two providers are used only by the module's dispatcher factory, so they are created
    // just before it.
    getGoogleApiClientProvider = (Provider) new DaggerStandingsComponent$10(this, builder);
    getGcmHelperProvider = (Provider) new DaggerStandingsComponent$11(this, builder);
    // ScopedProvider calls the module factory on the first get and keeps that result. The factory
    // receives the module instance from the builder, which build guarantees is non-null.
    provideAppIndexDispatcherProvider = ScopedProvider.create(StandingsModule_ProvideAppIndexDispatcherFactory.create(builder.standingsModule, getGoogleApiClientProvider, getGcmHelperProvider, getOverrideStringsProvider));
    // The embedded web view injector is handed in as the superclass injector, so injecting a
    // standings activity also sets all base device members alongside its own dispatcher.
    standingsWebviewActivityMembersInjector = StandingsWebviewActivity_MembersInjector.create(embeddedWebViewActivityMembersInjector, provideAppIndexDispatcherProvider);
  }

  @Override
  public AppIndexDispatcher getAppIndexDispatcher() {
    return provideAppIndexDispatcherProvider.get();
  }

  @Override
  public void inject(StandingsWebviewActivity standingsWebviewActivity) {
    standingsWebviewActivityMembersInjector.injectMembers(standingsWebviewActivity);
  }

  public static final class Builder {
      private ApplicationComponent applicationComponent;
      StandingsModule standingsModule;

      Builder() {}

      // Accessor used by the component's provider classes.
      static ApplicationComponent access$100(Builder builder) {
          return builder.applicationComponent;
      }

      /**
       * Defaults the module to a new StandingsModule when none was supplied, but throws
       * IllegalStateException if applicationComponent was never set.
       */
      public StandingsComponent build() {
          if (this.standingsModule == null) {
              this.standingsModule = new StandingsModule();
          }
          if (this.applicationComponent == null) {
              throw new IllegalStateException("applicationComponent must be set");
          }
          return new DaggerStandingsComponent(this);
      }

      public Builder applicationComponent(ApplicationComponent applicationComponent) {
          if (applicationComponent == null) {
              throw new NullPointerException("applicationComponent");
          }
          this.applicationComponent = applicationComponent;
          return this;
      }

      /**
       * Null is rejected immediately; omitting this call is fine because build supplies a default
       * module.
       */
      public Builder standingsModule(StandingsModule standingsModule) {
          if (standingsModule == null) {
              throw new NullPointerException("standingsModule");
          }
          this.standingsModule = standingsModule;
          return this;
      }
  }
}
