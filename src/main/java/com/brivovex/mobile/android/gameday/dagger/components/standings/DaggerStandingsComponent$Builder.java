package com.brivovex.mobile.android.gameday.dagger.components.standings;

import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.standings.StandingsModule;

public final class DaggerStandingsComponent$Builder {
    private ApplicationComponent applicationComponent;
    StandingsModule standingsModule;

    DaggerStandingsComponent$Builder() {}

    // Accessor used by the component's provider classes.
    static ApplicationComponent access$100(DaggerStandingsComponent$Builder builder) {
        return builder.applicationComponent;
    }

    public StandingsComponent build() {
        if (this.standingsModule == null) {
            this.standingsModule = new StandingsModule();
        }
        if (this.applicationComponent == null) {
            throw new IllegalStateException("applicationComponent must be set");
        }
        return new DaggerStandingsComponent(this);
    }

    public DaggerStandingsComponent$Builder applicationComponent(ApplicationComponent applicationComponent) {
        if (applicationComponent == null) {
            throw new NullPointerException("applicationComponent");
        }
        this.applicationComponent = applicationComponent;
        return this;
    }

    public DaggerStandingsComponent$Builder standingsModule(StandingsModule standingsModule) {
        if (standingsModule == null) {
            throw new NullPointerException("standingsModule");
        }
        this.standingsModule = standingsModule;
        return this;
    }
}
