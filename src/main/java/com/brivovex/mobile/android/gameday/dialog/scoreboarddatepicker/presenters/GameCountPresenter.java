/*
 * Contract for the presenter of a game-count calendar: it requests counts for a date span and
 * receives them, or an error, for its view.
 */
package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters;

import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.GameCountCalendarView;
import com.brivovex.mobile.android.gameday.models.GameCountDay;

import java.util.List;

public interface GameCountPresenter {

    void destroy();

    void fetchGameCount(int year, int startDate, int endDate);

    void init(GameCountCalendarView view);

    void pause();

    void setDays(List<GameCountDay> days);

    void setError(Throwable e);
}
