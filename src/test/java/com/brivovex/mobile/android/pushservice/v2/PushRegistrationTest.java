/*
 * Tests that PushRegistration keeps its registration id across instances and treats it as stale
 * once the app's version code changes, using Robolectric's package manager shadow.
 */
package com.brivovex.mobile.android.pushservice.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    private Context context;
    private PushRegistration registration;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        registration = new PushRegistration(context);
    }

    @Test
    public void theStoredRegistrationIsUsedWithoutRegisteringAgain() throws Exception {
        registration.storeRegistrationId("registration-1");

        // With an id already stored, registerForPush returns it instead of registering again.
        assertEquals("registration-1", registration.registerForPush("sender"));
        assertEquals("registration-1", new PushRegistration(context).getRegistrationId());
    }

    @Test
    public void anUpdateOfTheAppMakesTheRegistrationStale() {
        registration.storeRegistrationId("registration-1");

        // Raises the installed version code in the shadow package info, as an app update would.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode += 1;

        // An id stored under the older version code reads back as an empty string.
        assertEquals("", registration.getRegistrationId());
    }
}
