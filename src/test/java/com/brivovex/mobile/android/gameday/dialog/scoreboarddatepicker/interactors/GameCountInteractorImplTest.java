/*
 * Checks that the month fetch of the date picker's game counts requests the schedule feed for the
 * given year and date bounds, and that it hands the parsed days to a stub view. The content API
 * comes from the app's Dagger component, and its default URL is pointed at a MockWebServer. The IO
 * and main-thread schedulers are replaced with immediate ones, so the presenter delivers its
 * result before fetch returns. A failed fetch is expected to reach the view as an error, with no
 * days.
 */
package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.interactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters.GameCountPresenterImpl;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.GameCountCalendarView;
import com.brivovex.mobile.android.gameday.models.GameCountDay;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The game counts of a month of the date picker, fetched through the app's content API.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCountInteractorImplTest {

    private MockWebServer server;
    /**
     * Set only by the view callbacks; a test can tell which callback ran by which field is
     * non-null.
     */
    private List<GameCountDay> shownDays;
    private Throwable shownError;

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

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Only the request factory's default URL is redirected; the content API obtained from
        // Dagger is expected to send its requests there.
        DataRequestFactory.overloadURL("default", server.url("/").toString());
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        // Resets the cached main-thread scheduler so that the hook just registered is used.
        AndroidSchedulers.reset();
    }

    @After
    public void tearDown() throws Exception {
        // Undone after each test because the hooks are process-wide.
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        server.shutdown();
    }

    /**
     * init must come before fetchGameCount, since the presenter needs the view to deliver to.
     */
    private void fetch() {
        GameCountPresenterImpl presenter = new GameCountPresenterImpl(
                new GameCountInteractorImpl(DaggerInjector.getInstance().getComponent().getIContentApi()));
        presenter.init(view);
        // The year goes into the request path while the two yyyymmdd integers become the
        // start_date and end_date query values, as the path assertion below shows.
        presenter.fetchGameCount(2016, 20160901, 20160930);
    }

    @Test
    public void theMonthsCountsAreFetchedForItsDays() throws Exception {
        // The entry with the unreadable date is dropped, so one day of the two arrives.
        server.enqueue(new MockResponse().setBody("{\"dates\": [{\"date\": \"2016-09-30\", \"totalGames\": 15},"
                + " {\"date\": \"not a day\", \"totalGames\": 3}]}"));

        fetch();

        assertEquals("/schedule/2016/gamecount.json?start_date=20160901&end_date=20160930", server.takeRequest().getPath());
        assertNull(shownError);
        assertEquals(1, shownDays.size());
        assertEquals(new LocalDate(2016, 9, 30), shownDays.get(0).getDate());
        // totalGames is read as the day's game count.
        assertEquals(15, shownDays.get(0).getGameCount());
    }

    @Test
    public void aFailedFetchReachesTheView() {
        // Four 500 responses, one per request the fetch may send, so no attempt in this fetch
        // succeeds.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }

        fetch();

        // The error path must not also deliver an empty list.
        assertNull(shownDays);
        assertNotNull(shownError);
    }
}
