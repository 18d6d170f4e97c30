/*
 * Activity-scoped component that depends on ApplicationComponent and takes StatsModule bindings;
 * its only job is filling a StatsByCategoryActivity's injected members through inject().
 */
package com.brivovex.mobile.android.gameday.dagger.components.stats;

import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.stats.StatsModule;
import com.brivovex.mobile.android.gameday.stats.StatsByCategoryActivity;

import dagger.Component;

@ActivityScope
@Component(
        dependencies = ApplicationComponent.class,
        modules = StatsModule.class
)
public interface StatsComponent {
    void inject(StatsByCategoryActivity activity);
}
