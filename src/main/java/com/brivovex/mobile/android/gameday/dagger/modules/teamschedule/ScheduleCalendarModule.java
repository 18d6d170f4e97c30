/*
 * Binds ActionProvider to the schedule calendar's action provider, with one shared instance per
 * fragment component.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.teamschedule;

import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.brivovex.mobile.android.gameday.deeplink.actions.teamschedule.ScheduleCalendarActionProvider;

import dagger.Module;
import dagger.Provides;

@Module
public class ScheduleCalendarModule {
    @FragmentScope
    @Provides
    public ActionProvider provideActionProvider(ScheduleCalendarActionProvider actionProvider) {
        return actionProvider;
    }
}
