/*
 * Runs MLBNMFFlow against a local MockWebServer, with a stubbed location fetcher standing in for
 * the device. setUp must set the context before the cache is cleared and the request factory is
 * built, and must point the factory's default URL at the server. The tests check the request the
 * flow sends, how it maps auth and blackout statuses, what happens without a token or a location,
 * and how it reacts to server errors.
 */
package com.brivovex.mobile.android.gameday.mlbn.flows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.location.Address;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceConnectionException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationFetcher;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationOperationData;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;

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
public class MLBNMFFlowTest {

    private MockWebServer server;
    private OverrideStrings overrideStrings;

    /**
     * Both statuses vary between tests; the media URL, irdetoParameters and convivaAttributes stay
     * fixed, so their mapping into the response data can be asserted.
     */
    private static String answer(String authStatus, String blackoutStatus) {
        return "{\"mediaURL\": \"http://cdn.localhost/mlbn/master.m3u8\", \"authStatus\": \"" + authStatus + "\","
                + " \"blackoutStatus\": \"" + blackoutStatus + "\","
                + " \"irdetoParameters\": {\"SessionId\": \"session-7\", \"Ticket\": \"ticket-7\"},"
                + " \"convivaAttributes\": {\"channel\": \"MLBN\"}}";
    }

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextProvider.setContext(context);
        // The shared cache is cleared so one test's answer never stands in for the response
        // another test enqueued.
        DataCacher.getInstance().clearCache();
        overrideStrings = new OverrideStrings(context, context.getResources(), "en", "sp");
        server = new MockWebServer();
        server.start();
        DataRequestFactory.setDataRequestFactory(new DataRequestFactory(context, new EnvironmentConfiguration(context)));
        // Requests keyed "default" go to the mock server's root, so the flow's path
        // /mlbn/mediaframework is served from the queue.
        DataRequestFactory.overloadURL("default", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * A null token is passed through as is. When locationFound is false the fetcher returns null,
     * which the flow must turn into a LocationException.
     */
    private MLBNMFFlow flow(String authToken, final boolean locationFound) {
        MLBNRequestData requestData = new MLBNRequestData();
        requestData.setAuthToken(authToken);
        MLBNMFFlow flow = new MLBNMFFlow(requestData, overrideStrings);
        flow.setLocationFetcher(new LocationFetcher() {
            @Override
            public Address fetchLocation(LocationOperationData operationData) {
                if (!locationFound) {
                    return null;
                }
                Address address = new Address(Locale.US);
                // These coordinates must come back verbatim as the latitude and longitude query
                // parameters.
                address.setLatitude(40.75);
                address.setLongitude(-73.84);
                return address;
            }
        });
        return flow;
    }

    @Test
    public void theStreamIsHandedOutForTheUsersTokenAndLocation() throws Exception {
        server.enqueue(new MockResponse().setBody(answer("successStatus", "successStatus")));

        MLBNMFResponseData response = flow("fingerprint+1", true).executeFlow();

        assertEquals("http://cdn.localhost/mlbn/master.m3u8", response.getMediaUrl());
        assertEquals("session-7", response.getSessionId());
        assertEquals("ticket-7", response.getTicket());
        assertEquals("MLBN", response.getConvivaTrackingMap().get("channel"));
        // The recorded path includes the query. Resolving it against the server gives an HttpUrl
        // with decoded parameters, and "fingerprint+1" must decode with its plus intact, which
        // shows the flow encoded the plus rather than sending it to be read as a space.
        HttpUrl url = server.url(server.takeRequest().getPath());
        assertEquals("/mlbn/mediaframework", url.encodedPath());
        assertEquals("fingerprint+1", url.queryParameter("authToken"));
        assertEquals("40.75", url.queryParameter("latitude"));
        assertEquals("-73.84", url.queryParameter("longitude"));
        assertEquals("ANDROID", url.queryParameter("platform"));
    }

    @Test
    public void noStreamUnlessTheUserIsAuthorizedAndNotBlackedOut() throws Exception {
        server.enqueue(new MockResponse().setBody(answer("notAuthorizedStatus", "successStatus")));
        server.enqueue(new MockResponse().setBody(answer("successStatus", "MLB_NATIONAL_BLACKOUT")));
        // This third answer has success statuses but no mediaURL, and it must still count as
        // unavailable.
        server.enqueue(new MockResponse().setBody("{\"authStatus\": \"successStatus\", \"blackoutStatus\": \"successStatus\"}"));

        // Each pass consumes the next queued answer in order: not authorized, then national
        // blackout, then missing URL.
        for (int i = 0; i < 3; i++) {
            try {
                flow("fingerprint-1", true).executeFlow();
                fail("the stream was handed out");
            } catch (ServiceException e) {
                assertEquals("MLB Network is not available.", e.getUserErrorMessage());
            }
        }
        // Three requests prove that each refusal came from a server answer and not from a check
        // made before asking.
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void withoutTokenOrLocationTheServiceIsNotAsked() throws Exception {
        try {
            // A null token must fail with the user message before any request is made.
            flow(null, true).executeFlow();
            fail("no token, yet a stream");
        } catch (ServiceException e) {
            assertEquals("MLB Network is not available.", e.getUserErrorMessage());
        }
        try {
            flow("fingerprint-1", false).executeFlow();
            fail("no location, yet a stream");
        } catch (LocationException e) {
            // the blackout can't be decided without the user's location
        }
        // Zero requests confirms that both the missing-token and missing-location failures happen
        // before the service is asked.
        assertEquals(0, server.getRequestCount());
    }

    @Test(expected = ServiceConnectionException.class)
    public void anUnreachableServiceFailsTheFlow() throws Exception {
        // Every queued answer is a 500, so whichever of them the flow reads, it gets a server
        // error and must throw ServiceConnectionException.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));

        flow("fingerprint-1", true).executeFlow();
    }
}
