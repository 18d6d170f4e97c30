package com.brivovex.mobile.android.lib.calvetra_services.inapp;

/**
 * A store that in-app products are bought from.
 */
public interface Market {

	/**
	 * The purchase flows the application can be built for.
	 */
	enum MarketType {
		GOOGLE, AMAZON, TEST
	}
}
