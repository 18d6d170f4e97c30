package com.brivovex.mobile.android.gameday.dagger.components.roster;

import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.roster.RosterModule;

public final class DaggerRosterComponent$Builder {
    private ApplicationComponent applicationComponent;
    RosterModule rosterModule;

    DaggerRosterComponent$Builder() {}

    // Accessor used by the component's provider classes.
    static ApplicationComponent access$100(DaggerRosterComponent$Builder builder) {
        return builder.applicationComponent;
    }

    public RosterComponent build() {
        if (this.rosterModule == null) {
            this.rosterModule = new RosterModule();
        }
        if (this.applicationComponent == null) {
            throw new IllegalStateException("applicationComponent must be set");
        }
        return new DaggerRosterComponent( this);
    }

    public DaggerRosterComponent$Builder applicationComponent(ApplicationComponent applicationComponent) {
        if (applicationComponent == null) {
            throw new NullPointerException("applicationComponent");
        }
        this.applicationComponent = applicationComponent;
        return this;
    }

    public DaggerRosterComponent$Builder rosterModule(RosterModule rosterModule) {
        if (rosterModule == null) {
            throw new NullPointerException("rosterModule");
        }
        this.rosterModule = rosterModule;
        return this;
    }
}
