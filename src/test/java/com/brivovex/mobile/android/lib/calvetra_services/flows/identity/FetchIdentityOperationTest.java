/*
 * Runs FetchIdentityOperation against a mock identity service. One test refreshes an existing
 * primary identity in place; the other checks failure when there is no identity to use. setUp
 * resets the shared IdentityManager singleton and points the default URL at the mock server, so
 * identity calls consume the queued responses.
 */
package com.brivovex.mobile.android.lib.calvetra_services.flows.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;

import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;
import com.brivovex.mobile.android.lib.calvetra_services.exception.identity.IdentityNotFoundException;
import com.brivovex.mobile.android.lib.calvetra_services.identity.DeviceIdentity;
import com.brivovex.mobile.android.lib.calvetra_services.identity.IdentityManager;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FetchIdentityOperationTest {

    private MockWebServer server;
    private IdentityManager manager;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextProvider.setContext(context);
        server = new MockWebServer();
        server.start();
        DataRequestFactory.setDataRequestFactory(new DataRequestFactory(context, new EnvironmentConfiguration(context)));
        DataRequestFactory.overloadURL("default", server.url("/").toString());
        manager = IdentityManager.getInstance();
        // The manager is a process-wide singleton. Clearing identities keeps one test's primary
        // identity from leaking into the next.
        manager.clearAllIdentities();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void mediaIdentityIsRefreshedWhenAsked() throws Exception {
        DeviceIdentity device = new DeviceIdentity("dev-1", "old", "device-1");
        manager.setPrimaryIdentity(device);
        server.enqueue(new MockResponse().setBody("{\"id\": \"dev-1\", \"fingerprint\": \"fresh\"}"));
        IdentityOperationData data = new IdentityOperationData(manager);
        // With refresh requested, the operation logs the primary device identity in again at
        // /identity/device/login. It updates the fingerprint from "old" to "fresh" on the same
        // object rather than replacing it.
        data.setRefreshIdentity(true);

        new FetchIdentityOperation(data).operate();

        assertSame(device, data.getIdentity());
        assertEquals("fresh", device.getFingerprint());
        assertEquals("/identity/device/login", server.takeRequest().getPath());
    }

    @Test
    public void withoutAnyIdentityTheOperationFails() throws Exception {
        // With no stored identity the operation calls the service once. The 500 leaves nothing to
        // use, so it throws IdentityNotFoundException after exactly one request.
        server.enqueue(new MockResponse().setResponseCode(500));

        try {
            new FetchIdentityOperation(new IdentityOperationData(manager)).operate();
            fail();
        } catch (IdentityNotFoundException expected) {
            assertEquals(1, server.getRequestCount());
        }
    }
}
