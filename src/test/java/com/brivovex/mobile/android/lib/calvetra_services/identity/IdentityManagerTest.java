/*
 * Tests IdentityManager against a mock identity service: registering a device when login finds
 * none, user login with encrypted storage of the password, refusing and forgetting an unknown
 * user, feature lookup with fingerprint renewal and retry, fulfillment error types, and linking
 * identities. setUp resets the singleton manager and aims the default URL at the mock server.
 * Queued responses are consumed in request order, so each test's enqueue order mirrors the
 * sequence of calls the manager makes, which takeRequest then checks.
 */
package com.brivovex.mobile.android.lib.calvetra_services.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.preference.PreferenceManager;

import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.exception.auth.InvalidCredentialsException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.fulfilllment.ExcessiveRedemptionFulfillmentException;
import com.brivovex.mobile.android.lib.calvetra_services.exception.fulfilllment.FulfillmentException;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.DeviceHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdentityManagerTest {

    private Context context;
    private MockWebServer server;
    private IdentityManager manager;

    /**
     * Builds a JSON body holding the id and fingerprint that the manager reads into an identity.
     */
    private static MockResponse ids(String id, String fingerprint) {
        return new MockResponse().setBody("{\"id\": \"" + id + "\", \"fingerprint\": \"" + fingerprint + "\"}");
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ContextProvider.setContext(context);
        server = new MockWebServer();
        server.start();
        DataRequestFactory.setDataRequestFactory(new DataRequestFactory(context, new EnvironmentConfiguration(context)));
        DataRequestFactory.overloadURL("default", server.url("/").toString());
        manager = IdentityManager.getInstance();
        manager.clearAllIdentities();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void deviceUnknownToTheServiceIsRegisteredOnce() throws Exception {
        // Login answers 404, so the manager registers the device. The second body supplies the new
        // id and fingerprint.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(ids("ipid-1", "fp-1"));

        DeviceIdentity device = manager.getDeviceIdentity();

        assertEquals("ipid-1", device.getId());
        assertEquals("fp-1", device.getFingerprint());
        RecordedRequest login = server.takeRequest();
        // Login is a form POST whose only field is the generated device id from DeviceHelper.
        assertEquals("POST /identity/device/login HTTP/1.1", login.getRequestLine());
        assertEquals("deviceId=" + DeviceHelper.getGeneratedDeviceId(), login.getBody().readUtf8());
        assertEquals("/identity/device/register", server.takeRequest().getPath());
        // A second call returns the same object without another request, so the count stays at
        // two.
        assertSame(device, manager.getDeviceIdentity());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void loggedInUserIsStoredWithItsPasswordEncrypted() throws Exception {
        server.enqueue(ids("user-1", "fp-u"));

        // Credentials go out as a URL-encoded form, with @ encoded as %40 and the password sent as
        // given.
        manager.getUserIdentityFromService(new UserCredentials("fan@example.com", "secret"));

        String form = server.takeRequest().getBody().readUtf8();
        assertTrue(form.contains("emailAddress=fan%40example.com"));
        assertTrue(form.contains("password=secret"));
        // The JSON stored under identity_user_key must not contain the plain password. Building a
        // UserIdentity from it still yields "secret", so the constructor decrypts what the manager
        // stored.
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("identity_user_key", null);
        assertFalse(stored.contains("secret"));
        UserIdentity restored = new UserIdentity(new JSONObject(stored));
        assertEquals("user-1", restored.getId());
        assertEquals("secret", restored.getUserCredentials().getPassword());
    }

    @Test
    public void storedIdentityWithoutCryptionVersionHasAPlainPassword() throws Exception {
        // Stored JSON without a cryption version is read as plain text: the password comes back
        // unchanged and the features list is loaded as well.
        JSONObject legacy = new JSONObject("{\"type\": \"USER\", \"id\": \"u\", \"fingerprint\": \"f\","
                + " \"emailAddress\": \"fan@example.com\", \"password\": \"plain\", \"features\": [\"mlbtv\"]}");

        UserIdentity identity = new UserIdentity(legacy);

        assertEquals("plain", identity.getUserCredentials().getPassword());
        assertTrue(identity.hasFeature(new Feature("mlbtv")));
    }

    @Test
    public void userUnknownToTheServiceIsRefusedAndForgotten() throws Exception {
        // The first login succeeds and stores the user. The second, answered 404, throws
        // InvalidCredentialsException and drops the stored user, so getUserIdentity(null) returns
        // null.
        server.enqueue(ids("user-1", "fp-u"));
        server.enqueue(new MockResponse().setResponseCode(404));
        manager.getUserIdentityFromService(new UserCredentials("fan@example.com", "secret"));

        try {
            manager.getUserIdentityFromService(new UserCredentials("fan@example.com", "wrong"));
            fail();
        } catch (InvalidCredentialsException e) {
            assertNull(manager.getUserIdentity(null));
        }
    }

    @Test
    public void featuresAreReadAfterAStaleFingerprintIsRenewed() throws Exception {
        DeviceIdentity device = new DeviceIdentity("ipid-1", "old", "device-1");
        // The features request gets 401, so the manager logs the device in again and receives
        // fingerprint "new". It then retries features and reads two features, the session key and
        // the entitlement list.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(ids("ipid-1", "new"));
        server.enqueue(new MockResponse().setBody("{\"features\": [\"mlbtv\", \"atbat\"], \"featureSessionKey\": \"key-2\","
                + " \"entitlements\": [{\"entitlementId\": \"e1\", \"entitlementName\": \"MLB.TV\"}]}"));

        List<Feature> features = manager.getFeaturesForIdentity(device, "context-1");

        assertEquals(2, features.size());
        assertTrue(device.hasFeature(new Feature("atbat")));
        assertEquals("MLB.TV", device.getEntitlements().get(0).getEntitlementName());
        assertEquals("key-2", device.getFeatureSessionKey());
        assertEquals("new", device.getFingerprint());
        assertEquals("/identity/features", server.takeRequest().getPath());
        // Skips the login request that sits between the first features call and its retry.
        server.takeRequest();
        String retry = server.takeRequest().getBody().readUtf8();
        // The retry sends the renewed fingerprint as fprt and the caller's context string as
        // featureSessionKey.
        assertTrue(retry.contains("fprt=new"));
        assertTrue(retry.contains("featureSessionKey=context-1"));
    }

    @Test
    public void fulfillmentFailuresAreToldApart() throws Exception {
        UserIdentity user = new UserIdentity("user-1", "fp-u", new UserCredentials("fan@example.com", "secret"));
        // 429 maps to ExcessiveRedemptionFulfillmentException and 400 maps to a plain
        // FulfillmentException. After both failures the user is still not marked authenticated.
        server.enqueue(new MockResponse().setResponseCode(429));
        server.enqueue(new MockResponse().setResponseCode(400).setBody("sold out"));

        try {
            manager.fulfill(user, "sku-1", "device-1");
            fail();
        } catch (ExcessiveRedemptionFulfillmentException e) {
            // The code passed to fulfill is sent as the redemptionCode form field.
            assertTrue(server.takeRequest().getBody().readUtf8().contains("redemptionCode=sku-1"));
        }
        try {
            manager.fulfill(user, "sku-1", "device-1");
            fail();
        } catch (FulfillmentException e) {
            assertFalse(e instanceof ExcessiveRedemptionFulfillmentException);
        }
        assertFalse(user.getIsAuthenticated());
    }

    @Test
    public void linkingMakesTheLinkedLocalIdentityPrimary() throws Exception {
        DeviceIdentity device = new DeviceIdentity("dev-1", "fp-d", "device-1");
        UserIdentity user = new UserIdentity("user-1", "fp-u", new UserCredentials("fan@example.com", "secret"));
        server.enqueue(new MockResponse().setBody("{\"type\": \"USER\", \"id\": \"user-1\", \"fingerprint\": \"fp-linked\"}"));

        // The request body is a JSON array with one entry per identity in list order, typed device
        // and then email-password. The USER identity in the response updates the local user's
        // fingerprint and makes that same object primary.
        manager.linkIdentitiesAndSetPrimary(new ArrayList<Identity>(Arrays.asList(device, user)));

        assertSame(user, manager.getPrimaryIdentity());
        assertEquals("fp-linked", user.getFingerprint());
        JSONArray links = new JSONArray(server.takeRequest().getBody().readUtf8());
        assertEquals("device", links.getJSONObject(0).getString("type"));
        assertEquals("email-password", links.getJSONObject(1).getString("type"));
    }
}
