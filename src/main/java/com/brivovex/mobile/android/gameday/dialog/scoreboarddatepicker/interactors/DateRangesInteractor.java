package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.interactors;

import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters.DateRangesPresenter;

public interface DateRangesInteractor {

    /**
     * Ends any fetch in progress, so nothing more reaches the presenter.
     */
    void destroy();

    /**
     * Fetches the ranges of days that have scoreboards and hands them, or the error, to the presenter.
     */
    void fetchCalendarRanges(DateRangesPresenter presenter);
}
