/*
 * Supplies the pager's month pages as scoreboard calendar fragments, passing on the year, month
 * and first and last active day it is asked for.
 */
package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brivovex.mobile.android.uicomponents.calendarpager.CalendarPagerAdapter;

/**
 * The months of the scoreboard date picker: a {@link ScoreboardCalendarFragment} for each.
 */
public class ScoreboardDatePickerCalendarPagerAdapter extends CalendarPagerAdapter {

    public ScoreboardDatePickerCalendarPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    /**
     * Each call builds a new fragment from the given month arguments.
     */
    @Override
    protected Fragment makeCalendarFragment(int year, int month, int firstActiveDay, int lastActiveDay) {
        return ScoreboardCalendarFragment.newInstance(year, month, firstActiveDay, lastActiveDay);
    }
}
