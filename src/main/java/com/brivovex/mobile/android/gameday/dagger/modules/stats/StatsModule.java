/*
 * Binds the general ActionProvider type to StatsActionProvider, so requests for an ActionProvider
 * get the stats one.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.stats;

import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.brivovex.mobile.android.gameday.deeplink.actions.StatsActionProvider;

import dagger.Module;
import dagger.Provides;

@Module
public class StatsModule {
    /**
     * Dagger must construct StatsActionProvider from the graph; one instance is kept per activity
     * component.
     */
    @ActivityScope
    @Provides
    public ActionProvider provideActionProvider(StatsActionProvider actionProvider) {
        return actionProvider;
    }
}
