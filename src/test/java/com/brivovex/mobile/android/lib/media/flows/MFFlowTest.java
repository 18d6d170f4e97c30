/*
 * Runs MFFlow against canned media-framework JSON served by a MockWebServer, with the request
 * factory's "default" URL pointed at that server. Each flow reports its statuses to a listener
 * that adds them to a shared list. The tests then read both those statuses and the recorded
 * requests. Together they check that a session key from one answer goes out on the next request,
 * and that a fetched location is sent as query parameters. They also check that a home blackout
 * ends the flow without access.
 */
package com.brivovex.mobile.android.lib.media.flows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.location.Address;

import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.FetchLocationOperation;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationFetcher;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationOperationData;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.lib.media.exception.MediaHomeBlackoutException;
import com.brivovex.mobile.android.lib.media.request.MFRequestData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MFFlowTest {

    /**
     * Answer with status_code 1, session key session-2, success for auth and blackout, and media
     * state MEDIA_ON; the flow must report the content as accessible.
     */
    private static final String PLAYABLE = "{\"status_code\": 1, \"session_key\": \"session-2\","
            + " \"user_verified_event\": [{\"user_verified_content\": [{\"content_id\": \"576839583\","
            + "  \"user_verified_media_item\": [{\"url\": \"http://cdn.localhost/master.m3u8\", \"auth_status\": \"successStatus\","
            + "    \"blackout_status\": \"successStatus\", \"media_item\": {\"state\": \"MEDIA_ON\"}}]}]}]}";

    private MockWebServer server;
    private final List<CalvetraFlowStatus> statuses = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextProvider.setContext(context);
        // Clears the shared cache so that session keys or answers from an earlier test cannot
        // reach this one.
        DataCacher.getInstance().clearCache();
        server = new MockWebServer();
        server.start();
        DataRequestFactory.setDataRequestFactory(new DataRequestFactory(context, new EnvironmentConfiguration(context)));
        // Must come after the factory is installed, since it redirects that factory's "default"
        // URL to the server started just above.
        DataRequestFactory.overloadURL("default", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private MFFlow flow(boolean isLocationRequired) {
        MFRequestData request = new MFRequestData();
        request.setContentId("576839583");
        // Only the content id is set on the request; every status the flow reports is added to
        // statuses.
        MFFlow flow = new MFFlow(request, false, isLocationRequired, null);
        flow.setFlowUpdateListener(new CalvetraMediaFlowUpdateListener() {
            @Override
            public void onMediaFlowUpdate(CalvetraFlowStatus status, String source) {
                statuses.add(status);
            }
        });
        return flow;
    }

    private HttpUrl takeUrl() throws InterruptedException {
        // Blocks until the next request arrives and returns them in arrival order; rebuilding a
        // full URL from the path makes its query parameters readable.
        return server.url(server.takeRequest().getPath());
    }

    @Test
    public void theFlowFetchesTheMediaAndKeepsTheSessionForTheNextRequest() throws Exception {
        server.enqueue(new MockResponse().setBody(PLAYABLE));
        // Two answers are queued because two flows each make one request.
        server.enqueue(new MockResponse().setBody(PLAYABLE));

        String url = flow(false).executeFlow().getUserVerifiedEvent().getUserVerifiedContent().getUserVerifiedMediaItem().getUrl();
        flow(false).executeFlow();

        assertEquals("http://cdn.localhost/master.m3u8", url);
        // The first request goes out with an empty sessionKey; the second carries "session-2",
        // taken from the first answer, so the key outlives the flow that got it.
        assertEquals("", takeUrl().queryParameter("sessionKey"));
        assertEquals("session-2", takeUrl().queryParameter("sessionKey"));
        // Without a location step, the first status reported is already the finished, accessible
        // one.
        CalvetraFlowStatus status = statuses.get(0);
        assertTrue(status.isFinished());
        assertTrue(status.canAccessContent());
        assertEquals(FetchMFOperation.STATE_CONTENT_ACCESSIBLE, status.getFlowStep());
    }

    @Test
    public void theFetchedLocationGoesWithTheRequest() throws Exception {
        server.enqueue(new MockResponse().setBody(PLAYABLE));
        MFFlow flow = flow(true);
        // Returns a fixed US address, so the request's latitude, postalCode and country can be
        // checked against it.
        flow.setLocationFetcher(new LocationFetcher() {
            @Override
            public Address fetchLocation(LocationOperationData operationData) {
                Address address = new Address(Locale.US);
                address.setLatitude(40.75);
                address.setLongitude(-73.84);
                address.setPostalCode("11368");
                address.setCountryCode("US");
                return address;
            }
        });

        flow.executeFlow();

        HttpUrl url = takeUrl();
        assertEquals("40.75", url.queryParameter("latitude"));
        assertEquals("11368", url.queryParameter("postalCode"));
        assertEquals("US", url.queryParameter("country"));
        // With location required, the location step is reported first and not finished; access is
        // only granted in the status after it.
        assertEquals(FetchLocationOperation.STATE, statuses.get(0).getFlowStep());
        assertFalse(statuses.get(0).isFinished());
        assertTrue(statuses.get(1).canAccessContent());
    }

    @Test
    public void aBlackoutFinishesTheFlowWithoutAccess() throws Exception {
        // Swaps the success blackout for a list holding MLB_HOME_TEAM_BLACKOUT; the flow must
        // throw MediaHomeBlackoutException for it.
        server.enqueue(new MockResponse().setBody(PLAYABLE.replace("\"blackout_status\": \"successStatus\"",
                "\"blackout_status\": {\"blackedOutStatus\": [\"MLB_HOME_TEAM_BLACKOUT\"]}")));
        try {
            flow(false).executeFlow();
            fail();
        } catch (MediaHomeBlackoutException expected) {
            // The finished, no-access status must already be reported by the time the exception
            // reaches the caller.
            CalvetraFlowStatus status = statuses.get(0);
            assertTrue(status.isFinished());
            assertFalse(status.canAccessContent());
        }
    }
}
