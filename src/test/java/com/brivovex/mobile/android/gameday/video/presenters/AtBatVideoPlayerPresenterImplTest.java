/*
 * The extras config is served from a MockWebServer and loaded through the config manager; the
 * presenter is then driven with proxies for its view and interactor. The view proxy records each
 * call as its method name followed by its first argument, so every view call adds two entries to
 * viewCalls. The interactor proxy returns null for every call and records nothing.
 */
package com.brivovex.mobile.android.gameday.video.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adobe.mediacore.ABRControlParameters;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.video.interactors.AtBatVideoPlayerInteractor;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.AtBatVideoPlayerView;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The video player fragments' presenter: a device whose external IP is in a restricted range of the extras is held
 * to the restricted bit rate; a failed stream request reaches the view as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class AtBatVideoPlayerPresenterImplTest {

    private final MockWebServer server = new MockWebServer();
    private final List<Object> viewCalls = new ArrayList<>();
    private AtBatVideoPlayerPresenterImpl presenter;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The default data request base is pointed at the mock server, so the extras refresh below
        // reaches it.
        DataRequestFactory.overloadURL("default", server.url("/").toString());
        // The extras give a restricted bit rate of 800 and two ranges, a /24 block and a single
        // address, both in forms SubnetUtil parses.
        server.enqueue(new MockResponse().setBody("{\"extras\": {\"videoRestrictedIPAddresses\": {"
                + "\"videoBitrateWhenRestricted\": 800, \"iprange\": [{\"name\": \"198.51.100.0/24\"}, {\"name\": \"203.0.113.9\"}]}}}"));
        // The refresh must come after the response is queued, because the server answers requests
        // in the order their responses were enqueued.
        GamedayApplication.getInstance().getConfigManager().refreshExtras(null, true, false);

        AtBatVideoPlayerView view = (AtBatVideoPlayerView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {AtBatVideoPlayerView.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        viewCalls.add(method.getName());
                        // Only the first argument is recorded, which is enough for the
                        // single-argument view calls checked here.
                        viewCalls.add(args[0]);
                        return null;
                    }
                });
        presenter = new AtBatVideoPlayerPresenterImpl(view, (AtBatVideoPlayerInteractor) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {AtBatVideoPlayerInteractor.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                }));
    }

    @After
    public void tearDown() throws Exception {
        // the extras loaded here stay out of the other tests
        DataCacher.getInstance().clearCache();
        server.shutdown();
    }

    @Test
    public void restrictedExternalIpThrottlesTheVideo() throws Exception {
        // The first request must be for the extras config; the query string is cut off before the
        // path is compared.
        assertEquals("/config/extras.json", server.takeRequest().getPath().split("\\?")[0]);

        presenter.successExternalIp("192.0.2.44");
        presenter.externalIpFailure(AtBatVideoPlayerListener.EXTERNAL_IP_FAILURE_STATUS);
        // An address outside both ranges, and a failed lookup, leave the view untouched.
        assertTrue(viewCalls.isEmpty());

        presenter.successExternalIp("198.51.100.23");
        presenter.successExternalIp("203.0.113.9");
        // Two matching addresses, one inside the /24 and one equal to the single-address range,
        // give two calls and so four entries; entries 2 and 3 belong to the second call.
        assertEquals(4, viewCalls.size());
        assertEquals("throttleVideo", viewCalls.get(2));
        ABRControlParameters throttle = (ABRControlParameters) viewCalls.get(3);
        // The initial and the maximum bit rate are both pinned to the configured 800.
        assertEquals(800, throttle.getInitialBitRate());
        assertEquals(800, throttle.getMaxBitRate());
    }

    @Test
    public void failedStreamRequestIsShownAsAnError() {
        // The failure status reaches the view's request-error method as the message of a
        // throwable.
        presenter.failure("This game is blacked out in your area.");

        assertEquals("onMLBNRequestError", viewCalls.get(0));
        assertEquals("This game is blacked out in your area.", ((Throwable) viewCalls.get(1)).getMessage());
    }
}
