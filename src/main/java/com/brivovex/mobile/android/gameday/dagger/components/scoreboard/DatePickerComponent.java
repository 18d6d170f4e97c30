/*
 * Declares a fragment-scoped component that fills both the date picker and the calendar fragments
 * from DatePickerModule and ApplicationComponent. Any binding with the same scope is kept once per
 * component instance, so both fragments injected by one instance share it.
 */
package com.brivovex.mobile.android.gameday.dagger.components.scoreboard;

import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.scoreboard.DatePickerModule;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.ScoreboardCalendarFragment;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.ScoreboardDatePickerFragment;

import dagger.Component;

@FragmentScope
@Component(dependencies = ApplicationComponent.class, modules = DatePickerModule.class)
public interface DatePickerComponent {
    void inject(ScoreboardDatePickerFragment fragment);
    void inject(ScoreboardCalendarFragment fragment);
}
