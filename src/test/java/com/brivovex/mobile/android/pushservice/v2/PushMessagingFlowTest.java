/*
 * Tests PushMessagingFlow against a local MockWebServer that stands in for the push service, under
 * Robolectric. Each setUp resets the shared state the flow reads: the ContextProvider context, a
 * fixed ANDROID_ID, the DataCacher singleton cache, and the DataRequestFactory, whose "default"
 * address is pointed at the mock server. A test enqueues the reply before calling the flow. It
 * then reads the recorded request to check its method, path and body, and finally checks how the
 * reply was parsed or which failure was raised.
 */
package com.brivovex.mobile.android.pushservice.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.provider.Settings;

import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;
import com.brivovex.mobile.android.lib.calvetra_services.util.CalvetraCrypto;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.pushservice.model.Channel;
import com.brivovex.mobile.android.pushservice.model.ChannelEventModel;
import com.brivovex.mobile.android.pushservice.v2.exception.CalvetraDataConnectionException;

import java.util.Collections;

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
public class PushMessagingFlowTest {

    private Context context;
    /**
     * Each test gets a new server, so a reply enqueued by one test never reaches another. Replies
     * are served in the order they were enqueued.
     */
    private MockWebServer server;
    private PushMessagingFlow flow;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ContextProvider.setContext(context);
        // A fixed ANDROID_ID lets the info test compute the expected deviceId from the same
        // string.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // The cache is a singleton that outlives each test instance, so it is emptied before every
        // test.
        DataCacher.getInstance().clearCache();
        server = new MockWebServer();
        server.start();
        DataRequestFactory.setDataRequestFactory(new DataRequestFactory(context, new EnvironmentConfiguration(context)));
        // Routes the "default" endpoint to the mock server's root, so paths such as /push/service
        // and /push/language reach it.
        DataRequestFactory.overloadURL("default", server.url("/").toString());
        flow = new PushMessagingFlow(context, "sender", "key", "campaign");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void infoOfTheDeviceIsAskedAndRead() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"success\": true, \"canceled\": false, \"channels\": [{\"channel\": \"mets_en\", \"events\": [\"start\", \"final\"]}]}"));

        Info info = new Info(flow.getInfo());

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/push/service", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("info", body.getString("request"));
        // The device is sent as the hash of its ANDROID_ID, not as the raw value.
        assertEquals(CalvetraCrypto.hash("0123456789abcdef"), body.getString("deviceId"));
        assertTrue(info.isSuccessful());
        assertEquals(Boolean.FALSE, info.isCanceled());
        Channel channel = info.getChannels().get(0);
        assertEquals("mets_en", channel.getName());
        assertTrue(channel.getEvents().contains("final"));
    }

    @Test
    public void aRegisteredDeviceSubscribesWithItsPushId() throws Exception {
        // The id is stored through a separate PushRegistration, yet the flow sends it as pushId,
        // so the flow reads the stored registration.
        new PushRegistration(context).storeRegistrationId("registration-1");
        server.enqueue(new MockResponse().setBody("{\"success\": true}"));

        JSONObject answer = flow.subscribe(PushMessagingFlow.ACTION_CREATE,
                Collections.singleton(new ChannelEventModel("mets_en").addEvent("final")));

        JSONObject body = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals("create", body.getString("request"));
        assertEquals("registration-1", body.getString("pushId"));
        assertEquals("mets_en", body.getJSONArray("channels").getJSONObject(0).getString("channel"));
        assertTrue(answer.optBoolean("success"));
    }

    @Test
    public void aLanguageSwitchPostsTheFormWithThePushId() throws Exception {
        new PushRegistration(context).storeRegistrationId("registration-1");
        server.enqueue(new MockResponse().setBody("{\"success\": true}"));

        // The arguments are the old language, the new one and the updatePushId flag: the form
        // below shows en sent as oldLang and es as newLang.
        flow.switchLanguage("en", "es", false);

        RecordedRequest request = server.takeRequest();
        assertEquals("/push/language", request.getPath());
        // This endpoint takes a form-encoded body, not JSON. The contiguous substring check also
        // fixes the order of the three fields.
        String form = request.getBody().readUtf8();
        assertTrue(form, form.contains("pushId=registration-1"));
        assertTrue(form, form.contains("newLang=es&oldLang=en&updatePushId=false"));
    }

    @Test
    public void aFailingServiceIsAConnectionError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        try {
            flow.deactiveUser();
            fail();
        } catch (CalvetraDataConnectionException expected) {
            // A 500 reply makes exactly one request, with no retry, before the exception.
            assertEquals(1, server.getRequestCount());
        }
    }

    @Test
    public void anAnswerWithoutSubscriptionHasNoChannels() throws Exception {
        Info info = new Info(new JSONObject("{\"success\": false}"));

        assertFalse(info.isSuccessful());
        // Fields missing from the reply come back as null, not as false or an empty list.
        assertEquals(null, info.isCanceled());
        assertEquals(null, info.getChannels());
    }
}
