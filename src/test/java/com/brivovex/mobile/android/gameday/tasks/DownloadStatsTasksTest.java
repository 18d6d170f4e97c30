/*
 * Checks the stats download tasks end to end against a local mock HTTP server: each task turns a
 * parameter map into a request path, fetches it, and hands the result, the error or the
 * cancellation to a recording callback. The request factory is pointed at the server before every
 * test, so the path the server records shows exactly which feed and query the task built. Tasks
 * run their background step on the calling thread, and their results reach the callback only after
 * the main looper is idled, so every test starts the task, idles the looper, then asserts.
 */
package com.brivovex.mobile.android.gameday.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brivovex.mobile.android.gameday.models.StatsType;
import com.brivovex.mobile.android.gameday.parsers.StatsCategoryParser;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadStatsTasksTest {

    /**
     * Runs each command on the calling thread, so the background step, including the HTTP call,
     * finishes inside executeOnExecutor and requests reach the server in the order the tasks were
     * started.
     */
    private static final Executor NOW = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    /**
     * Collects whatever reaches the callback, in arrival order: the parsed result, the exception,
     * or the marker string for a cancellation, so one list shows both how many callbacks ran and
     * of which kind.
     */
    private final List<Object> answers = new ArrayList<Object>();
    private final OnResponse callback = new OnResponse() {
        @Override
        public void success(Object o, Map<?, ?> params) {
            answers.add(o);
        }

        @Override
        public void failure(Exception e, Map<?, ?> params) {
            answers.add(e);
        }

        @Override
        public void onCancel() {
            answers.add("cancelled");
        }
    };

    private MockWebServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ContextProvider.setContext(context);
        server = new MockWebServer();
        server.start();
        // A fresh factory is installed for each test because it is held statically and would
        // otherwise keep state from an earlier test.
        DataRequestFactory.setDataRequestFactory(new DataRequestFactory(context, new EnvironmentConfiguration(context)));
        // Every request for the "default" host now goes to this test's mock server, which is what
        // lets takeRequest see the built path.
        DataRequestFactory.overloadURL("default", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Keys are the task's input names, not the query names: record_per_page becomes per_page,
     * page_number becomes page and statsCategoryCode becomes category, while the empty league and
     * activeOnly values still appear as league= and active= in the query.
     */
    private static Map<String, String> leaderParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("statsCategoryCode", "hr");
        params.put("mlbLeagueCode", "");
        params.put("gameTypeMLBSeasonCode", "R");
        params.put("year", "2016");
        params.put("record_per_page", "40");
        params.put("page_number", "2");
        params.put("activeOnly", "");
        return params;
    }

    @Test
    public void leadersComeFromTheDataSourceOfTheStatsType() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"leader_hitting_repeater\": {\"leader_hitting_mux\": {\"sort_column\": \"hr\"}}}"));

        new DownloadLeaderStatsTask(StatsType.LEADER_PLAYER_HITTING, callback).executeOnExecutor(NOW, leaderParams());
        // The task posts its outcome to the main looper, so the callback list stays empty until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest request = server.takeRequest();
        // The hitting leader type picks the league hitting leader feed; the query puts season
        // first and the page last, whatever the map's order.
        assertEquals("/stats/stats_leader_hitting_league.json?season=2016&league=&game_type=R&category=hr&active=&per_page=40&page=2",
                request.getPath());
        assertEquals(1, answers.size());
        assertTrue(((JSONObject) answers.get(0)).has("leader_hitting_repeater"));
    }

    @Test
    public void aFailedRequestIsReportedAsAFailure() throws Exception {
        // Three failing responses are queued, so every attempt the request layer makes meets an
        // error rather than an empty queue.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));

        new DownloadLeaderStatsTask(StatsType.LEADER_TEAM_PITCHING, callback).executeOnExecutor(NOW, leaderParams());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertTrue(answers.get(0) instanceof Exception);
        assertTrue(server.takeRequest().getPath().startsWith("/stats/stats_leader_pitching_team.json"));
    }

    @Test
    public void aCancelledTaskReportsOnlyItsCancellation() {
        server.enqueue(new MockResponse().setBody("{}"));

        DownloadLeaderStatsTask task = new DownloadLeaderStatsTask(StatsType.LEADER_PLAYER_HITTING, callback);
        // Cancelled before it starts, the task is expected to give the callback only onCancel and
        // never a success or failure.
        task.cancel(true);
        task.executeOnExecutor(NOW, leaderParams());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals("cancelled", answers.get(0));
    }

    @Test
    public void categoryListsAreSortedByTheFirstCategoryOfTheirKindUnlessAsked() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        StatsCategoryParser categories = new StatsCategoryParser(context);

        // The map is shared by both tasks and changed between them; that is only sound because the
        // synchronous executor has already sent the first request before the second set of keys is
        // added.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mlbLeagueCode", "&league_code='al'");
        params.put("gameTypeMLBSeasonCode", "&game_type='R'");
        params.put("record_per_page", "40");
        params.put("year", "2016");
        // No category or page is given for pitching, so the request is expected to fall back to
        // the era category and page 1.
        new DownloadCategoryStatsTask(StatsType.PLAYER_PITCHING, callback, categories).executeOnExecutor(NOW, params);

        // Given keys override the defaults: the hitting request carries category=hr and page=3.
        params.put("statsCategoryCode", "hr");
        params.put("page_number", "3");
        new DownloadCategoryStatsTask(StatsType.PLAYER_HITTING, callback, categories).executeOnExecutor(NOW, params);
        shadowOf(Looper.getMainLooper()).idle();

        // Requests arrive in start order, so the first recorded path belongs to the pitching task.
        String pitching = server.takeRequest().getPath();
        String batting = server.takeRequest().getPath();
        // Only the season prefix is pinned; the league and game type values passed with their own
        // leading ampersands are not checked.
        assertTrue(pitching, pitching.startsWith("/stats/stats_pitching_league.json?season=2016&"));
        assertTrue(pitching, pitching.contains("&category=era&active=&per_page=40&page=1"));
        assertTrue(batting, batting.contains("&category=hr&active=&per_page=40&page=3"));
        assertEquals(2, answers.size());
    }
}
