/*
 * Checks the team schedule download task against a local mock HTTP server, with the request
 * factory redirected to the server before each test. The task takes the team id, a start date and
 * an end date as string arguments, builds the schedule query from them, and reports the parsed
 * feed or an error to a recording callback once the main looper is idled. Both the built path and
 * the kind of failure for bad arguments are pinned here.
 */
package com.brivovex.mobile.android.gameday.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.joda.time.LocalDate;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTeamScheduleTaskTest {

    /**
     * Runs the task's background step on the test thread, so the request is sent before
     * executeOnExecutor returns.
     */
    private static final Executor NOW = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    /**
     * Records each success result or exception in the order the callback receives it.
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
    };

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextProvider.setContext(context);
        server = new MockWebServer();
        server.start();
        DataRequestFactory.setDataRequestFactory(new DataRequestFactory(context, new EnvironmentConfiguration(context)));
        // Redirects the "default" host to this test's server so the schedule request can be
        // inspected.
        DataRequestFactory.overloadURL("default", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theTeamsGamesBetweenTheDatesAreLookedUpForTheSeasonOfTheFirst() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"schedule\": {\"team_id\": \"111\", \"games\": []}}"));
        DownloadTeamScheduleTask task = new DownloadTeamScheduleTask(callback);

        // getDateParam turns each date into the year/month/day form with slashes seen in the path,
        // for example the start becomes 2015/12/28.
        task.executeOnExecutor(NOW, "111", task.getDateParam(new LocalDate(2015, 12, 28)), task.getDateParam(new LocalDate(2016, 1, 11)));
        shadowOf(Looper.getMainLooper()).idle();

        // Season comes from the start date's year, not the end's: the range crosses a new year yet
        // the query says season=2015, and teamid repeats the first argument.
        assertEquals("/teams/schedule.json?season=2015&teamid=111&nlteamid=160&startdate=2015/12/28&enddate=2016/01/11",
                server.takeRequest().getPath());
        assertEquals(1, answers.size());
        assertEquals("111", ((JSONObject) answers.get(0)).getJSONObject("schedule").getString("team_id"));
    }

    @Test
    public void aFailedLookupIsReportedAsAFailure() throws Exception {
        // Three server errors are queued so that any retries of the first lookup also fail.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        DownloadTeamScheduleTask task = new DownloadTeamScheduleTask(callback);

        task.executeOnExecutor(NOW, "111", "2016/04/01", "2016/04/30");
        // Given only a team id, the task is expected to report an IndexOutOfBoundsException
        // through failure instead of throwing, since it indexes date arguments that are not there.
        new DownloadTeamScheduleTask(callback).executeOnExecutor(NOW, "111");
        shadowOf(Looper.getMainLooper()).idle();

        // Both outcomes are posted to the main looper in start order, so the server failure comes
        // first and the missing argument failure second.
        assertEquals(2, answers.size());
        assertTrue(answers.get(0) instanceof Exception);
        assertTrue(answers.get(1) instanceof IndexOutOfBoundsException);
    }
}
