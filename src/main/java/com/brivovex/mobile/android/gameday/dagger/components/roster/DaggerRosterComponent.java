/*
 * Wires the roster screen's dependencies: a Builder collects the application component and an
 * optional RosterModule, and the constructor hands it to initialize. initialize builds every
 * provider and member injector once, and inject then fills a TeamRosterActivity from them. The
 * AnalyticsManager, OverrideStrings and AppIndexDispatcherGeneric providers are created with the
 * builder. The ActionProvider comes from the module through a ScopedProvider, so one component
 * instance hands the same ActionProvider to each activity it injects.
 */
package com.brivovex.mobile.android.gameday.dagger.components.roster;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.actionbar.AtBatAppCompactActivity;
import com.brivovex.mobile.android.gameday.actionbar.AtBatAppCompactActivity_MembersInjector;
import com.brivovex.mobile.android.gameday.core.util.AnalyticsManager;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.roster.RosterModule;
import com.brivovex.mobile.android.gameday.dagger.modules.roster.RosterModule_ProvideActionProviderFactory;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcherGeneric;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.brivovex.mobile.android.gameday.deeplink.actions.RosterActionProvider;
import com.brivovex.mobile.android.gameday.deeplink.actions.RosterActionProvider_Factory;
import com.brivovex.mobile.android.gameday.teampage.TeamRosterActivity;
import com.brivovex.mobile.android.gameday.teampage.TeamRosterActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerRosterComponent implements RosterComponent {
  /**
   * True when assertions are off for this class, so the constructor's null-builder check runs only
   * when they are on.
   */
  private static final boolean assertionsDisabled;
  private MembersInjector<AtBatAppCompactActivity> atBatAppCompactActivityMembersInjector;
  private Provider<AnalyticsManager> getAnalyticsManagerProvider;
  private Provider<AppIndexDispatcherGeneric> getAppIndexDispatcherGenericProvider;
  private Provider<OverrideStrings> getOverrideStringsProvider;
  private Provider<ActionProvider> provideActionProvider;
  private Provider<RosterActionProvider> rosterActionProvider;
  private MembersInjector<TeamRosterActivity> teamRosterActivityMembersInjector;

  static {
    assertionsDisabled = !DaggerRosterComponent.class.desiredAssertionStatus();
  }

  DaggerRosterComponent(Builder builder) {
    if (!assertionsDisabled) {
      if (builder == null) {
        throw new AssertionError();
      } 
    }
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create call takes the field's value at that moment, so a provider must be assigned above
   * the line that passes it on; moving a line earlier would hand over null. The activity injector
   * is built on the AtBatAppCompactActivity injector, whose own parent is a no-op, so injecting a
   * TeamRosterActivity also sets the base class members from the analytics provider.
   */
  private void initialize(Builder builder) {
    this.getAnalyticsManagerProvider = (Provider) new DaggerRosterComponent$1(this, builder);
    this.atBatAppCompactActivityMembersInjector = AtBatAppCompactActivity_MembersInjector.create(MembersInjectors.noOp(), this.getAnalyticsManagerProvider);
    this.getOverrideStringsProvider = (Provider) new DaggerRosterComponent$2(this, builder);
    this.getAppIndexDispatcherGenericProvider = (Provider) new DaggerRosterComponent$3(this, builder);
    this.rosterActionProvider = RosterActionProvider_Factory.create(this.getOverrideStringsProvider);
    // RosterActionProvider feeds the module's provide method; ScopedProvider keeps the first
    // result, so every later get returns that same instance.
    this.provideActionProvider = ScopedProvider.create(RosterModule_ProvideActionProviderFactory.create(builder.rosterModule, this.rosterActionProvider));
    this.teamRosterActivityMembersInjector = TeamRosterActivity_MembersInjector.create(this.atBatAppCompactActivityMembersInjector, this.getOverrideStringsProvider, this.getAppIndexDispatcherGenericProvider, this.provideActionProvider);
  }

  @Override
  public void inject(TeamRosterActivity teamRosterActivity) {
    teamRosterActivityMembersInjector.injectMembers(teamRosterActivity);
  }

  public static final class Builder {
      private ApplicationComponent applicationComponent;
      RosterModule rosterModule;

      Builder() {}

      // Accessor used by the component's provider classes.
      static ApplicationComponent access$100(Builder builder) {
          return builder.applicationComponent;
      }

      /**
       * The module is optional and defaults to a new RosterModule, but the application component
       * is required, and a missing one fails here with IllegalStateException.
       */
      public RosterComponent build() {
          if (this.rosterModule == null) {
              this.rosterModule = new RosterModule();
          }
          if (this.applicationComponent == null) {
              throw new IllegalStateException("applicationComponent must be set");
          }
          return new DaggerRosterComponent( this);
      }

      /**
       * Rejects null at once, so build's null check only catches a setter that was never called.
       */
      public Builder applicationComponent(ApplicationComponent applicationComponent) {
          if (applicationComponent == null) {
              throw new NullPointerException("applicationComponent");
          }
          this.applicationComponent = applicationComponent;
          return this;
      }

      public Builder rosterModule(RosterModule rosterModule) {
          if (rosterModule == null) {
              throw new NullPointerException("rosterModule");
          }
          this.rosterModule = rosterModule;
          return this;
      }
  }
}
