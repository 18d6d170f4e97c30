/*
 * Exercises purchase identities against a MockWebServer that stands in for the identity service.
 * An InAppPurchaseGoogleIdentity unknown to the service is first logged in, answered with 404 and
 * then registered, and the shared-preference store of identities replaces an entry that has the
 * same id. setUp points the request factory's "default" URL at the server and clears the stored
 * identities, so each test starts from an empty store.
 */
package com.brivovex.mobile.android.gameday.paywall.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.brivovex.mobile.android.lib.calvetra_services.data.CalvetraRequest;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.exception.identity.IdentityNotFoundException;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;

import java.util.List;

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
public class InAppPurchaseIdentityTest {

    /**
     * A new server per test; queued responses are served in the order the requests arrive.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextProvider.setContext(context);
        server = new MockWebServer();
        server.start();
        DataRequestFactory.setDataRequestFactory(new DataRequestFactory(context, new EnvironmentConfiguration(context)));
        // Every request to the "default" service now reaches the mock server, so the test can read
        // the paths and bodies that were sent.
        DataRequestFactory.overloadURL("default", server.url("/").toString());
        // Identities left by an earlier test would otherwise change the counts asserted below.
        InAppSharedPreferenceManager.getInstance().clearInAppPurchaseIdentity();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void googlePurchaseUnknownToTheServiceIsRegisteredWithItsReceipt() throws Exception {
        // Two queued answers: 404 for the login, which getIdentityFromService is expected to turn
        // into IdentityNotFoundException, then the registration body with an id and a fingerprint.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("{\"id\": \"ipid-9\", \"fingerprint\": \"fp-9\"}"));
        InAppPurchaseGoogleIdentity purchase = new InAppPurchaseGoogleIdentity("{\"productId\":\"season\"}", "sig==");

        try {
            CalvetraRequest.getInstance().getIdentityFromService(purchase);
            fail();
        } catch (IdentityNotFoundException expected) {
            // The catch block is the recovery path: registration follows a not-found answer, and
            // element 0 of its result is the id from the response.
            String[] ids = CalvetraRequest.getInstance().registerIdentity(purchase);
            assertEquals("ipid-9", ids[0]);
        }

        // Requests are taken in the order sent, so the first is the login.
        RecordedRequest login = server.takeRequest();
        assertEquals("/identity/google/login", login.getPath());
        String form = login.getBody().readUtf8();
        // Receipt and signature travel form-encoded: each "=" of the signature becomes %3D, and
        // the receipt's braces, quotes and colon are percent-escaped.
        assertTrue(form.contains("signature=sig%3D%3D"));
        assertTrue(form.contains("data=%7B%22productId%22%3A%22season%22%7D"));
        assertEquals("/identity/google/register", server.takeRequest().getPath());
    }

    @Test
    public void unsignedGoogleReceiptIsNoIdentity() {
        try {
            // A null signature must be refused in the constructor.
            new InAppPurchaseGoogleIdentity("{\"productId\":\"season\"}", null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void storedPurchaseIdentityIsReplacedByOneWithTheSameId() throws Exception {
        InAppSharedPreferenceManager store = InAppSharedPreferenceManager.getInstance();
        // The first and third entries share the id ipid-1, so the third put replaces the first
        // instead of adding one.
        store.putInAppPurchaseIdentity(new InAppPurchaseGoogleIdentity("old receipt", "s", "ipid-1", "fp-1"));
        store.putInAppPurchaseIdentity(new InAppPurchaseAmazonIdentity("amazon receipt", "ipid-2", "fp-2"));
        store.putInAppPurchaseIdentity(new InAppPurchaseGoogleIdentity("new receipt", "s", "ipid-1", "fp-1b"));

        List<JSONObject> stored = store.getInAppPurchaseIdentities();
        assertEquals(2, stored.size());
        // Position 0 holds the replacement's receipt and fingerprint, so a replaced entry keeps
        // its place in the list.
        assertEquals("new receipt", stored.get(0).getString("data"));
        assertEquals("fp-1b", stored.get(0).getString("fingerprint"));
        // The type field holds the market kind of the identity class, INAPP_AMAZON for the Amazon
        // identity.
        assertEquals("INAPP_AMAZON", stored.get(1).getString("type"));
    }
}
