package com.brivovex.mobile.android.gameday.paywall.interactors;

import android.content.Intent;

import com.brivovex.mobile.android.gameday.paywall.models.PaywallConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;

import java.util.List;
import java.util.Map;

/**
 * Sells the paywall's products through the market and turns the store's purchases into the identities that the
 * identity service registers.
 */
public interface PaywallInteractor {

    /**
     * Told of the results, on the main thread.
     */
    interface Listener {
        /**
         * Keyed by sku.
         */
        void onProductsLoaded(Map<String, CalvetraIAPProduct> products);

        void onProductsFailed(String message);

        /**
         * @param identities the purchase identities of the purchases made, to register
         */
        void onPurchaseComplete(List<Identity> identities);

        /**
         * @param identities the purchase identities of the purchases the user owns, to register
         * @param restoredProducts the skus of those purchases
         */
        void onUserRestore(List<Identity> identities, List<String> restoredProducts);

        void onPurchaseError(String message);

        void onConfigurationLoaded(String configName, PaywallConfiguration configuration);
    }

    /**
     * A later call replaces the listener.
     */
    void setListener(Listener listener);

    /**
     * The implementation fails a null or empty list at once, without asking the market.
     */
    void loadProducts(List<String> skus);

    void purchase(CalvetraIAPProduct product);

    void restorePurchases();

    /**
     * The purchases handed out are registered with the identity service.
     */
    void finishPurchase();

    /**
     * Loads the paywall's configuration: its defaults at once, then again with the values of a running test, if
     * one answers.
     */
    void loadConfiguration(String configName);

    /**
     * Returns the market's answer for the result. Results of requests the market didn't start pass
     * through here as well.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Stops telling the listener.
     */
    void stop();
}
