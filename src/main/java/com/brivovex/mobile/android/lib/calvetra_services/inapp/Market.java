package com.brivovex.mobile.android.lib.calvetra_services.inapp;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * A store that in-app products are bought from.
 */
public interface Market {

	/**
	 * The purchase flows the application can be built for.
	 */
	enum MarketType {
		/**
		 * A switch over the market type has to cover all three, including TEST.
		 */
		GOOGLE, AMAZON, TEST
	}

	/**
	 * @return true while the market has a store to sell through
	 */
	boolean isAvailable();

	/**
	 * Asks the store for the products with the given skus. The answer goes to the market's listener.
	 */
	void requestProducts(List<String> skus);

	/**
	 * Opens the store's purchase of the product over the activity. The store's answer comes back to the
	 * activity's onActivityResult, to be handed to {@link #handleActivityResult(int, int, Intent)}.
	 */
	void purchase(Activity activity, CalvetraIAPProduct product);

	/**
	 * Reads the store's answer to a purchase and hands it to the market's listener.
	 *
	 * @return true if the result was the answer to a purchase of this market
	 */
	boolean handleActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * Asks the store for the purchases the user owns. The answer goes to the market's listener.
	 */
	void restorePurchases();
}
