/*
 * Binds ActionProvider to the schedule list's action provider, with one shared instance per
 * fragment component.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.teamschedule;

import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.brivovex.mobile.android.gameday.deeplink.actions.teamschedule.ScheduleListActionProvider;

import dagger.Module;
import dagger.Provides;

@Module
public class ScheduleListModule {
    @FragmentScope
    @Provides
    public ActionProvider provideActionProvider(ScheduleListActionProvider actionProvider) {
        return actionProvider;
    }
}
