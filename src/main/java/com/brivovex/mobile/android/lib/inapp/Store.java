package com.brivovex.mobile.android.lib.inapp;

import android.content.Intent;

import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;

import java.util.List;

/**
 * The store's billing service, as a {@link Market} talks to it. Calls may block: the market makes them off the
 * main thread.
 */
public interface Store {

	/**
	 * @return the products the store sells among the given skus, or null if the store could not answer
	 */
	List<CalvetraIAPProduct> getProducts(List<String> skus);

	/**
	 * @return the store's screen that sells the sku, to start for a result, or null if the store does not sell it
	 *         now. Its result carries {@link StoreMarket#EXTRA_PURCHASE_DATA} and
	 *         {@link StoreMarket#EXTRA_SIGNATURE}.
	 */
	Intent getPurchaseIntent(String sku);

	/**
	 * @return the purchases the user owns in the store, or null if the store could not answer
	 */
	List<Purchase> getPurchases();
}
