/*
 * Receives the per-day game counts for the calendar, or the load error.
 */
package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views;

import com.brivovex.mobile.android.gameday.models.GameCountDay;

import java.util.List;

public interface GameCountCalendarView {

    void setDays(List<GameCountDay> days);

    void setError(Throwable e);
}
