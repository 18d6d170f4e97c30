/*
 * Runs the injected LocationFetcher and stores the address it returns in the operation data, where
 * latitude and longitude are read from it later; Operation.operate reports the exit under STATE.
 */
package com.brivovex.mobile.android.lib.calvetra_services.flows.location;

import android.location.Address;

import com.brivovex.mobile.android.lib.calvetra_services.flows.operations.Operation;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

/**
 * Fetches the address of the device with a {@link LocationFetcher}.
 */
public class FetchLocationOperation extends Operation<LocationOperationData> {

	/**
	 * State name handed to the listener on both successful and failed exits.
	 */
	public static final String STATE = "fetchLocation";

	private static final String TAG = "FetchLocationOperation";

	private final LocationFetcher locationFetcher;

	public FetchLocationOperation(LocationOperationData operationData, LocationFetcher locationFetcher) {
		super(operationData);
		this.locationFetcher = locationFetcher;
	}

	@Override
	protected void execute(LocationOperationData operationData) throws LocationException {
		Address address = locationFetcher.fetchLocation(operationData);
		// A null from the fetcher becomes a LocationException, so the base Operation reports a
		// failed exit instead of storing null.
		if (address == null) {
			throw new LocationException("No location available");
		}
		LogHelper.d(TAG, "location: " + address.getLatitude() + "," + address.getLongitude());
		operationData.setAddress(address);
	}

	@Override
	protected String getState() {
		return STATE;
	}
}
