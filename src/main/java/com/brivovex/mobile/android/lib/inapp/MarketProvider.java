package com.brivovex.mobile.android.lib.inapp;

import com.android.vending.billing.GooglePlayStore;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.Market;

/**
 * Keeps the application's one {@link Market}: the purchase screens of the application share its store and hand
 * it the listener of the screen in front.
 */
public final class MarketProvider {

	private static StoreMarket market;

	private MarketProvider() {
	}

	/**
	 * Creates the market on the first call, selling through Google Play's store.
	 *
	 * @param listener told of the store's answers from now on; null keeps the listener the market has
	 * @param store the store to sell through from now on; null keeps the store the market has
	 * @return the application's market
	 */
	public static synchronized Market provideMarket(MarketListener listener, Store store) {
		// The first call always sells through Google Play's store. A non-null store argument
		// replaces it at once.
		if (market == null) {
			market = new StoreMarket();
			market.setStore(new GooglePlayStore());
		}
		// Null arguments keep what earlier calls set, so a screen that passes only its listener
		// keeps a store set before.
		if (listener != null) {
			market.setListener(listener);
		}
		if (store != null) {
			market.setStore(store);
		}
		return market;
	}
}
