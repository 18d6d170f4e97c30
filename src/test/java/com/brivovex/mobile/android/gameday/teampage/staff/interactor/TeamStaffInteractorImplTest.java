/*
 * Runs the staff interactor against a mock HTTP server through both of its entry points: the
 * listener-based `fetchTeamStaff` and the observable from `getTeamStaff`. setUp registers the
 * context, installs a fresh DataRequestFactory and then redirects its "default" URL to the server.
 * The result is a map from staff type to members, and the tests check the order of the groups, the
 * order of members within a group, which groups are left out and how a failed fetch is reported.
 */
package com.brivovex.mobile.android.gameday.teampage.staff.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brivovex.mobile.android.gameday.teampage.staff.model.TeamStaff;
import com.brivovex.mobile.android.gameday.teampage.staff.model.TeamStaff.TeamStaffType;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeamStaffInteractorImplTest {

    /**
     * Four members in feed order: a coach, a trainer, a manager whose type is capitalised, and a
     * second coach. The first test expects the manager in MANAGER, the trainer in STAFF and both
     * coaches in COACH.
     */
    private static final String STAFF = "{\"staff\": ["
            + "{\"name\": \"Dana Lee\", \"title\": \"Bench Coach\", \"jersey_number\": \"12\", \"type\": \"coach\"},"
            + "{\"name\": \"Pat Moss\", \"title\": \"Trainer\", \"type\": \"trainer\"},"
            + "{\"name\": \"Sam Ortiz\", \"title\": \"Manager\", \"jersey_number\": \"9\", \"type\": \"Manager\"},"
            + "{\"name\": \"Kim Diaz\", \"title\": \"Pitching Coach\", \"type\": \"coach\"}]}";

    private MockWebServer server;
    private TeamStaffInteractorImpl interactor;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextProvider.setContext(context);
        server = new MockWebServer();
        server.start();
        // The factory is installed before overloadURL, so the URL override applies to this new
        // instance rather than a previous one.
        DataRequestFactory.setDataRequestFactory(new DataRequestFactory(context, new EnvironmentConfiguration(context)));
        DataRequestFactory.overloadURL("default", server.url("/").toString());
        interactor = new TeamStaffInteractorImpl(context);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theTeamsStaffIsFetchedAndHandedOverByGroup() throws Exception {
        server.enqueue(new MockResponse().setBody(STAFF));
        RecordingListener listener = new RecordingListener();

        interactor.fetchTeamStaff("111", listener);
        // The listener is called on the main looper, so the test has to idle that looper until a
        // callback arrives.
        listener.await();

        assertEquals("/teams/111/staff.json", server.takeRequest().getPath());
        assertNull(listener.error);
        // The key set is copied into a list to check the map's iteration order: MANAGER, COACH,
        // STAFF, even though a coach comes first in the feed.
        List<TeamStaffType> groups = new ArrayList<>(listener.staff.keySet());
        assertEquals(TeamStaffType.MANAGER, groups.get(0));
        assertEquals(TeamStaffType.COACH, groups.get(1));
        assertEquals(TeamStaffType.STAFF, groups.get(2));
        assertEquals("Sam Ortiz", listener.staff.get(TeamStaffType.MANAGER).get(0).getName());
        // Within a group, members keep feed order: Dana Lee comes before Kim Diaz.
        assertEquals("Dana Lee", listener.staff.get(TeamStaffType.COACH).get(0).getName());
        assertEquals("Kim Diaz", listener.staff.get(TeamStaffType.COACH).get(1).getName());
        assertEquals("Trainer", listener.staff.get(TeamStaffType.STAFF).get(0).getTitle());
    }

    @Test
    public void groupsWithoutMembersAreLeftOut() throws Exception {
        // The two responses are served in queue order: the request for team 111 gets a single
        // coach, and the request for 112 gets a body with no staff array at all.
        server.enqueue(new MockResponse().setBody("{\"staff\": [{\"name\": \"Kim Diaz\", \"type\": \"coach\"}]}"));
        server.enqueue(new MockResponse().setBody("{}"));

        // toBlocking().single() blocks the test thread until the observable emits, and it fails
        // unless exactly one map is emitted.
        Map<TeamStaffType, List<TeamStaff>> staff = interactor.getTeamStaff("111").toBlocking().single();
        Map<TeamStaffType, List<TeamStaff>> none = interactor.getTeamStaff("112").toBlocking().single();

        // Only COACH is a key; the MANAGER and STAFF groups have no members and do not appear.
        assertEquals(1, staff.size());
        assertEquals(1, staff.get(TeamStaffType.COACH).size());
        assertTrue(none.isEmpty());
    }

    @Test
    public void aFailedFetchIsHandedOverAsAnError() throws Exception {
        // Three failing responses are queued so that a repeated request for the same data also
        // gets a 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        RecordingListener listener = new RecordingListener();

        interactor.fetchTeamStaff("111", listener);
        listener.await();

        assertNotNull(listener.error);
        // Only the error callback ran, so the staff map was never set.
        assertNull(listener.staff);
    }

    /**
     * Stores whichever callback fires and sets `called`, which ends the wait in `await`.
     */
    private static class RecordingListener implements TeamStaffInteractor.OnTeamStaffListener {
        Map<TeamStaffType, List<TeamStaff>> staff;
        Throwable error;
        boolean called;

        @Override
        public void onTeamStaffLoaded(Map<TeamStaffType, List<TeamStaff>> teamStaffMap) {
            staff = teamStaffMap;
            called = true;
        }

        @Override
        public void onTeamStaffError(Throwable e) {
            error = e;
            called = true;
        }

        // the answer comes on the main thread once the fetch on its own thread is done
        void await() throws InterruptedException {
            // Up to 500 passes of a 10 ms sleep followed by a main-looper idle; the assertion
            // after the loop turns a timeout into a failure with a message.
            for (int i = 0; i < 500 && !called; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("the listener was not called", called);
        }
    }
}
