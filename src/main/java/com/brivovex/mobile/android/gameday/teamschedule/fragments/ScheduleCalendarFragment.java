/*
 * Calendar version of ScheduleFragment: each pager page is a ScheduleCalendarChildFragment for one
 * month, and injection uses a calendar-specific component built on the application component.
 */
package com.brivovex.mobile.android.gameday.teamschedule.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivovex.mobile.android.gameday.dagger.components.teamschedule.DaggerScheduleCalendarComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.teamschedule.ScheduleCalendarModule;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.google.android.gms.appindexing.Action;

import javax.inject.Inject;

import org.joda.time.LocalDate;

public class ScheduleCalendarFragment extends ScheduleFragment {
    @Inject ActionProvider actionProvider;

    @Override
    protected void injectDaggerMembers() {
        DaggerScheduleCalendarComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .scheduleCalendarModule(new ScheduleCalendarModule())
                .build()
                .inject(this);
    }

    /**
     * Passes the month in the "currentDate" argument, which the child reads in onActivityCreated;
     * arguments are kept when the framework recreates the fragment.
     */
    @Override
    public Fragment getScheduleFragment(LocalDate calendarDate) {
        ScheduleCalendarChildFragment calendarChildFragment = new ScheduleCalendarChildFragment();
        Bundle scheduleBundle = new Bundle();
        scheduleBundle.putSerializable("currentDate", calendarDate);
        calendarChildFragment.setArguments(scheduleBundle);
        return calendarChildFragment;
    }

    /**
     * Built from the current team and the month selected in the pager; onResume starts dispatching
     * it.
     */
    @Override
    protected Action getAppIndexAction() {
        return actionProvider.getAction(listener.getCurrentTeam(), selectedCalendarDate);
    }
}
