package com.brivovex.mobile.android.gameday.util;

import android.location.Address;
import android.location.LocationManager;

import com.brivovex.mobile.android.gameday.interfaces.AtBatLocationProvider;
import com.brivovex.mobile.android.gameday.mlbtv.exceptions.LocationMockedException;
import com.brivovex.mobile.android.gameday.service.AtBatLocationService;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationFetcher;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationNotReliableException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationOperationData;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationPermissionDisabledException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationProviderDiasbledException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.LocationTimeoutException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.location.MockLocationEnabledException;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

public class AtBatLocationFetcher implements LocationFetcher {
    public static final String TAG = "AtBatLocationFetcher";
    /**
     * Different units: 30000 ms (30 s) to wait for the service to connect, and 60 s to acquire an
     * address.
     */
    private static final int LOCATION_SERVICE_CONNECTION_TIME_IN_MILLIS = 30000;
    private static final int ACQUIRE_LOCATION_WAIT_TIME_IN_SECONDS = 60;

    AtBatLocationProvider locationProvider;

    public AtBatLocationFetcher(AtBatLocationProvider provider) {
        this.locationProvider = provider;
    }

    /**
     * For callers that already know the user's address: they return it from {@link #fetchUserAddress()}.
     */
    public AtBatLocationFetcher() {
        // With no provider, fetchLocation returns fetchUserAddress() and never starts a lookup.
        this(null);
    }

    /**
     * @return the user's address if the caller already knows it, or null to look it up through the location service
     */
    public Address fetchUserAddress() {
        // Overriding this with a non-null address skips the location service entirely.
        return null;
    }

    /**
     * Only called when locationProvider is non-null, as fetchLocation guarantees.
     */
    private android.location.Address getLocation(LocationOperationData request) throws LocationException {
        final long endWaitingOn = System.currentTimeMillis() + LOCATION_SERVICE_CONNECTION_TIME_IN_MILLIS;

        // wait for the location service to connect
        AtBatLocationService locationService = locationProvider.getLocationService();
        // Polls without pausing and holds the calling thread for up to 30 s, so it must run off
        // the main thread.
        while(locationService == null && endWaitingOn > System.currentTimeMillis()) {
            locationService = locationProvider.getLocationService();
        }

        if(locationService != null) {
            boolean gpsAvaiable = locationService.hasLocationProvider(LocationManager.GPS_PROVIDER);
            boolean providersEnabled = gpsAvaiable && locationService.areLocationProvidersEnabled();
            boolean mockLocationOn =  locationService.isMockLocationEnabled();

            // Mock checks run before provider checks, so mocking throws even when GPS is off.
            if (mockLocationOn) {
                throw new MockLocationEnabledException("User has mock location");
            }

            if (locationService.isCachedLocationMocked()) {
                throw new LocationMockedException("User has mock location");
            }

            if ( providersEnabled ) {

                android.location.Address address;
                try {
                    address = locationService.getSynchronousAddress(ACQUIRE_LOCATION_WAIT_TIME_IN_SECONDS);
                    // check again for a mocked location
                    if (locationService.isCachedLocationMocked()) {
                        throw new LocationMockedException("User has mock location");
                    }
                } catch (InterruptedException e) {
                    throw new LocationTimeoutException("location request timed out");
                }

                LogHelper.d( TAG, "Address is " + (address == null ? "NULL" : "NOT NULL") );
                if ( address != null ) {
                    LogHelper.d( TAG, "address long:" + address.getLongitude());
                    LogHelper.d( TAG, "address latt:" + address.getLatitude());
                }
                else {
                    LogHelper.d( TAG, "address is null" );
                }

                // For a null address the OS check wins and becomes a permission error; otherwise
                // the device check gives not-reliable; otherwise null is returned.
                boolean isTimeOutForAndroid6andHigher =  address == null && VideoHelper.isOSBlockedOnLocationTimeout();
                if (isTimeOutForAndroid6andHigher) {
                    // provide a hint that the user may have turned off App permission
                    // the location would not even work so we throw since we can't go further right now
                    throw new LocationPermissionDisabledException("User may have turned off app permission");
                }
                else {
                    // the last known location may not be reliable anymore since the user might have changed it off the GPS data
                    boolean isTimeOutForDevice = address == null && VideoHelper.isDeviceBlockedOnLocationTimeout();
                    if (isTimeOutForDevice) {
                        throw new LocationNotReliableException("User may have changed location data");
                    }
                }
                return address;
            } else {
                // With no GPS provider, or a service that never connected, the method returns null
                // instead of throwing.
                if (gpsAvaiable) {
                    throw new LocationProviderDiasbledException("User has disabled location provider in settings");
                }
            }
        }
        return null;
    }

    @Override
    public Address fetchLocation(LocationOperationData request) throws LocationException {
        Address userAddress = fetchUserAddress();
        // A caller-supplied address always wins; without a provider that value, possibly null, is
        // returned.
        return userAddress != null || locationProvider == null ? userAddress : getLocation(request);
    }
}
