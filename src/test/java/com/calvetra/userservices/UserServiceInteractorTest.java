/*
 * Runs UserServiceInteractor against a local MockWebServer and checks which requests it sends and
 * which user token it keeps. Each test builds the interactor through UserServiceModule, aimed at a
 * fresh server. It queues canned responses in the order the calls will be made, then blocks on the
 * Rx result. It then takes the recorded requests in arrival order and checks their paths and
 * Authorization headers. The interactor's token state is read back through getUserAccessToken
 * after success or a 401.
 */
package com.calvetra.userservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvetra.userservices.model.profile.Profile;
import com.calvetra.userservices.model.response.IdentityResponse;
import com.calvetra.userservices.model.token.UserAccessToken;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserServiceInteractorTest {
    /**
     * Sent unchanged as the Authorization header of the application token request and of
     * resetPassword, so tests compare it with the header string exactly.
     */
    private static final String AUTH = "Basic YXBwOnNlY3JldA==";
    /**
     * The sign-in test reads the login POST body back and expects these exact JSON bytes.
     */
    private static final RequestBody CREDENTIALS =
            RequestBody.create(MediaType.parse("application/json"), "{\"email\":\"fan@example.com\"}");

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test keeps queued responses and request counts from leaking
        // between tests.
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The server root is the base URL and token is the starting user token, where null means
     * signed out. trueValue and falseValue are handed on to the profile's boolean reading.
     * Level.NONE turns HTTP logging off.
     */
    private UserServiceInteractor interactor(UserAccessToken token, String trueValue, String falseValue) {
        return new UserServiceModule(AUTH, server.url("/").toString(), null, token, trueValue, falseValue,
                HttpLoggingInterceptor.Level.NONE, null).provideUserServicesInteractor();
    }

    /**
     * MockWebServer answers requests strictly in the order they were queued, so a test must queue
     * responses in the order the interactor calls. Each cookie becomes its own Set-Cookie header.
     */
    private void respond(int code, String json, String... cookies) {
        MockResponse response = new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json").setBody(json);
        for (String cookie : cookies) {
            response.addHeader("Set-Cookie", cookie);
        }
        server.enqueue(response);
    }

    private void respondAppToken() {
        respond(200, "{\"access_token\": \"app-token\", \"token_type\": \"bearer\", \"expires_in\": 3600}");
    }

    /**
     * materialize turns an onError into a notification, so last() returns instead of throwing.
     * getThrowable then gives the error, or null if the call completed normally.
     */
    private static Throwable error(rx.Observable<?> observable) {
        return observable.materialize().toBlocking().last().getThrowable();
    }

    @Test
    public void signInLeavesTheUserTokenThatLaterCallsPresent() throws Exception {
        UserServiceInteractor interactor = interactor(null, null, null);
        respondAppToken();
        // The uat cookie carries the user token; the ipid value u-42 also appears as
        // identityPointId in the body.
        respond(200, "{\"identityPointId\": \"u-42\", \"fingerprint\": \"fp\"}", "uat=user-token; Path=/", "ipid=u-42; Path=/");
        respond(200, "{\"email\": {\"address\": \"fan@example.com\"}}");

        // login consumes two queued responses: the client-credentials token and then the identity
        // POST.
        IdentityResponse identity = interactor.login(CREDENTIALS).toBlocking().single();
        String email = interactor.getEmail().toBlocking().single().getEmail().getAddress();

        assertEquals("u-42", identity.getIdentityPointId());
        assertEquals("fan@example.com", email);
        RecordedRequest token = server.takeRequest();
        assertEquals("/oauth/token?grant_type=client_credentials", token.getPath());
        assertEquals(AUTH, token.getHeader("Authorization"));
        RecordedRequest login = server.takeRequest();
        assertEquals("POST", login.getMethod());
        assertEquals("/v2/user/identity", login.getPath());
        assertEquals("Bearer app-token", login.getHeader("Authorization"));
        assertEquals("{\"email\":\"fan@example.com\"}", login.getBody().readUtf8());
        // The email call uses u-42 in its path and the uat cookie's value as its Bearer token, so
        // both were kept from the login response.
        RecordedRequest emailRequest = server.takeRequest();
        assertEquals("/v2/user/u-42/email", emailRequest.getPath());
        assertEquals("Bearer user-token", emailRequest.getHeader("Authorization"));
        assertEquals("user-token", interactor.getUserAccessToken().getAccessToken());
    }

    @Test
    public void userCallsNeedASignedInUser() {
        UserServiceInteractor interactor = interactor(null, null, null);

        // Nothing is queued and the request count stays 0, so the missing-user check fails before
        // any request is sent.
        assertTrue(error(interactor.hasPin()) instanceof IllegalStateException);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void refusedUserTokenIsDropped() throws Exception {
        UserServiceInteractor interactor = interactor(new UserAccessToken("u-7", "stale"), null, null);
        respond(401, "{}");

        // A 401 on a user call is reported as Retrofit's HttpException.
        assertTrue(error(interactor.verifyPin("1234")) instanceof retrofit2.adapter.rxjava.HttpException);
        RecordedRequest request = server.takeRequest();
        assertEquals("/v2/user/u-7/pin?what=verificationLevel&value=1234", request.getPath());
        assertEquals("Bearer stale", request.getHeader("Authorization"));
        // The refused token is cleared, so the next user call fails locally with
        // IllegalStateException instead of reaching the server.
        assertNull(interactor.getUserAccessToken());
        assertTrue(error(interactor.resetPin()) instanceof IllegalStateException);
    }

    @Test
    public void refusedApplicationCallKeepsTheUserToken() throws Exception {
        UserServiceInteractor interactor = interactor(new UserAccessToken("u-7", "fresh"), null, null);
        respond(401, "{}");

        // No app token response is queued: resetPassword sends the Basic AUTH value directly. Its
        // 401 leaves the user token in place.
        assertTrue(error(interactor.resetPassword("fan@example.com")) instanceof retrofit2.adapter.rxjava.HttpException);
        assertEquals(AUTH, server.takeRequest().getHeader("Authorization"));
        assertEquals("fresh", interactor.getUserAccessToken().getAccessToken());
    }

    @Test
    public void featuresAreAskedForTheUserWithTheApplicationToken() throws Exception {
        UserServiceInteractor interactor = interactor(new UserAccessToken("u-7", "fresh"), null, null);
        respondAppToken();
        respond(200, "{\"feature\": [{\"name\": \"mlbtv\", \"value\": \"1\"}]}");

        assertEquals("mlbtv", interactor.getFeatures("MLBTV").toBlocking().single().getFeatures().get(0).getName());
        // Discards the application token request, which comes first.
        server.takeRequest();
        RecordedRequest request = server.takeRequest();
        // The user id comes from the user token, but the Bearer value is the application token.
        assertEquals("/v2/user/u-7/feature/entitled?featureContextNames=MLBTV", request.getPath());
        assertEquals("Bearer app-token", request.getHeader("Authorization"));
    }

    @Test
    public void profileValuesAreReadWithTheServicesTrueAndFalse() {
        String json = "{\"profile\": {\"profileProperty\": [{\"name\": \"optin\", \"value\": [\"T\"]},"
                + " {\"name\": \"alerts\", \"value\": [\"y\"]}]}}";
        // Two responses because each of the two interactors below makes one request to the same
        // server.
        respond(200, json);
        respond(200, json);

        Profile overridden = interactor(new UserAccessToken("u-7", "t"), "T", "F").getProfile().toBlocking().single().getProfile();
        Profile plain = interactor(new UserAccessToken("u-7", "t"), null, null).getProfile().toBlocking().single().getProfile();

        // With "T"/"F" given, "T" reads true and "y" false; with nulls the same JSON reads the
        // other way round.
        assertTrue(overridden.getBooleanValue("optin"));
        assertFalse(overridden.getBooleanValue("alerts"));
        assertFalse(plain.getBooleanValue("optin"));
        assertTrue(plain.getBooleanValue("alerts"));
    }

    @Test(expected = IllegalStateException.class)
    public void moduleNeedsAnAuthorizationString() {
        // An empty authorization string makes the module throw IllegalStateException before any
        // interactor exists.
        new UserServiceModule("", server.url("/").toString(), null, null, null, null,
                HttpLoggingInterceptor.Level.NONE, null).provideUserServicesInteractor();
    }
}
