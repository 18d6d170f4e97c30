package com.brivovex.mobile.android.lib.calvetra_services.flows.location;

import android.location.Address;

/**
 * Data of a {@link FetchLocationOperation}: whether a mock location may be used, and the address
 * that was fetched.
 */
public class LocationOperationData {

	private final boolean mockLocationAllowed;
	private Address address;

	/**
	 * @param mockLocationAllowed true if a location from a mock provider may be used
	 */
	public LocationOperationData(boolean mockLocationAllowed) {
		this.mockLocationAllowed = mockLocationAllowed;
	}

	public boolean isMockLocationAllowed() {
		return mockLocationAllowed;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * Throws NullPointerException until an address is set. Read it only after the fetch has
	 * succeeded.
	 */
	public double getLatitude() {
		return address.getLatitude();
	}

	/**
	 * Same precondition as getLatitude.
	 */
	public double getLongitude() {
		return address.getLongitude();
	}
}
