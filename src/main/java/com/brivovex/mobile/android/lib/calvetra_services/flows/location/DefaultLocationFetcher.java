/*
 * Turns the newest last-known fix among the enabled location providers into an address holding
 * only latitude and longitude, in the default locale. Each way of failing is reported with its own
 * LocationException subtype.
 */
package com.brivovex.mobile.android.lib.calvetra_services.flows.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;

import java.util.Locale;

/**
 * Finds the device's address from the most recent location the enabled providers know.
 */
public class DefaultLocationFetcher implements LocationFetcher {

	@Override
	public Address fetchLocation(LocationOperationData operationData) throws LocationException {
		LocationManager locationManager = (LocationManager) ContextProvider.getContext().getSystemService(Context.LOCATION_SERVICE);
		// A missing LocationManager is reported the same way as having no enabled provider.
		if (locationManager == null || locationManager.getProviders(true).isEmpty()) {
			throw new LocationProviderDiasbledException("No location provider is enabled");
		}

		Location best = null;
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				// Keeps the newest fix by its time: fixes from two providers at times 1000 and
				// 1500 leave the one at 1500.
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			// getLastKnownLocation throws SecurityException without location permission, and one
			// failing provider ends the whole search.
			throw new LocationPermissionDisabledException("Location permission is not granted");
		}

		if (best == null) {
			throw new LocationNotReliableException("No recent location is known");
		}
		// isFromMockProvider exists from API 18, so on older devices a mock fix is never rejected
		// here.
		if (!operationData.isMockLocationAllowed() && Build.VERSION.SDK_INT >= 18 && best.isFromMockProvider()) {
			throw new MockLocationEnabledException("Location comes from a mock provider");
		}

		Address address = new Address(Locale.getDefault());
		address.setLatitude(best.getLatitude());
		address.setLongitude(best.getLongitude());
		return address;
	}
}
