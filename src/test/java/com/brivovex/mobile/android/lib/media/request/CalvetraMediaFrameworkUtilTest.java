/*
 * Calls CalvetraMediaFrameworkUtil.fetchMediaUrl against a MockWebServer that returns
 * media-framework JSON built by answer. The tests check which request is sent and how the answer
 * is read into a UserVerifiedMediaResponse. They also check the exception thrown for each
 * blackout, failing status code or refused authorisation, and for an HTTP error. A last test
 * writes a response to a Parcel and reads it back.
 */
package com.brivovex.mobile.android.lib.media.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Parcel;

import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;
import com.brivovex.mobile.android.lib.calvetra_services.exception.service.ServiceConnectionException;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.lib.media.exception.MediaAwayBlackoutException;
import com.brivovex.mobile.android.lib.media.exception.MediaBlackoutException;
import com.brivovex.mobile.android.lib.media.exception.MediaException;
import com.brivovex.mobile.android.lib.media.exception.MediaNationalBlackoutException;
import com.brivovex.mobile.android.lib.media.exception.MediaNonUSBlackoutException;
import com.brivovex.mobile.android.lib.media.exception.MediaNotFoundException;
import com.brivovex.mobile.android.lib.media.exception.MediaRegionalBlackoutException;
import com.brivovex.mobile.android.lib.media.exception.MediaSingleSignonException;
import com.brivovex.mobile.android.lib.media.exception.MediaUnauthorisedUserException;
import com.brivovex.mobile.android.lib.media.exception.MediaUnknownStatusException;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalvetraMediaFrameworkUtilTest {

    private MockWebServer server;

    /** A media framework answer for one content item. */
    static String answer(int statusCode, String authStatus, String blackoutStatus) {
        // statusCode and authStatus are placed in the JSON as values, but blackoutStatus goes in
        // raw. Callers therefore pass either a quoted string such as "\"successStatus\"" or an
        // object from blackedOut.
        return "{\"status_code\": " + statusCode + ", \"session_key\": \"session-2\","
                + " \"user_verified_event\": [{\"event_id\": \"14-492270\", \"user_verified_content\": [{"
                + "  \"content_id\": \"576839583\", \"type\": \"video\","
                + "  \"user_verified_media_item\": [{\"url\": \"http://cdn.localhost/master.m3u8\","
                + "    \"auth_status\": \"" + authStatus + "\", \"blackout_status\": " + blackoutStatus + ","
                + "    \"media_item\": {\"type\": \"video\", \"state\": \"MEDIA_ON\"}}],"
                + "  \"tracking\": [{\"conviva\": {\"asset_name\": \"NYM@CHC\", \"attributes\": {\"game\": \"492270\"}}}],"
                + "  \"domain_specific_attributes\": [{\"name\": \"coverage_association\", \"value\": \"HOME\"}]}]}]}";
    }

    static String blackedOut(String status) {
        // For "X" this gives {"blackedOutStatus": ["X"]}, a one-item list.
        return "{\"blackedOutStatus\": [\"" + status + "\"]}";
    }

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextProvider.setContext(context);
        // Clears cached answers so that each fetch reaches the server rather than reusing an
        // earlier test's response.
        DataCacher.getInstance().clearCache();
        server = new MockWebServer();
        server.start();
        DataRequestFactory.setDataRequestFactory(new DataRequestFactory(context, new EnvironmentConfiguration(context)));
        DataRequestFactory.overloadURL("default", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MFRequestData request() {
        MFRequestData data = new MFRequestData();
        data.setContentId("576839583");
        data.setEventId("14-492270");
        data.setPlaybackScenario("HTTP_CLOUD_WIRED");
        data.setPlatform("ANDROID");
        // The space in "session 1" is encoded in the query; queryParameter decodes it back, which
        // the first test relies on.
        data.setSessionKey("session 1");
        return data;
    }

    private UserVerifiedMediaResponse fetch(String body) throws Exception {
        // Queues exactly one answer for the single request that fetchMediaUrl makes.
        server.enqueue(new MockResponse().setBody(body));
        return new CalvetraMediaFrameworkUtil().fetchMediaUrl(request());
    }

    @Test
    public void thePlayableUrlOfTheMediaIsFetched() throws Exception {
        UserVerifiedMediaResponse response = fetch(answer(1, "successStatus", "\"successStatus\""));

        HttpUrl url = server.url(server.takeRequest().getPath());
        // The request must go to /media/framework with contentId and sessionKey taken from the
        // request data.
        assertEquals("/media/framework", url.encodedPath());
        assertEquals("576839583", url.queryParameter("contentId"));
        assertEquals("session 1", url.queryParameter("sessionKey"));
        UserVerifiedContent content = response.getUserVerifiedEvent().getUserVerifiedContent();
        // The playback URL is the media item's url; the session key, coverage association and
        // tracking attributes are read from the same answer.
        assertEquals("http://cdn.localhost/master.m3u8", response.getMediaPlaybackResponse().getPlaybackUrl());
        assertEquals("session-2", response.getSessionKey());
        assertEquals("HOME", content.getDomainAttributes().getCoverageAssociation());
        assertEquals("NYM@CHC", content.getTracking().getConviva().getAssetName());
        assertEquals("492270", content.getTracking().getConviva().getAttributes().get("game"));
    }

    @Test
    public void eachBlackoutHasItsExceptionCarryingTheResponse() throws Exception {
        // Each row holds a blackout status, the exact exception class expected, and the
        // playback-URL constant the response must carry. A status with no class of its own falls
        // to the base MediaBlackoutException, with the other constant.
        Object[][] cases = {
                {"MLB_NATIONAL_BLACKOUT", MediaNationalBlackoutException.class, UserVerifiedMediaResponse.GBLACKOUT},
                {"MLB_AWAY_TEAM_BLACKOUT", MediaAwayBlackoutException.class, UserVerifiedMediaResponse.GBLACKOUT},
                {"MLB_REGIONAL_BLACKOUT_2", MediaRegionalBlackoutException.class, UserVerifiedMediaResponse.GBLACKOUT},
                {"WWE_NON_US_BLACKOUT", MediaNonUSBlackoutException.class, UserVerifiedMediaResponse.GBLACKOUT},
                {"SOME_NEW_BLACKOUT", MediaBlackoutException.class, UserVerifiedMediaResponse.VBLACKOUT},
        };
        for (Object[] blackout : cases) {
            try {
                fetch(answer(1, "successStatus", blackedOut((String) blackout[0])));
                fail((String) blackout[0]);
            } catch (MediaException e) {
                // assertSame on the class requires that exact class, so a subclass or base class
                // would not pass.
                assertSame(blackout[1], e.getClass());
                // assertSame on strings needs the very constant object, not just equal text; the
                // response also stays readable through getData on the exception.
                assertSame(blackout[2], e.getData().getMediaPlaybackResponse().getPlaybackUrl());
            }
        }
    }

    @Test
    public void failedStatusCodesAndRefusedAuthorizationAreTheirExceptions() throws Exception {
        // Each answer is paired with the exception the util must throw: three status codes each
        // have their own class, -4000 has to give the unknown-status exception, and status 1 with
        // notAuthorizedStatus gives the unauthorised one.
        Object[][] cases = {
                {answer(-1000, "successStatus", "\"successStatus\""), MediaNotFoundException.class},
                {answer(-3500, "successStatus", "\"successStatus\""), MediaSingleSignonException.class},
                {answer(-9999998, "successStatus", "\"successStatus\""), MediaUnauthorisedUserException.class},
                {answer(-4000, "successStatus", "\"successStatus\""), MediaUnknownStatusException.class},
                {answer(1, "notAuthorizedStatus", "\"successStatus\""), MediaUnauthorisedUserException.class},
        };
        for (Object[] failure : cases) {
            try {
                fetch((String) failure[0]);
                // The failure message names the exception class that was expected but not thrown.
                fail(failure[1].toString());
            } catch (MediaException e) {
                assertSame(failure[1], e.getClass());
            }
        }
    }

    @Test(expected = ServiceConnectionException.class)
    public void anUnreachableFrameworkIsAConnectionError() throws Exception {
        // A 503 must surface as ServiceConnectionException, not as a media exception.
        server.enqueue(new MockResponse().setResponseCode(503));
        new CalvetraMediaFrameworkUtil().fetchMediaUrl(request());
    }

    @Test
    public void theResponseSurvivesAParcel() throws Exception {
        // Built straight from JSON, so this test makes no request.
        UserVerifiedMediaResponse response = new UserVerifiedMediaResponse(new JSONObject(answer(1, "successStatus", "\"successStatus\"")));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(response, 0);
        // Resets the read position to the start, otherwise readParcelable would begin after the
        // data just written.
        parcel.setDataPosition(0);

        UserVerifiedMediaResponse copy = parcel.readParcelable(UserVerifiedMediaResponse.class.getClassLoader());

        assertEquals("session-2", copy.getSessionKey());
        UserVerifiedContent content = copy.getUserVerifiedEvent().getUserVerifiedContent();
        assertEquals("HOME", content.getDomainAttributes().getCoverageAssociation());
        assertEquals("NYM@CHC", content.getTracking().getConviva().getAssetName());
        assertEquals("http://cdn.localhost/master.m3u8", copy.getMediaPlaybackResponse().getPlaybackUrl());
    }
}
