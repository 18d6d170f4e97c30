/*
 * Drives the depth chart presenter against a local mock HTTP server and records each view callback
 * as a short string in `shown`, so a test can compare the whole sequence of calls in order. setUp
 * points the "default" request URL at the server, clears the shared cache and builds the presenter
 * on a real interactor and content API. Each test starts the presenter, waits with `await` until
 * enough callbacks are recorded, then checks the request path and the recorded sequence.
 */
package com.brivovex.mobile.android.gameday.teampage.presenters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brivovex.mobile.android.gameday.core.content.ContentApi;
import com.brivovex.mobile.android.gameday.models.DepthChartModel;
import com.brivovex.mobile.android.gameday.teampage.interactors.DepthChartInteractorImpl;
import com.brivovex.mobile.android.gameday.teampage.models.DepthChartPosition;
import com.brivovex.mobile.android.gameday.teampage.mvpviews.DepthChartView;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;
import com.calvetra.config.strings.OverrideStrings;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DepthChartPresenterImplTest {

    /**
     * Two entries: one with only a player and position, and one with a status code, status and
     * note. The first test expects this body to give one position group, one unavailable player
     * and one note.
     */
    private static final String CHART = "{\"depth_chart\": ["
            + "{\"player\": \"Ace\", \"position\": \"Starting Pitchers\"},"
            + "{\"player\": \"Hurt\", \"position\": \"C\", \"status_code\": \"D15\", \"status\": \"15-day DL\", \"note\": \"Knee\"}]}";

    private MockWebServer server;
    private DepthChartPresenterImpl presenter;
    private final List<String> shown = new ArrayList<>();
    /**
     * Volatile because MockWebServer's dispatcher reads it on the server's thread while the test
     * thread flips it between the two fetches.
     */
    private volatile boolean up;

    /**
     * Each callback appends its name and the list size, so the assertions check both which calls
     * arrived and their order.
     */
    private final DepthChartView view = new DepthChartView() {
        public void setGrouped(List<DepthChartPosition> grouped) { shown.add("grouped " + grouped.size()); }
        public void setNotes(List<DepthChartModel> notes) { shown.add("notes " + notes.size()); }
        public void setUnavailable(List<DepthChartModel> unavailable) { shown.add("unavailable " + unavailable.size()); }
        public void showContent() { shown.add("content"); }
        public void showError(String message) { shown.add("error " + message); }
        public void showLoading() { shown.add("loading"); }
    };

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        // DataCacher is a process-wide singleton, so it is cleared to keep state from an earlier
        // test from carrying over into this one.
        DataCacher.getInstance().clearCache();
        // Redirects the "default" base URL to the mock server, so the asserted request path is
        // relative to the server root.
        DataRequestFactory.overloadURL("default", server.url("/").toString());
        OverrideStrings strings = new OverrideStrings(context, context.getResources(), "en", "es");
        presenter = new DepthChartPresenterImpl(new DepthChartInteractorImpl(new ContentApi(context, strings)), strings);
    }

    @After
    public void tearDown() throws Exception {
        // The presenter is destroyed before the server is shut down.
        presenter.destroy();
        server.shutdown();
    }

    @Test
    public void theTeamsDepthChartIsShown() throws Exception {
        server.enqueue(new MockResponse().setBody(CHART));

        presenter.init(view, "111");
        // `await` returns as soon as four or more callbacks are recorded, or after its polling
        // limit.
        await(4);

        // The team id passed to init appears in the request path.
        assertEquals("/teams/111/depthchart.json", server.takeRequest().getPath());
        // Each of the three setters is followed by its own showContent call.
        assertEquals("[grouped 1, content, unavailable 1, content, notes 1, content]", shown.toString());
    }

    @Test
    public void aFailedFetchShowsTheErrorAndRefreshTriesAgain() throws Exception {
        // The dispatcher decides per request from `up`, so the same server first fails with 500
        // and then serves the chart.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return up ? new MockResponse().setBody(CHART) : new MockResponse().setResponseCode(500);
            }
        });
        presenter.init(view, "111");
        await(1);
        assertEquals("[error Unable to load data]", shown.toString());

        shown.clear();
        up = true;
        // After refresh the sequence is expected to begin with loading and end with content; the
        // seven events waited for are loading plus the six seen on a successful load.
        presenter.refresh();
        await(7);
        assertEquals("loading", shown.get(0));
        assertEquals("content", shown.get(shown.size() - 1));
    }

    /**
     * Polls at most 500 times with a 10 ms sleep, about five seconds in all. Each pass idles the
     * main looper so callbacks posted to it run. On timeout it returns silently and the following
     * assertions fail instead.
     */
    private void await(int events) throws InterruptedException {
        for (int i = 0; i < 500 && shown.size() < events; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
