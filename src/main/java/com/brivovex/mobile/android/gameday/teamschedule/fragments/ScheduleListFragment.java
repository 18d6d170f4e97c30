/*
 * List version of ScheduleFragment: each pager page is a ScheduleListChildFragment for one month,
 * and injection uses a list-specific component built on the application component.
 */
package com.brivovex.mobile.android.gameday.teamschedule.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivovex.mobile.android.gameday.dagger.components.teamschedule.DaggerScheduleListComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dagger.modules.teamschedule.ScheduleListModule;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.google.android.gms.appindexing.Action;

import javax.inject.Inject;

import org.joda.time.LocalDate;

public class ScheduleListFragment extends ScheduleFragment {

    @Inject ActionProvider actionProvider;

    @Override
    protected void injectDaggerMembers() {
        DaggerScheduleListComponent.builder()
                .applicationComponent(DaggerInjector.getInstance().getComponent())
                .scheduleListModule(new ScheduleListModule())
                .build()
                .inject(this);
    }

    /**
     * The month goes in the "currentDate" argument, which the child reads in onActivityCreated;
     * arguments are kept when the framework recreates the fragment.
     */
    @Override
    public Fragment getScheduleFragment(LocalDate calendarDate) {
        ScheduleListChildFragment scheduleList = new ScheduleListChildFragment();
        Bundle scheduleBundle = new Bundle();
        scheduleBundle.putSerializable("currentDate", calendarDate);
        scheduleList.setArguments(scheduleBundle);
        return scheduleList;
    }

    /**
     * Uses the current team and the pager's selected month; onResume starts dispatching this
     * action.
     */
    @Override
    protected Action getAppIndexAction() {
        return actionProvider.getAction(listener.getCurrentTeam(), selectedCalendarDate);
    }
}
