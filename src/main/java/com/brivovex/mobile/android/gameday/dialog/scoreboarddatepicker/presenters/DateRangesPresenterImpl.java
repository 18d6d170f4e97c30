/*
 * Passes calendar date ranges from a DateRangesInteractor to a DateRangesView. init stores the
 * view and starts the fetch, passing this presenter so the interactor can call setDateRanges or
 * setError. destroy is passed on to the interactor, and pause and resume do nothing.
 */
package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters;

import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.interactors.DateRangesInteractor;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.DateRangesView;
import com.brivovex.mobile.android.uicomponents.calendarpager.DateRange;

import java.util.List;

import javax.inject.Inject;

public class DateRangesPresenterImpl implements DateRangesPresenter {

    @Inject
    public DateRangesPresenterImpl(final DateRangesInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void destroy() {
        interactor.destroy();
    }

    @Override
    public void init(final DateRangesView view) {
        // The view is stored before the fetch starts because both result callbacks write to it.
        this.view = view;
        interactor.fetchCalendarRanges(this);
    }

    @Override
    public void pause() {

    }

    public void resume() {

    }

    public void setDateRanges(final List<DateRange> dateRanges) {
        // toArray with a presized array fills that array, so the view gets exactly the list's
        // ranges in order, or an empty array for an empty list.
        view.setDateRanges(dateRanges.toArray(new DateRange[dateRanges.size()]));
    }

    public void setError(final Throwable e) {
        view.setError(e);
    }

    private DateRangesInteractor interactor;
    private DateRangesView view;
}
