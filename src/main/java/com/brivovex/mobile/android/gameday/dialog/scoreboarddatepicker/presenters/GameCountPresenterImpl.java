/*
 * Connects a GameCountCalendarView to a GameCountInteractor. Unlike a fetch-on-init presenter,
 * init only stores the view. Loading waits for fetchGameCount, which passes this presenter as the
 * target for the setDays and setError callbacks that forward to the view.
 */
package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters;

import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.interactors.GameCountInteractor;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.GameCountCalendarView;
import com.brivovex.mobile.android.gameday.models.GameCountDay;

import java.util.List;

import javax.inject.Inject;

public class GameCountPresenterImpl implements GameCountPresenter {

    @Inject
    public GameCountPresenterImpl(final GameCountInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void destroy() {
        interactor.destroy();
    }

    @Override
    public void fetchGameCount(final int year, final int startDate, final int endDate) {
        // init must have run first, since the callbacks started here write to the stored view.
        interactor.fetchGameCounts(year, startDate, endDate, this);
    }

    @Override
    public void init(final GameCountCalendarView view) {
        this.view = view;
    }

    @Override
    public void pause() {

    }

    public void resume() {

    }

    public void setDays(final List<GameCountDay> days) {
        view.setDays(days);
    }

    public void setError(final Throwable e) {
        view.setError(e);
    }

    private GameCountInteractor interactor;
    private GameCountCalendarView view;
}
