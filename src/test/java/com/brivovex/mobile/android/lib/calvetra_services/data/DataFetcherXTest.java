/*
 * Exercises the request builder against a local mock HTTP server: caching, forced refresh, HTTP
 * error statuses, JSON parse failure, asynchronous callbacks, and data saved to and read back from
 * local files. setUp wires shared static state: the context provider, an emptied cache, a started
 * server, a new request factory, and then the "default" URL aimed at that server, so the sources
 * used here reach the mock. The server answers with its queued responses in order, so each test
 * enqueues exactly the bodies its fetches should consume.
 */
package com.brivovex.mobile.android.lib.calvetra_services.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.DataFetcherException;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataFetcherXTest {

    private Context context;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ContextProvider.setContext(context);
        // The cache is a shared singleton. Clearing it keeps a response cached by an earlier test
        // from being served in place of this test's queued body.
        DataCacher.getInstance().clearCache();
        server = new MockWebServer();
        server.start();
        // A fresh factory per test resets the request definitions, and the default base URL then
        // points at the mock server's root.
        DataRequestFactory.setDataRequestFactory(new DataRequestFactory(context, new EnvironmentConfiguration(context)));
        DataRequestFactory.overloadURL("default", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Each call builds a new request object for the same source name, so caching is observed
     * across separate request instances.
     */
    private static DataRequest teams() {
        return DataRequestBuilder.request("postseasonteamlist");
    }

    @Test
    public void cachedResponseIsServedUntilARefreshIsForced() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"teams\": 1}"));
        server.enqueue(new MockResponse().setBody("{\"teams\": 2}"));

        // The first fetch consumes body 1 and caches it for 60. The second returns that same
        // object without a network call. forceRefresh bypasses the cache and consumes body 2,
        // which is why the server sees exactly two requests.
        Object first = teams().setCacheExpireTime(60).fetchSync();
        Object cached = teams().setCacheExpireTime(60).fetchSync();
        Object refreshed = teams().setCacheExpireTime(60).forceRefresh().fetchSync();

        assertSame(first, cached);
        assertEquals(2, ((EZJSONObject) refreshed).getInt("teams"));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void uncachedRequestsAlwaysGoToTheServer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"teams\": 1}"));
        server.enqueue(new MockResponse().setBody("{\"teams\": 2}"));

        // Without setCacheExpireTime nothing is cached, so the second fetch reads the second
        // queued body and gets teams 2.
        teams().fetchSync();

        assertEquals(2, ((EZJSONObject) teams().fetchSync()).getInt("teams"));
    }

    @Test
    public void httpErrorsCarryTheirStatus() throws Exception {
        // Both fetches fail: the 404 on the default return type, then the 503 on a string return
        // type. The exception carries the status code and, for the 503, the response body as its
        // message, compared after trimming.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(503).setBody("maintenance"));
        try {
            teams().fetchSync();
            fail();
        } catch (DataFetcherException e) {
            assertEquals(404, e.getStatusCode());
        }
        try {
            teams().setReturnType(DataFetcherX.TYPE_STRING).fetchSync();
            fail();
        } catch (DataFetcherException e) {
            assertEquals(503, e.getStatusCode());
            assertEquals("maintenance", e.getMessage().trim());
        }
    }

    @Test(expected = JSONException.class)
    public void malformedJsonFails() throws Exception {
        // An HTML body run through the default JSON handling surfaces as JSONException, not as a
        // DataFetcherException.
        server.enqueue(new MockResponse().setBody("<html>not json</html>"));
        teams().fetchSync();
    }

    @Test
    public void asyncFetchAnswersTheCallback() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"teams\": 3}"));
        // The latch lets the test thread wait for the callback that fetchAsync delivers. The
        // one-slot array carries the result or the exception out of the anonymous class. A failure
        // would make the cast below fail, and await returning false means no callback came within
        // 10 seconds.
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] answer = new Object[1];

        teams().setCallback(new OnResponse() {
            @Override
            public void success(Object o, Map<?, ?> params) {
                answer[0] = o;
                done.countDown();
            }

            @Override
            public void failure(Exception e, Map<?, ?> params) {
                answer[0] = e;
                done.countDown();
            }
        }).fetchAsync();

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(3, ((EZJSONObject) answer[0]).getInt("teams"));
    }

    @Test
    public void persistedSourceIsReadBackLocally() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ranges\": {\"season\": \"2016\"}}"));

        // forceRefresh makes sure the response comes from the server. The "ranges" source then
        // writes it to ranges.json in the app's files, and fetchLocal reads it back without
        // another request.
        EZJSONObject fetched = (EZJSONObject) DataRequestBuilder.request("ranges").withUrlParam("version", "1").forceRefresh().fetchSync();
        EZJSONObject local = (EZJSONObject) DataRequestBuilder.request("ranges").fetchLocal(context);

        assertTrue(local.isEqual(fetched));
        assertTrue(context.getFileStreamPath("ranges.json").exists());
    }

    @Test
    public void savedDataIsWhatFetchLocalReads() throws Exception {
        EZJSONObject banners = new EZJSONObject("{\"banners\": [{\"id\": 1}]}");

        // save writes the object for the "banners" source and reports success. fetchLocal must
        // return an equal object. The final check against id 2 shows that isEqual compares content
        // instead of always answering true.
        assertTrue(DataRequestBuilder.request("banners").save(banners, context));

        EZJSONObject local = (EZJSONObject) DataRequestBuilder.request("banners").fetchLocal(context);
        assertTrue(local.isEqual(banners));
        assertTrue(!local.isEqual(new EZJSONObject("{\"banners\": [{\"id\": 2}]}")));
    }
}
