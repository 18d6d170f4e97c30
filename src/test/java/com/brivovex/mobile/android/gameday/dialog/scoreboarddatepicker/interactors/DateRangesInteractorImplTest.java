/*
 * Drives the scoreboard date picker's range presenter and interactor against a local MockWebServer
 * and records what reaches a stub view. The setup points the "default" data URL at the mock server
 * and sends both the IO and main-thread schedulers to Schedulers.immediate. Because of that, the
 * whole fetch runs inside init, and the assertions can read the view's fields right after
 * openPicker returns. The tests cover sorting and filtering of fetched ranges, the fallback to
 * ranges saved by an earlier open, and the fallback to the bundled season when neither is
 * available.
 */
package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.interactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters.DateRangesPresenterImpl;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.views.DateRangesView;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.uicomponents.calendarpager.DateRange;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class DateRangesInteractorImplTest {

    private MockWebServer server;
    /**
     * Last values handed to the view; each test reads them after openPicker, so a stale value
     * would hide a missing call.
     */
    private DateRange[] shownRanges;
    private Throwable shownError;

    private final DateRangesView view = new DateRangesView() {
        @Override
        public void setDateRanges(DateRange... dateRanges) {
            shownRanges = dateRanges;
        }

        @Override
        public void setError(Throwable e) {
            shownError = e;
        }
    };

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The context provider and the request factory must both be set before the URL is
        // overloaded, since overloadURL acts on the factory installed here.
        ContextProvider.setContext(context);
        server = new MockWebServer();
        server.start();
        DataRequestFactory.setDataRequestFactory(new DataRequestFactory(context, new EnvironmentConfiguration(context)));
        DataRequestFactory.overloadURL("default", server.url("/").toString());

        // Without these hooks the fetch would finish on a background thread after the assertions
        // had already run.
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
        // AndroidSchedulers caches its main-thread scheduler, so it is reset after the hook is
        // registered, making the hook's immediate scheduler take effect.
        AndroidSchedulers.reset();
    }

    @After
    public void tearDown() throws Exception {
        // Hooks are global state, so they are undone here; otherwise later tests would inherit the
        // immediate schedulers.
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        server.shutdown();
    }

    private void openPicker() {
        // A new presenter and interactor each time, so the only state a second open shares with
        // the first is whatever was saved between them.
        new DateRangesPresenterImpl(new DateRangesInteractorImpl()).init(view);
    }

    @Test
    public void thePickerShowsTheFetchedRangesInOrder() throws Exception {
        // The feed lists the later range first; the view is expected to get them sorted by start
        // date, April before October.
        server.enqueue(new MockResponse().setBody("{\"ranges\": ["
                + "{\"start\": \"2016/10/04\", \"end\": \"2016/11/02\"},"
                + "{\"start\": \"2016/04/03\", \"end\": \"2016/10/02\"}]}"));

        openPicker();

        // The ranges feed is requested with a version query parameter; only the prefix is checked,
        // so its value may change.
        assertTrue(server.takeRequest().getPath().startsWith("/config/ranges.json?version="));
        assertNull(shownError);
        assertEquals(2, shownRanges.length);
        assertEquals(new LocalDate(2016, 4, 3), shownRanges[0].getStart());
        assertEquals(new LocalDate(2016, 10, 2), shownRanges[0].getEnd());
        assertEquals(new LocalDate(2016, 10, 4), shownRanges[1].getStart());
    }

    @Test
    public void aRangeThatCannotBeReadIsLeftOut() {
        // The first range ends before it starts (November 2 to October 4), the second has an
        // unparsable start; both are dropped, leaving only the 2017 range.
        server.enqueue(new MockResponse().setBody("{\"ranges\": ["
                + "{\"start\": \"2016/11/02\", \"end\": \"2016/10/04\"},"
                + "{\"start\": \"not a date\", \"end\": \"2016/10/02\"},"
                + "{\"start\": \"2017/02/24\", \"end\": \"2017/04/01\"}]}"));

        openPicker();

        assertEquals(1, shownRanges.length);
        assertEquals(new LocalDate(2017, 2, 24), shownRanges[0].getStart());
    }

    @Test
    public void withoutTheFeedTheRangesSavedLastAreShown() {
        // This first open succeeds, and its single range is what the second open is expected to
        // fall back to.
        server.enqueue(new MockResponse().setBody("{\"ranges\": [{\"start\": \"2016/04/03\", \"end\": \"2016/10/02\"}]}"));
        openPicker();
        // Each queued response answers one request; four 500s keep the feed unavailable for this
        // open.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        // Cleared so that the assertions below can only see ranges delivered by the second open.
        shownRanges = null;

        openPicker();

        // A fallback is expected to reach the view as ranges, not as an error.
        assertNull(shownError);
        assertEquals(1, shownRanges.length);
        assertEquals(new LocalDate(2016, 10, 2), shownRanges[0].getEnd());
    }

    @Test
    public void withNeitherFeedNorSavedRangesTheBundledSeasonIsShown() {
        // No successful open comes first, so there are no saved ranges to fall back to.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }

        openPicker();

        assertNull(shownError);
        // Only the first start and the last end of the bundled season are checked, February 24 to
        // November 3, 2016, whatever lies between.
        assertEquals(new LocalDate(2016, 2, 24), shownRanges[0].getStart());
        assertEquals(new LocalDate(2016, 11, 3), shownRanges[shownRanges.length - 1].getEnd());
    }
}
