package com.brivovex.mobile.android.gameday.paywall.models;

import android.os.Handler;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.inapp.MarketListener;
import com.brivovex.mobile.android.lib.inapp.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives the store's answers and hands them to the paywall on the main thread, with the text shown for each
 * failure. It keeps the purchases made in the store until they are registered with the identity service, so a
 * failed registration can be tried again with all of them.
 */
public class PurchaseManager implements MarketListener {
    private static final String TAG = "PurchaseManager";

    /**
     * Told of the store's answers, on the main thread.
     */
    public interface Listener {
        void onProductsLoaded(Map<String, CalvetraIAPProduct> products);

        void onProductsFailed(String message);

        /**
         * @param purchases every purchase made in the store that is not registered yet
         */
        void onPurchasesReady(List<Purchase> purchases);

        /**
         * @param purchases the purchases the user owns in the store, possibly none
         */
        void onPurchasesRestored(List<Purchase> purchases);

        void onPurchaseError(String message);
    }

    private final Handler mainUiHandler;
    private final OverrideStrings overrideStrings;
    /**
     * Grows with each completed purchase and shrinks only in finishPurchases. Guarded by this.
     */
    private final List<Purchase> pendingPurchases = new ArrayList<Purchase>();
    private Listener listener;

    public PurchaseManager(Handler mainUiHandler, OverrideStrings overrideStrings) {
        this.mainUiHandler = mainUiHandler;
        this.overrideStrings = overrideStrings;
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Read under the lock when a posted call runs, not when it is posted, so a listener cleared in
     * between is not told.
     */
    private synchronized Listener getListener() {
        return listener;
    }

    /**
     * @return the purchases made in the store that are not registered with the identity service yet
     */
    public synchronized List<Purchase> getPendingPurchases() {
        return new ArrayList<Purchase>(pendingPurchases);
    }

    /**
     * The pending purchases are registered with the identity service: they are done.
     */
    public synchronized void finishPurchases() {
        pendingPurchases.clear();
    }

    /**
     * Every answer goes through the main handler, whatever thread the store answers on.
     */
    private void post(final Runnable toListener) {
        mainUiHandler.post(toListener);
    }

    private void postError(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                Listener listener = getListener();
                if (listener != null) {
                    listener.onPurchaseError(message);
                }
            }
        });
    }

    @Override
    public void onProductsLoaded(final Map<String, CalvetraIAPProduct> products) {
        post(new Runnable() {
            @Override
            public void run() {
                Listener listener = getListener();
                if (listener != null) {
                    listener.onProductsLoaded(products);
                }
            }
        });
    }

    @Override
    public void onProductsFailed(String reason) {
        LogHelper.w(TAG, "products not loaded: " + reason);
        // The store's reason is only logged; the user sees the store-unavailable text.
        final String message = overrideStrings.getString(R.string.paywall_store_not_available);
        post(new Runnable() {
            @Override
            public void run() {
                Listener listener = getListener();
                if (listener != null) {
                    listener.onProductsFailed(message);
                }
            }
        });
    }

    @Override
    public void onPurchaseComplete(Purchase purchase) {
        final List<Purchase> purchases;
        // Added and copied under one lock, so the listener gets a snapshot that a later purchase
        // or finishPurchases can't change.
        synchronized (this) {
            pendingPurchases.add(purchase);
            purchases = new ArrayList<Purchase>(pendingPurchases);
        }
        post(new Runnable() {
            @Override
            public void run() {
                Listener listener = getListener();
                if (listener != null) {
                    // All pending purchases go, not just this one, so a registration that failed
                    // before is tried again along with the new purchase.
                    listener.onPurchasesReady(purchases);
                }
            }
        });
    }

    @Override
    public void onPurchaseCancelled() {
        postError(overrideStrings.getString(R.string.paywall_purchase_cancelled));
    }

    @Override
    public void onPurchaseFailed(String reason) {
        LogHelper.w(TAG, "purchase failed: " + reason);
        // The reason is only logged; the text shown is the same for every failure.
        postError(overrideStrings.getString(R.string.paywall_purchase_failed));
    }

    @Override
    public void onPurchasesRestored(final List<Purchase> purchases) {
        post(new Runnable() {
            @Override
            public void run() {
                Listener listener = getListener();
                if (listener != null) {
                    listener.onPurchasesRestored(purchases);
                }
            }
        });
    }

    @Override
    public void onRestoreFailed(String reason) {
        LogHelper.w(TAG, "restore failed: " + reason);
        postError(overrideStrings.getString(2131231222));
    }
}
