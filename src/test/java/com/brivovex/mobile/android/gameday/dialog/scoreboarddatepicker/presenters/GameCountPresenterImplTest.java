package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.interactors.GameCountInteractor;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.GameCountCalendarView;
import com.brivovex.mobile.android.gameday.models.GameCountDay;

import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Test;

public class GameCountPresenterImplTest {

    private int[] fetched;
    private boolean destroyed;
    private List<GameCountDay> shownDays;
    private Throwable shownError;

    private final GameCountInteractor interactor = new GameCountInteractor() {
        @Override
        public void destroy() {
            destroyed = true;
        }

        @Override
        public void fetchGameCounts(int year, int startDate, int endDate, GameCountPresenter presenter) {
            fetched = new int[]{year, startDate, endDate};
            presenter.setDays(Collections.singletonList(new GameCountDay(new LocalDate(2016, 7, 4), 15)));
        }
    };

    private final GameCountCalendarView view = new GameCountCalendarView() {
        @Override
        public void setDays(List<GameCountDay> days) {
            shownDays = days;
        }

        @Override
        public void setError(Throwable e) {
            shownError = e;
        }
    };

    @Test
    public void theMonthShowsTheGameCountsOfItsDays() {
        GameCountPresenterImpl presenter = new GameCountPresenterImpl(interactor);
        presenter.init(view);

        presenter.fetchGameCount(2016, 20160701, 20160731);

        assertArrayEquals(new int[]{2016, 20160701, 20160731}, fetched);
        assertEquals(1, shownDays.size());
        assertEquals(15, shownDays.get(0).getGameCount());
    }

    @Test
    public void anErrorReachesTheViewAndDestroyStopsTheFetch() {
        GameCountPresenterImpl presenter = new GameCountPresenterImpl(interactor);
        presenter.init(view);
        Exception error = new Exception("feed down");

        presenter.setError(error);
        presenter.destroy();

        assertSame(error, shownError);
        assertTrue(destroyed);
    }
}
