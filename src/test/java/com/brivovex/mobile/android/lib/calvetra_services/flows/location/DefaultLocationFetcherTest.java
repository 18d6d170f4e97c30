/*
 * Tests DefaultLocationFetcher against Robolectric's shadow LocationManager. It covers picking the
 * newest last-known fix, refusing mock locations unless the operation data allows them, and
 * reporting either no fix or disabled location as distinct exceptions. setUp grants both location
 * permissions and enables the GPS and network providers, so each test changes only the condition
 * it checks.
 */
package com.brivovex.mobile.android.lib.calvetra_services.flows.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class DefaultLocationFetcherTest {

    private ShadowLocationManager locations;

    /**
     * Builds a fix whose longitude is the negated latitude, so checking both coordinates confirms
     * the same fix became the address. time orders fixes, and mock marks the fix as coming from a
     * mock provider.
     */
    private static Location location(String provider, double latitude, long time, boolean mock) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(-latitude);
        location.setTime(time);
        location.setMock(mock);
        return location;
    }

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        ContextProvider.setContext(application);
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @Test
    public void newestKnownLocationIsTheAddress() throws Exception {
        // GPS has time 1000 and network has time 2000. The newer network fix at 41.0 wins, giving
        // latitude 41.0 and longitude -41.0.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(LocationManager.GPS_PROVIDER, 40.0, 1000L, false));
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 41.0, 2000L, false));

        Address address = new DefaultLocationFetcher().fetchLocation(new LocationOperationData(false));

        assertEquals(41.0, address.getLatitude(), 0.0);
        assertEquals(-41.0, address.getLongitude(), 0.0);
    }

    @Test
    public void mockLocationIsUsedOnlyWhenAllowed() throws Exception {
        // The flag in LocationOperationData decides whether mock fixes are accepted. With true the
        // mock GPS fix is returned; with false the same fix raises MockLocationEnabledException.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(LocationManager.GPS_PROVIDER, 40.0, 1000L, true));

        assertEquals(40.0, new DefaultLocationFetcher().fetchLocation(new LocationOperationData(true)).getLatitude(), 0.0);
        try {
            new DefaultLocationFetcher().fetchLocation(new LocationOperationData(false));
            fail();
        } catch (MockLocationEnabledException expected) {
            // refused
        }
    }

    @Test(expected = LocationNotReliableException.class)
    public void noKnownLocationIsNotReliable() throws Exception {
        // Providers are enabled but no last-known fix is set, which is reported as
        // LocationNotReliableException.
        new DefaultLocationFetcher().fetchLocation(new LocationOperationData(false));
    }

    @Test(expected = LocationProviderDiasbledException.class)
    public void disabledLocationIsReported() throws Exception {
        // Turning location off for the device produces LocationProviderDiasbledException even
        // though both providers were enabled in setUp.
        locations.setLocationEnabled(false);
        new DefaultLocationFetcher().fetchLocation(new LocationOperationData(false));
    }
}
