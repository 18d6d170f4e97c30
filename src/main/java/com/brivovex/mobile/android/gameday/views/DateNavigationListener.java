package com.brivovex.mobile.android.gameday.views;

import org.joda.time.LocalDate;

/**
 * A {@link DateNavigationHeader.OnDateChangedListener} for listeners that act only once the date has changed.
 */
public abstract class DateNavigationListener implements DateNavigationHeader.OnDateChangedListener {

    /**
     * The header is moving to a new date; listeners of this kind wait for {@link #onDateChanged}.
     */
    @Override
    public void onDateChanging(LocalDate date) {
    }
}
