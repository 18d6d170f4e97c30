/*
 * Builds the graph that injects a TeamHomeActivity and also hands out its AppIndexDispatcher
 * directly. builder() returns a Builder that needs an ApplicationComponent and optionally takes a
 * TeamHomeModule; build() constructs the component, and initialize() creates all providers and
 * injectors once. The dispatcher is made by a TeamHomeModule factory from the GoogleApiClient,
 * GCMHelper and OverrideStrings providers, and it is cached. getAppIndexDispatcher() and inject()
 * therefore share one instance per component.
 */
package com.brivovex.mobile.android.gameday.dagger.components.teamhome;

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
import com.brivovex.mobile.android.gameday.dagger.modules.teamhome.TeamHomeModule;
import com.brivovex.mobile.android.gameday.dagger.modules.teamhome.TeamHomeModule_ProvideAppIndexDispatcherFactory;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.teampage.TeamHomeActivity;
import com.brivovex.mobile.android.gameday.teampage.TeamHomeActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.util.GCMHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.google.android.gms.common.api.GoogleApiClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerTeamHomeComponent implements TeamHomeComponent {
  private Provider<OverrideStrings> getOverrideStringsProvider;
  private MembersInjector<BaseDeviceActivity> baseDeviceActivityMembersInjector;
  private MembersInjector<AtBatDrawerActivity> atBatDrawerActivityMembersInjector;
  private MembersInjector<AdWrapperActivity> adWrapperActivityMembersInjector;
  private Provider<GoogleApiClient> getGoogleApiClientProvider;
  private Provider<GCMHelper> getGcmHelperProvider;
  private Provider<AppIndexDispatcher> provideAppIndexDispatcherProvider;
  private MembersInjector<TeamHomeActivity> teamHomeActivityMembersInjector;
  private Provider<PlatformChecker> getPlatformCheckerProvider;
  private Provider<FeatureManager> getFeatureManagerProvider;
  private Provider<MLBCastHelper> getMlbCastHelperProvider;
  private Provider<MLBMetaDataPopulator> getMlbMetaDataPopulatorProvider;
  private Provider<TeamHelper> getTeamHelperProvider;
  private Provider<AnalyticsManager> getAnalyticsManagerProvider;
  private Provider<PreferencesWrapper> getPreferencesWrapperProvider;
  private Provider<ConfigManager> getConfigManagerProvider;

  /**
   * Package-private: build() calls it only after defaulting the module and checking the
   * ApplicationComponent. The assert runs only when assertions are enabled.
   */
  DaggerTeamHomeComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create() call captures its arguments when it runs, so every provider must be assigned
   * before the line that passes it on. For example, the GoogleApiClient and GCMHelper providers
   * must exist before the dispatcher factory, or it would hold nulls.
   */
  private void initialize(final Builder builder) {
    // Each numbered provider is constructed from this component and the builder, which holds the
    // ApplicationComponent.
    this.getOverrideStringsProvider = new com.brivovex.mobile.android.gameday.dagger.components.teamhome.DaggerTeamHomeComponent$1(this, builder);
    this.getPlatformCheckerProvider = new com.brivovex.mobile.android.gameday.dagger.components.teamhome.DaggerTeamHomeComponent$2(this, builder);
    this.getFeatureManagerProvider = new com.brivovex.mobile.android.gameday.dagger.components.teamhome.DaggerTeamHomeComponent$3(this, builder);
    this.getMlbCastHelperProvider = new com.brivovex.mobile.android.gameday.dagger.components.teamhome.DaggerTeamHomeComponent$4(this, builder);
    this.getMlbMetaDataPopulatorProvider = new com.brivovex.mobile.android.gameday.dagger.components.teamhome.DaggerTeamHomeComponent$5(this, builder);
    this.getTeamHelperProvider = new com.brivovex.mobile.android.gameday.dagger.components.teamhome.DaggerTeamHomeComponent$6(this, builder);
    this.getAnalyticsManagerProvider = new com.brivovex.mobile.android.gameday.dagger.components.teamhome.DaggerTeamHomeComponent$7(this, builder);
    this.getPreferencesWrapperProvider = new com.brivovex.mobile.android.gameday.dagger.components.teamhome.DaggerTeamHomeComponent$8(this, builder);
    this.getConfigManagerProvider = new com.brivovex.mobile.android.gameday.dagger.components.teamhome.DaggerTeamHomeComponent$9(this, builder);
    // With noOp() as the supertype injector, the chain ends at BaseDeviceActivity, which is filled
    // from the nine providers above.
    this.baseDeviceActivityMembersInjector = BaseDeviceActivity_MembersInjector.create(MembersInjectors.noOp(), getOverrideStringsProvider, getPlatformCheckerProvider, getFeatureManagerProvider, getMlbCastHelperProvider, getMlbMetaDataPopulatorProvider, getTeamHelperProvider, getAnalyticsManagerProvider, getPreferencesWrapperProvider, getConfigManagerProvider);
    // delegatingTo reuses the base injector, so the two intermediate activity types add no members
    // of their own here.
    this.atBatDrawerActivityMembersInjector = MembersInjectors.delegatingTo(baseDeviceActivityMembersInjector);
    this.adWrapperActivityMembersInjector = MembersInjectors.delegatingTo(atBatDrawerActivityMembersInjector);
    this.getGoogleApiClientProvider = new com.brivovex.mobile.android.gameday.dagger.components.teamhome.DaggerTeamHomeComponent$10(this, builder);
    this.getGcmHelperProvider = new com.brivovex.mobile.android.gameday.dagger.components.teamhome.DaggerTeamHomeComponent$11(this, builder);
    // Caching means the module method runs at most once per component. A first
    // getAppIndexDispatcher() call creates the dispatcher, and a later inject() reuses it; a
    // second build() gets a separate one.
    this.provideAppIndexDispatcherProvider = ScopedProvider.create(TeamHomeModule_ProvideAppIndexDispatcherFactory.create(builder.teamHomeModule, getGoogleApiClientProvider, getGcmHelperProvider, getOverrideStringsProvider));
    // Superclass members are injected first, then the activity's own, using the cached dispatcher
    // alongside FeatureManager, OverrideStrings and TeamHelper.
    this.teamHomeActivityMembersInjector = TeamHomeActivity_MembersInjector.create(adWrapperActivityMembersInjector, provideAppIndexDispatcherProvider, getFeatureManagerProvider, getOverrideStringsProvider, getTeamHelperProvider);
  }

  @Override
  public AppIndexDispatcher getAppIndexDispatcher() {
    // Returns the same object the activity receives. The first call on a component creates the
    // dispatcher if inject() has not yet run.
    return provideAppIndexDispatcherProvider.get();
  }

  @Override
  public void inject(TeamHomeActivity target) {
    // Fills every injectable member from BaseDeviceActivity down to TeamHomeActivity.
    teamHomeActivityMembersInjector.injectMembers(target);
  }

  public static final class Builder {
    TeamHomeModule teamHomeModule;
    private ApplicationComponent applicationComponent;

    Builder() {
    }

    // Accessor used by the component's provider classes
    static ApplicationComponent access$100(Builder builder) {
      return builder.applicationComponent;
    }

    public TeamHomeComponent build() {
      // An unset module is replaced with a fresh TeamHomeModule, so the setter is optional.
      if (teamHomeModule == null) {
        this.teamHomeModule = new TeamHomeModule();
      }
      // The ApplicationComponent has no default, so a missing one stops build() before any
      // component exists.
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerTeamHomeComponent(this);
    }

    /**
     * Rejects null at once; the last value set wins.
     */
    public Builder teamHomeModule(TeamHomeModule teamHomeModule) {
      if (teamHomeModule == null) {
        throw new NullPointerException("teamHomeModule");
      }
      this.teamHomeModule = teamHomeModule;
      return this;
    }

    /**
     * Rejects null at once; build() still fails if this is never called.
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
