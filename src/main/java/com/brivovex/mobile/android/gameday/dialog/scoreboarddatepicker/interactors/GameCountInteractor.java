package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.interactors;

import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters.GameCountPresenter;

public interface GameCountInteractor {

    /**
     * Ends any fetch in progress, so nothing more reaches the presenter.
     */
    void destroy();

    /**
     * Fetches the number of games of each day from startDate to endDate (yyyyMMdd) and hands
     * them, or the error, to the presenter.
     */
    void fetchGameCounts(int year, int startDate, int endDate, GameCountPresenter presenter);
}
