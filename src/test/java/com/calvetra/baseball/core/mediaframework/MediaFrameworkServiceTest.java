/*
 * Tests the media framework service wired the same way MediaFrameworkModule provides it, sending
 * requests to a MockWebServer. Retrofit is pointed at the mock server with a platform and user
 * agent. The API is wrapped and handed to the service together with a session key manager and a
 * device manager, and both managers share the "mf" preferences. The tests check request paths,
 * query parameters and headers, how the session key is kept across requests and error replies, and
 * that the device id stays stable.
 */
package com.calvetra.baseball.core.mediaframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvetra.baseball.core.DeviceManager;
import com.calvetra.baseball.core.dagger.modules.MediaFrameworkModule;
import com.calvetra.mediaframework.MediaExceptionHandler;
import com.calvetra.mediaframework.MediaFrameworkException;
import com.calvetra.mediaframework.MediaFrameworkService;
import com.calvetra.mediaframework.models.MediaRequest;
import com.calvetra.mediaframework.models.MediaResponse;
import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class MediaFrameworkServiceTest {

    private MockWebServer server;
    private SharedPreferences preferences;
    private MediaFrameworkService service;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The same preferences are read back later by new SessionKeyManager and DeviceManager
        // instances, so anything the service stored there can be checked.
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("mf", Context.MODE_PRIVATE);

        MediaFrameworkModule module = new MediaFrameworkModule();
        // The arguments are base URL, platform and user agent, matched later by the platform query
        // parameter and the User-Agent header.
        MediaFrameworkConfig config = new MediaFrameworkConfig(server.url("/").toString(), "android-phone", "AtBat/16");
        Retrofit retrofit = module.providesRetrofit(new OkHttpClient(), new Gson(), config);
        BaseballMediaFrameworkApiWrapper wrapper =
                new BaseballMediaFrameworkApiWrapper(retrofit.create(BaseballMediaFrameworkApi.class));
        service = module.providesMediaFrameworkService(wrapper, module.providesSessionKeyManager(preferences),
                new MediaExceptionHandler(), new DeviceManager(preferences), config);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void respond(String json) {
        // Each enqueued response answers the next request, in the order they were queued.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    @Test
    public void requestsMediaAndKeepsTheSessionKeyItIsGiven() throws Exception {
        // The first reply carries key-1; the second carries no key at all.
        respond("{\"status_code\": 1, \"session_key\": \"key-1\"}");
        respond("{\"status_code\": 1}");

        MediaResponse response = service.request(new MediaRequest("HTTP_CLOUD_WIRED").setContentId("5678"))
                .toBlocking().single();

        assertEquals(1, response.getStatusCode());
        RecordedRequest first = server.takeRequest();
        // getPath holds the path plus query starting with a slash. Dropping that slash and
        // appending the rest to the server root gives a full URL that HttpUrl can parse for query
        // parameters.
        HttpUrl url = HttpUrl.parse(server.url("/") + first.getPath().substring(1));
        assertEquals("/pubajaxws/bamrest/MediaService2_0/op-findUserVerifiedEvent/v-2.3", url.encodedPath());
        assertEquals("json", url.queryParameter("format"));
        // No key has been stored before the first request, so sessionKey is sent empty rather than
        // left out.
        assertEquals("", url.queryParameter("sessionKey"));
        assertEquals("android-phone", url.queryParameter("platform"));
        assertEquals(new DeviceManager(preferences).getDeviceId(), url.queryParameter("deviceId"));
        assertEquals("HTTP_CLOUD_WIRED", url.queryParameter("playbackScenario"));
        assertEquals("5678", url.queryParameter("contentId"));
        // A field not set on the MediaRequest does not appear as a query parameter at all.
        assertEquals(null, url.queryParameter("eventId"));
        assertEquals("AtBat/16", first.getHeader("User-Agent"));
        // The key from the reply was saved to preferences, so a separate SessionKeyManager can
        // read it.
        assertEquals("key-1", new SessionKeyManager(preferences).getSessionKey());

        service.request(new MediaRequest("HTTP_CLOUD_WIRED").setEventId("14-1")).toBlocking().single();
        HttpUrl second = HttpUrl.parse(server.url("/") + server.takeRequest().getPath().substring(1));
        // The second request sends the key stored from the first reply.
        assertEquals("key-1", second.queryParameter("sessionKey"));
        assertEquals("14-1", second.queryParameter("eventId"));
        // a response without a key keeps the one there is
        assertEquals("key-1", service.getSessionKey());
    }

    @Test
    public void errorStatusIsDeliveredAsAnErrorAfterTheKeyIsKept() {
        // A negative status code along with a message and a new key.
        respond("{\"status_code\": -3000, \"status_message\": \"Invalid credentials\", \"session_key\": \"key-2\"}");

        // materialize turns the error into an onError notification, so single() returns it instead
        // of throwing.
        Throwable error = service.request(new MediaRequest("HTTP_CLOUD_WIRED")).materialize()
                .toBlocking().single().getThrowable();

        assertTrue(error instanceof MediaFrameworkException);
        assertEquals(-3000, ((MediaFrameworkException) error).getStatusCode());
        assertEquals("Invalid credentials", error.getMessage());
        // The key is saved even though the reply is delivered as an error.
        assertEquals("key-2", new SessionKeyManager(preferences).getSessionKey());
    }

    @Test
    public void deviceIdIsMadeOnceForEachInstallation() {
        String id = new DeviceManager(preferences).getDeviceId();

        assertEquals(id, new DeviceManager(preferences).getDeviceId());
        // A different preferences file holds no stored id, so a different one is made.
        assertNotEquals(id, new DeviceManager(RuntimeEnvironment.getApplication()
                .getSharedPreferences("other", Context.MODE_PRIVATE)).getDeviceId());
    }
}
