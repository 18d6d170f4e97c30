/*
 * A dynamic proxy stands in for the content api. It records each call's arguments under the method
 * name and answers from a map, so a test stages answers, calls the interactor, and then checks the
 * recorded arguments. The interactor runs on the immediate scheduler. The listener turns each
 * callback into a label on a blocking queue, and next() takes one label per request. A method with
 * no staged answer returns null, which is how the tests make the token or playback step fail.
 */
package com.brivovex.mobile.android.gameday.video.interactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNMFResponseData;
import com.brivovex.mobile.android.gameday.video.models.AtBatVideoPlayerModel;
import com.brivovex.mobile.android.gameday.video.presenters.AtBatVideoPlayerListener;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.schedulers.Schedulers;

/**
 * The video player's requests: an MLB.TV stream (its token, then its playback, which may be blacked out), the MLBN
 * stream and the external IP; each answer reaches the listener as a success or a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class AtBatVideoPlayerInteractorImplTest {

    /**
     * The listener receives this status when the playback comes back with any blackout status
     * other than the playable one.
     */
    private static final String BLACKED_OUT = "This game is blacked out in your area.";

    /** What the content api answers, by method name; a method not named answers null. */
    private final Map<String, Object> answers = new HashMap<>();
    /**
     * Holds the last arguments seen for each method name; a later call to the same method
     * overwrites the earlier entry.
     */
    private final Map<String, Object[]> asked = new HashMap<>();
    /**
     * Holds the callback labels in the order they arrive; a queue lets next() wait in case a reply
     * is delivered off the test thread.
     */
    private final LinkedBlockingQueue<String> heard = new LinkedBlockingQueue<>();
    /**
     * Holds the object given to the last success callback, which is compared by identity with the
     * staged answer.
     */
    private Object received;
    private AtBatVideoPlayerInteractorImpl interactor;

    private final AtBatVideoPlayerListener listener = new AtBatVideoPlayerListener() {
        public void success(UserVerifiedMediaResponse response, VideoFeed videoFeed) {
            received = response;
            heard.add("success");
        }

        public void success(MLBNMFResponseData data) {
            received = data;
            heard.add("mlbn success");
        }

        public void failure(String status) {
            heard.add("failure " + status);
        }

        public void successExternalIp(String externalIp) {
            heard.add("ip " + externalIp);
        }

        public void externalIpFailure(String status) {
            heard.add("ip failure " + status);
        }
    };

    @Before
    public void setUp() {
        // The proxy implements every method of IContentApi, so the fake never has to be kept in
        // step with the interface by hand.
        IContentApi contentApi = (IContentApi) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {IContentApi.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        asked.put(method.getName(), args);
                        return answers.get(method.getName());
                    }
                });
        // The immediate scheduler runs each request on the calling thread.
        interactor = new AtBatVideoPlayerInteractorImpl(contentApi, Schedulers.immediate(), null);
    }

    private String next() throws InterruptedException {
        // Returns null if no callback arrives within five seconds, so a missing reply fails the
        // label comparison instead of hanging the test.
        return heard.poll(5, TimeUnit.SECONDS);
    }

    /**
     * Wraps one media item, with a fixed stream url and the given blackout status, in the nested
     * JSON shape that UserVerifiedMediaResponse parses.
     */
    private static UserVerifiedMediaResponse media(String blackoutStatus) throws Exception {
        return new UserVerifiedMediaResponse(new JSONObject("{\"user_verified_event\": [{\"user_verified_content\": ["
                + "{\"user_verified_media_item\": [{\"media_item\": {}, \"url\": \"http-cloud/master.m3u8\", \"blackout_status\": \""
                + blackoutStatus + "\"}]}]}]}"));
    }

    private String requestMlbTv(boolean stage) throws InterruptedException {
        // Each request gets a fresh feed and player model; stage asks for the stage stream.
        interactor.getMlbTvPlaybackUrl(listener, new VideoFeed(), new AtBatVideoPlayerModel(), stage);
        return next();
    }

    @Test
    public void mlbTvStreamIsPassedOnUnlessBlackedOut() throws Exception {
        answers.put("getUserVerifiedMediaToken", "token-1");
        UserVerifiedMediaResponse playable = media("successStatus");
        answers.put("getUserVerifiedMediaPlaybackPathWithRetry", playable);
        // A token followed by a playable playback gives success, and the very response object that
        // was staged is handed on.
        assertEquals("success", requestMlbTv(true));
        assertSame(playable, received);
        // the token goes with the playback request, which is retried unless the stage stream is asked for
        assertEquals("token-1", asked.get("getUserVerifiedMediaPlaybackPathWithRetry")[1]);
        assertEquals(false, asked.get("getUserVerifiedMediaPlaybackPathWithRetry")[2]);

        answers.put("getUserVerifiedMediaPlaybackPathWithRetry", media("MLB_HOME_TEAM_BLACKOUT"));
        // A home team blackout status and an unrecognised status both end in the same blackout
        // failure; only the playable status passes the response through.
        assertEquals("failure " + BLACKED_OUT, requestMlbTv(false));
        answers.put("getUserVerifiedMediaPlaybackPathWithRetry", media("a status not known"));
        assertEquals("failure " + BLACKED_OUT, requestMlbTv(false));
    }

    @Test
    public void mlbTvStreamFailsWithoutATokenOrAPlayback() throws Exception {
        // With no token staged, the token call returns null and the listener gets the generic
        // failure. With a token but no playback answer, the second step fails in the same way.
        assertEquals("failure " + AtBatVideoPlayerListener.FAILURE_STATUS, requestMlbTv(false));
        answers.put("getUserVerifiedMediaToken", "token-2");
        assertEquals("failure " + AtBatVideoPlayerListener.FAILURE_STATUS, requestMlbTv(false));
    }

    @Test
    public void mlbnStreamAndExternalIpReachTheListener() throws Exception {
        interactor.getMLBNPlaybackUrl(listener, null);
        // With nothing staged, the services token is null and the request ends in the generic
        // failure.
        assertEquals("failure " + AtBatVideoPlayerListener.FAILURE_STATUS, next());
        MLBNMFResponseData data = new MLBNMFResponseData(new JSONObject("{}"));
        answers.put("getMLBNServicesToken", "mlbn-token");
        answers.put("handleMLBNLiveMediaFlows", data);
        interactor.getMLBNPlaybackUrl(listener, null);
        assertEquals("mlbn success", next());
        assertSame(data, received);
        // The services token is passed on as the second argument of the live media flow call.
        assertEquals("mlbn-token", asked.get("handleMLBNLiveMediaFlows")[1]);

        answers.put("invokeExternalIp", "");
        interactor.getExternalIp(listener);
        // An empty address counts as a failed lookup and is reported with the lookup's own failure
        // status.
        assertEquals("ip failure " + AtBatVideoPlayerListener.EXTERNAL_IP_FAILURE_STATUS, next());
        answers.put("invokeExternalIp", "198.51.100.7");
        interactor.getExternalIp(listener);
        assertEquals("ip 198.51.100.7", next());
    }
}
