package com.brivovex.mobile.android.gameday.dagger.components.teamhome;

import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.teamhome.TeamHomeModule;

public final class DaggerTeamHomeComponent$Builder {
    TeamHomeModule teamHomeModule;
    private ApplicationComponent applicationComponent;

    DaggerTeamHomeComponent$Builder() {
    }

    // Accessor used by the component's provider classes
    static ApplicationComponent access$100(DaggerTeamHomeComponent$Builder builder) {
      return builder.applicationComponent;
    }

    public TeamHomeComponent build() {
      if (teamHomeModule == null) {
        this.teamHomeModule = new TeamHomeModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerTeamHomeComponent(this);
    }

    public DaggerTeamHomeComponent$Builder teamHomeModule(TeamHomeModule teamHomeModule) {
      if (teamHomeModule == null) {
        throw new NullPointerException("teamHomeModule");
      }
      this.teamHomeModule = teamHomeModule;
      return this;
    }

    public DaggerTeamHomeComponent$Builder applicationComponent(ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
