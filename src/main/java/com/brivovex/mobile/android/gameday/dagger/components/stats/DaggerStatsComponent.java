/*
 * Builds the object graph that injects a StatsByCategoryActivity, wiring providers from an
 * ApplicationComponent and a StatsModule into member injectors. Callers get a Builder from
 * builder(), supply the ApplicationComponent (the module is optional) and call build(), which
 * constructs the component; initialize() then runs once and creates every provider and injector.
 * inject() runs a chain of injectors, so superclass members down to BaseDeviceActivity are filled
 * before the activity's own. The ActionProvider is cached per component, so all activities
 * injected through one component share one instance.
 */
package com.brivovex.mobile.android.gameday.dagger.components.stats;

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
import com.brivovex.mobile.android.gameday.dagger.modules.stats.StatsModule;
import com.brivovex.mobile.android.gameday.dagger.modules.stats.StatsModule_ProvideActionProviderFactory;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcherGeneric;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.brivovex.mobile.android.gameday.deeplink.actions.StatsActionProvider;
import com.brivovex.mobile.android.gameday.deeplink.actions.StatsActionProvider_Factory;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.stats.StatsByCategoryActivity;
import com.brivovex.mobile.android.gameday.stats.StatsByCategoryActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerStatsComponent implements StatsComponent {
  private Provider<OverrideStrings> getOverrideStringsProvider;
  private MembersInjector<BaseDeviceActivity> baseDeviceActivityMembersInjector;
  private MembersInjector<AtBatDrawerActivity> atBatDrawerActivityMembersInjector;
  private MembersInjector<AdWrapperActivity> adWrapperActivityMembersInjector;
  private Provider<AppIndexDispatcherGeneric> getAppIndexDispatcherGenericProvider;
  private Provider<StatsActionProvider> statsActionProvider;
  private Provider<ActionProvider> provideActionProvider;
  private MembersInjector<StatsByCategoryActivity> statsByCategoryActivityMembersInjector;
  private Provider<PlatformChecker> getPlatformCheckerProvider;
  private Provider<FeatureManager> getFeatureManagerProvider;
  private Provider<MLBCastHelper> getMlbCastHelperProvider;
  private Provider<MLBMetaDataPopulator> getMlbMetaDataPopulatorProvider;
  private Provider<TeamHelper> getTeamHelperProvider;
  private Provider<AnalyticsManager> getAnalyticsManagerProvider;
  private Provider<PreferencesWrapper> getPreferencesWrapperProvider;
  private Provider<ConfigManager> getConfigManagerProvider;

  /**
   * Package-private: Builder.build() calls it after defaulting the module and checking the
   * ApplicationComponent. The assert is checked only when the runtime enables assertions.
   */
  DaggerStatsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each create() call captures the objects passed at that moment. Every
   * field used as an argument must therefore be assigned on an earlier line. For example, moving
   * the StatsActionProvider_Factory line below the ScopedProvider line would hand the module
   * factory a null.
   */
  private void initialize(final Builder builder) {
    // Each numbered provider is constructed from this component and the builder, which still holds
    // the ApplicationComponent.
    this.getOverrideStringsProvider = new com.brivovex.mobile.android.gameday.dagger.components.stats.DaggerStatsComponent$1(this, builder);
    this.getPlatformCheckerProvider = new com.brivovex.mobile.android.gameday.dagger.components.stats.DaggerStatsComponent$2(this, builder);
    this.getFeatureManagerProvider = new com.brivovex.mobile.android.gameday.dagger.components.stats.DaggerStatsComponent$3(this, builder);
    this.getMlbCastHelperProvider = new com.brivovex.mobile.android.gameday.dagger.components.stats.DaggerStatsComponent$4(this, builder);
    this.getMlbMetaDataPopulatorProvider = new com.brivovex.mobile.android.gameday.dagger.components.stats.DaggerStatsComponent$5(this, builder);
    this.getTeamHelperProvider = new com.brivovex.mobile.android.gameday.dagger.components.stats.DaggerStatsComponent$6(this, builder);
    this.getAnalyticsManagerProvider = new com.brivovex.mobile.android.gameday.dagger.components.stats.DaggerStatsComponent$7(this, builder);
    this.getPreferencesWrapperProvider = new com.brivovex.mobile.android.gameday.dagger.components.stats.DaggerStatsComponent$8(this, builder);
    this.getConfigManagerProvider = new com.brivovex.mobile.android.gameday.dagger.components.stats.DaggerStatsComponent$9(this, builder);
    // noOp() as the supertype injector means injection stops at BaseDeviceActivity, whose members
    // come from the nine providers created above.
    this.baseDeviceActivityMembersInjector = BaseDeviceActivity_MembersInjector.create(MembersInjectors.noOp(), getOverrideStringsProvider, getPlatformCheckerProvider, getFeatureManagerProvider, getMlbCastHelperProvider, getMlbMetaDataPopulatorProvider, getTeamHelperProvider, getAnalyticsManagerProvider, getPreferencesWrapperProvider, getConfigManagerProvider);
    // delegatingTo reuses the superclass injector, so AtBatDrawerActivity and AdWrapperActivity
    // get only the BaseDeviceActivity members here.
    this.atBatDrawerActivityMembersInjector = MembersInjectors.delegatingTo(baseDeviceActivityMembersInjector);
    this.adWrapperActivityMembersInjector = MembersInjectors.delegatingTo(atBatDrawerActivityMembersInjector);
    this.getAppIndexDispatcherGenericProvider = new com.brivovex.mobile.android.gameday.dagger.components.stats.DaggerStatsComponent$10(this, builder);
    this.statsActionProvider = StatsActionProvider_Factory.create(getOverrideStringsProvider);
    // ScopedProvider keeps the first result, so the StatsModule method runs at most once per
    // component. Two activities injected through one component get the same ActionProvider, while
    // a second build() makes a new one. builder.statsModule is never null here because build()
    // defaulted it.
    this.provideActionProvider = ScopedProvider.create(StatsModule_ProvideActionProviderFactory.create(builder.statsModule, statsActionProvider));
    // Runs the AdWrapperActivity chain first, then sets the activity's own members from
    // OverrideStrings, TeamHelper, the dispatcher and the cached ActionProvider.
    this.statsByCategoryActivityMembersInjector = StatsByCategoryActivity_MembersInjector.create(adWrapperActivityMembersInjector, getOverrideStringsProvider, getTeamHelperProvider, getAppIndexDispatcherGenericProvider, provideActionProvider);
  }

  @Override
  public void inject(StatsByCategoryActivity target) {
    statsByCategoryActivityMembersInjector.injectMembers(target);
  }

  public static final class Builder {
    StatsModule statsModule;
    private ApplicationComponent applicationComponent;

    Builder() {
    }

    // Accessor used by the component's provider classes
    static ApplicationComponent access$100(Builder builder) {
      return builder.applicationComponent;
    }

    public StatsComponent build() {
      // A missing module is replaced with a fresh StatsModule, so callers may skip the setter.
      if (statsModule == null) {
        this.statsModule = new StatsModule();
      }
      // There is no default for the ApplicationComponent, so build() fails here before any
      // component is constructed.
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerStatsComponent(this);
    }

    /**
     * Rejects null at once; calling it twice keeps the last module.
     */
    public Builder statsModule(StatsModule statsModule) {
      if (statsModule == null) {
        throw new NullPointerException("statsModule");
      }
      this.statsModule = statsModule;
      return this;
    }

    /**
     * Rejects null at once, so build() can only fail on a component that was never set.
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
