/*
 * Runs NewsFilterInteractorImpl against a local mock web server, with a cached extras file
 * deciding whether postseason series are loaded. The dispatcher records each requested path,
 * serves the series index for /postseason/teams.json and answers 404 for anything else. The
 * listener records every callback, so a test can count how many times the team list was delivered
 * and what came with it. The real team helper from the Dagger component supplies the club list.
 */
package com.brivovex.mobile.android.gameday.news.interactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.core.content.ContentApi;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.models.SeriesModel;
import com.brivovex.mobile.android.gameday.news.presenters.NewsFilterDataLoadedListener;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;

import java.io.FileOutputStream;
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
public class NewsFilterInteractorImplTest {

    /**
     * There are three index entries: an enabled World Series with a series URL and a feed, an
     * enabled NLCS whose only feed is an empty string, and a disabled ALDS. Exactly one series is
     * expected to reach the listener.
     */
    private static final String SERIES = "{\"newsIndexes\": {\"newsIndex\": ["
            + "{\"enabled\": {\"__text__\": \"true\"}, \"seriesName\": {\"__text__\": \"World Series\"}, \"seriesType\": {\"__text__\": \"WS\"},"
            + " \"seriesUrl\": {\"__text__\": \"http://localhost/news/ws/tabs.json\"}, \"newsFeeds\": {\"newsFeed\": {\"__text__\": \"http://localhost/news/ws/1.json\"}}},"
            + "{\"enabled\": {\"__text__\": \"true\"}, \"seriesName\": {\"__text__\": \"NLCS\"}, \"seriesType\": {\"__text__\": \"LCS\"},"
            + " \"newsFeeds\": {\"newsFeed\": {\"__text__\": \"\"}}},"
            + "{\"enabled\": {\"__text__\": \"false\"}, \"seriesName\": {\"__text__\": \"ALDS\"}, \"seriesType\": {\"__text__\": \"DS\"},"
            + " \"newsFeeds\": {\"newsFeed\": {\"__text__\": \"http://localhost/news/alds/1.json\"}}}]}}";

    /**
     * One element is added per listener callback, so the outer size is the number of deliveries.
     */
    private final List<List<TeamModel>> shownTeams = new ArrayList<>();
    private final List<List<SeriesModel>> shownSeries = new ArrayList<>();
    /**
     * Paths the mock server was asked for, in arrival order.
     */
    private final List<String> asked = new ArrayList<>();
    private MockWebServer server;
    private NewsFilterInteractorImpl interactor;

    private final NewsFilterDataLoadedListener listener = new NewsFilterDataLoadedListener() {
        public void onNewsFilterDataLoaded(List<TeamModel> teamModels, List<SeriesModel> postseasonFilters) {
            shownTeams.add(teamModels);
            shownSeries.add(postseasonFilters);
        }
    };

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                return "/postseason/teams.json".equals(request.getPath())
                        ? new MockResponse().setBody(SERIES) : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Redirects the "default" data request base to the mock server, so requests made under
        // that name reach the dispatcher.
        DataRequestFactory.overloadURL("default", server.url("/").toString());
        OverrideStrings strings = new OverrideStrings(context, context.getResources(), "en", "es");
        interactor = new NewsFilterInteractorImpl(context, strings, DaggerInjector.getInstance().getComponent().getTeamHelper(),
                new ContentApi(context, strings));
    }

    @After
    public void tearDown() throws Exception {
        // Cancel comes before shutdown, so the interactor is told to stop before its server goes
        // away.
        interactor.onCancel();
        server.shutdown();
    }

    /**
     * Writes extras.json to app-private storage with showPostseasonNewsIndex set to the given
     * value. It then clears the data cache so the next read sees the new file rather than a cached
     * copy.
     */
    private static void keepExtras(boolean postseasonNewsIndex) throws Exception {
        FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("extras.json", Context.MODE_PRIVATE);
        out.write(("{\"extras\": {\"showPostseasonNewsIndex\": {\"__text__\": \"" + postseasonNewsIndex + "\"}}}").getBytes("UTF-8"));
        out.close();
        DataCacher.getInstance().clearCache();
    }

    @Test
    public void inThePostseasonTheSeriesWithFeedsFollowTheLeagueAfterTheTeamsAreShown() throws Exception {
        keepExtras(true);

        interactor.onFetchNewsFilterData(listener);
        // Polls up to 500 times, idling the main looper and sleeping 10 ms each time, about five
        // seconds in all, until two deliveries arrive. Results posted to the main looper only
        // reach the listener when it is idled.
        for (int i = 0; i < 500 && shownTeams.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(2, shownTeams.size());
        // The first delivery comes before the series load, with the teams but a null series list.
        assertNull(shownSeries.get(0));
        assertEquals("mlb", shownTeams.get(0).get(0)._clubId);
        // The first entry is the league-wide "mlb" filter, and 30 clubs follow it.
        assertEquals(30, shownTeams.get(0).size() - 1);
        assertEquals(1, shownSeries.get(1).size());
        // In the second delivery the World Series is inserted as a team model right after the
        // league entry, with its series URL in the club id field. That makes 31 entries after the
        // league one.
        TeamModel worldSeries = shownTeams.get(1).get(1);
        assertEquals("World Series", worldSeries._teamName);
        assertEquals("http://localhost/news/ws/tabs.json", worldSeries._clubId);
        assertEquals(31, shownTeams.get(1).size() - 1);
    }

    @Test
    public void outsideThePostseasonOnlyTheLeagueAndTheTeamsAreShown() throws Exception {
        keepExtras(false);

        interactor.onFetchNewsFilterData(listener);
        // Only one delivery is expected here, so a fixed wait and a single idle are used instead
        // of polling.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shownTeams.size());
        assertEquals(31, shownTeams.get(0).size());
        // With the extras flag false, the postseason index is never requested.
        assertEquals(false, asked.contains("/postseason/teams.json"));
    }
}
