/*
 * Reacts to the action bar picker by replacing TeamScheduleActivity's schedule container with a
 * new calendar fragment (position 0) or a new list fragment (position 1). It writes the new
 * fragment and position back into the activity's fields and gives the fragment the activity's
 * stored date.
 */
package com.brivovex.mobile.android.gameday.teamschedule;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleCalendarFragment;
import com.brivovex.mobile.android.gameday.teamschedule.fragments.ScheduleListFragment;

class TeamScheduleNavigationListener implements ActionBar.OnNavigationListener {
    final TeamScheduleActivity activity;

    TeamScheduleNavigationListener(TeamScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Reselecting the current entry, including the initial setSelectedNavigationItem call,
        // keeps the fragment already shown.
        if(this.activity.currentPosition == itemPosition) {
            // Position unchanged, nothing to swap
            return true;
        }
        if(itemPosition == 0) {
            FragmentManager fm = this.activity.getSupportFragmentManager();
            // A new fragment is created on every switch, so it relies on the date set below rather
            // than on any state from the earlier instance.
            this.activity.calendarFragment = new ScheduleCalendarFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.schedule_container, this.activity.calendarFragment, "calendar");
            transaction.commit();
            this.activity.currentPosition = 0;
            // commit only schedules the transaction, so the date is set before the fragment
            // attaches.
            this.activity.calendarFragment.setSelectedCalendarDate(this.activity.calendar);
        } else if (itemPosition == 1) {
            FragmentManager fm = this.activity.getSupportFragmentManager();
            this.activity.listFragment = new ScheduleListFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.schedule_container, this.activity.listFragment, "list");
            transaction.commit();
            this.activity.currentPosition = 1;
            this.activity.listFragment.setSelectedCalendarDate(this.activity.calendar);
        }
        return true;
    }
}
