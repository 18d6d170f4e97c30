package com.brivovex.mobile.android.lib.calvetra_services.flows.location;

import android.location.Address;

/**
 * Fetches the device location and resolves it to an {@code Address}. 
 */
public interface LocationFetcher {
    /**
     * Fetches the location described by the given operation data.
     * 
     * @param operationData
     * @return Address found for the fetched location
     * @throws LocationException if the location could not be obtained or is not considered reliable
     */
	public Address fetchLocation (LocationOperationData operationData) throws LocationException;

}
