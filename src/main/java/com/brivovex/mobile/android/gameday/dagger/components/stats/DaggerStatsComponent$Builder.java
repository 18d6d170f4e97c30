package com.brivovex.mobile.android.gameday.dagger.components.stats;

import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.stats.StatsModule;

public final class DaggerStatsComponent$Builder {
    StatsModule statsModule;
    private ApplicationComponent applicationComponent;

    DaggerStatsComponent$Builder() {
    }

    // Accessor used by the component's provider classes
    static ApplicationComponent access$100(DaggerStatsComponent$Builder builder) {
      return builder.applicationComponent;
    }

    public StatsComponent build() {
      if (statsModule == null) {
        this.statsModule = new StatsModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerStatsComponent(this);
    }

    public DaggerStatsComponent$Builder statsModule(StatsModule statsModule) {
      if (statsModule == null) {
        throw new NullPointerException("statsModule");
      }
      this.statsModule = statsModule;
      return this;
    }

    public DaggerStatsComponent$Builder applicationComponent(ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
