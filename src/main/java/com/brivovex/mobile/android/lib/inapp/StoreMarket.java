/*
 * Sells through a Store on behalf of a Market: requestProducts and restorePurchases run their work
 * on the executor and report to the listener from that thread, while purchase runs on the caller's
 * thread, starts the store's screen and remembers the sku until handleActivityResult consumes it.
 * Store, listener and pending sku are shared between threads and are read and written only under
 * this object's lock. Each piece of work reads store and listener once at its start and uses those
 * values to the end. handleActivityResult must follow the purchase it answers, because it reads
 * and clears the remembered sku.
 */
package com.brivovex.mobile.android.lib.inapp;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.Market;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.ThreadHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * A {@link Market} selling through a {@link Store}. Without a store it is not available: it answers every
 * request with a failure, so nothing can be bought or restored.
 */
public class StoreMarket implements Market {
	private static final String TAG = "StoreMarket";

	/**
	 * Request code of the store's purchase screen.
	 */
	public static final int REQUEST_CODE_PURCHASE = 10001;
	/**
	 * Extra of the purchase screen's result: the store's receipt of the purchase.
	 */
	public static final String EXTRA_PURCHASE_DATA = "purchaseData";
	/**
	 * Extra of the purchase screen's result: the store's signature of the receipt.
	 */
	public static final String EXTRA_SIGNATURE = "signature";

	/**
	 * Failure reasons handed to onProductsFailed, onRestoreFailed and onPurchaseFailed;
	 * package-visible so code in the package can compare against them.
	 */
	static final String REASON_NO_STORE = "store not available";
	static final String REASON_NO_ANSWER = "the store did not answer";

	private final Executor executor;
	private Store store;
	private MarketListener listener;
	/**
	 * Sku of the purchase screen started last; set by purchase, taken and cleared by
	 * handleActivityResult, null when no purchase awaits a result.
	 */
	private String pendingSku;

	public StoreMarket() {
		// The default executor is the shared scheduled pool, so product and restore work runs on
		// its background threads.
		this(ThreadHelper.getScheduler());
	}

	/**
	 * Package-private so code in the package can pass its own executor, for example one that runs
	 * each task at once on the calling thread.
	 */
	StoreMarket(Executor executor) {
		this.executor = executor;
	}

	public synchronized void setStore(Store store) {
		this.store = store;
	}

	public synchronized void setListener(MarketListener listener) {
		this.listener = listener;
	}

	private synchronized Store getStore() {
		return store;
	}

	private synchronized MarketListener getListener() {
		return listener;
	}

	@Override
	public boolean isAvailable() {
		return getStore() != null;
	}

	@Override
	public void requestProducts(final List<String> skus) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				MarketListener listener = getListener();
				Store store = getStore();
				// With no listener nobody can be told the answer, so the store is not even
				// queried.
				if (listener == null) {
					return;
				}
				if (store == null) {
					listener.onProductsFailed(REASON_NO_STORE);
					return;
				}
				List<CalvetraIAPProduct> products = store.getProducts(skus);
				if (products == null) {
					listener.onProductsFailed(REASON_NO_ANSWER);
					return;
				}
				// Keeps the store's order; if two products share an sku, the later one wins but
				// keeps the first one's position, e.g. products a, b, a2 with a2 also sku "a" give
				// {a: a2, b}.
				Map<String, CalvetraIAPProduct> bySku = new LinkedHashMap<String, CalvetraIAPProduct>();
				for (CalvetraIAPProduct product : products) {
					bySku.put(product.getSku(), product);
				}
				listener.onProductsLoaded(bySku);
			}
		});
	}

	@Override
	public void purchase(Activity activity, CalvetraIAPProduct product) {
		MarketListener listener = getListener();
		Store store = getStore();
		// Unlike product and restore requests, purchase failures are reported on the caller's
		// thread before purchase returns.
		if (store == null) {
			if (listener != null) {
				listener.onPurchaseFailed(REASON_NO_STORE);
			}
			return;
		}
		Intent purchaseIntent = store.getPurchaseIntent(product.getSku());
		if (purchaseIntent == null) {
			LogHelper.w(TAG, "the store does not sell " + product.getSku());
			if (listener != null) {
				listener.onPurchaseFailed("the store does not sell " + product.getSku());
			}
			return;
		}
		// The pending sku is set only once a screen will really start, so a failed purchase leaves
		// any earlier pending sku untouched.
		synchronized (this) {
			pendingSku = product.getSku();
		}
		activity.startActivityForResult(purchaseIntent, REQUEST_CODE_PURCHASE);
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// False lets the caller hand the result to other handlers.
		if (requestCode != REQUEST_CODE_PURCHASE) {
			return false;
		}
		String sku;
		// Cleared first so a second result with the same request code finds no sku and cannot
		// complete the same purchase twice.
		synchronized (this) {
			sku = pendingSku;
			pendingSku = null;
		}
		MarketListener listener = getListener();
		// The result still counts as handled, since the request code belongs to this market.
		if (listener == null) {
			return true;
		}
		// Any result code other than RESULT_OK, or a result with no data, is treated as a
		// cancellation.
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onPurchaseCancelled();
			return true;
		}
		String receipt = data.getStringExtra(EXTRA_PURCHASE_DATA);
		// A null sku means no purchase started the screen or its result was already handled.
		if (sku == null || TextUtils.isEmpty(receipt)) {
			listener.onPurchaseFailed("the store's answer holds no receipt");
			return true;
		}
		// The signature may be null, for stores that do not sign receipts.
		listener.onPurchaseComplete(new Purchase(sku, receipt, data.getStringExtra(EXTRA_SIGNATURE)));
		return true;
	}

	@Override
	public void restorePurchases() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				MarketListener listener = getListener();
				Store store = getStore();
				if (listener == null) {
					return;
				}
				if (store == null) {
					listener.onRestoreFailed(REASON_NO_STORE);
					return;
				}
				// Only null is a failure; an empty list is passed on as having no purchases.
				List<Purchase> purchases = store.getPurchases();
				if (purchases == null) {
					listener.onRestoreFailed(REASON_NO_ANSWER);
				} else {
					listener.onPurchasesRestored(purchases);
				}
			}
		});
	}
}
