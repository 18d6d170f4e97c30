package com.brivovex.mobile.android.lib.inapp;

import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;

import java.util.List;
import java.util.Map;

/**
 * Told of the store's answers to the requests made through a {@link com.brivovex.mobile.android.lib.calvetra_services.inapp.Market}.
 * Answers to product and restore requests arrive on a background thread.
 */
public interface MarketListener {

	/**
	 * @param products the products the store sells, by sku
	 */
	void onProductsLoaded(Map<String, CalvetraIAPProduct> products);

	void onProductsFailed(String reason);

	/**
	 * Called synchronously from StoreMarket.handleActivityResult, on the thread that delivers the
	 * activity result.
	 */
	void onPurchaseComplete(Purchase purchase);

	/**
	 * Also reported when the purchase screen returned OK but no data.
	 */
	void onPurchaseCancelled();

	void onPurchaseFailed(String reason);

	/**
	 * @param purchases the purchases the user owns, possibly none
	 */
	void onPurchasesRestored(List<Purchase> purchases);

	void onRestoreFailed(String reason);
}
