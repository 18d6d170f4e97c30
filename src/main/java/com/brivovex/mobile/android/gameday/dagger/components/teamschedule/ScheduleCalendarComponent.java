package com.brivovex.mobile.android.gameday.dagger.components.teamschedule;

import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.teamschedule.ScheduleCalendarModule;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleCalendarFragment;

import dagger.Component;

/**
 * this component defines what modules to use in this component and what fragments to inject
 */
@FragmentScope
@Component(
        modules = ScheduleCalendarModule.class,
        dependencies = ApplicationComponent.class
)
public interface ScheduleCalendarComponent {
    /**
     * Fills the fragment's members from ScheduleCalendarModule and ApplicationComponent. Building
     * the component needs an ApplicationComponent instance.
     */
    void inject(ScheduleCalendarFragment scheduleCalendarFragment);
}
