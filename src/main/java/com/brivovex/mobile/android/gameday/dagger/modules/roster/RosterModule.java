/*
 * Binds the general ActionProvider type to RosterActionProvider, so code that asks for an
 * ActionProvider gets the roster one.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.roster;

import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.brivovex.mobile.android.gameday.deeplink.actions.RosterActionProvider;

import dagger.Module;
import dagger.Provides;

@Module
public class RosterModule {
    /**
     * Dagger must be able to build RosterActionProvider from the graph; the scope keeps one shared
     * instance per activity component.
     */
    @ActivityScope
    @Provides
    public ActionProvider provideActionProvider(RosterActionProvider actionProvider) {
        return actionProvider;
    }
}
