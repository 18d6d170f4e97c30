package com.brivovex.mobile.android.gameday.paywall.presenters;

import com.brivovex.mobile.android.gameday.paywall.models.PaywallConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;

import java.util.List;
import java.util.Map;

/**
 * The base paywall view that must be implemented by any paywall views.
 * It controls the returned sequence of a purchase and also requests that certain configurations are sent down to it.
 *
 */
public interface PaywallView {

    /**
     * Retrieves the main configuration for showing purchases.
     * @param configuration The configuration for purchases
     */
    void showMainPaywall(PaywallConfiguration configuration);

    /**
     * Retrieves the configuration for showing TV-only purchases.
     * @param configuration The configuration for purchases.
     */
    void showTvPaywall(PaywallConfiguration configuration);

    /**
     * Called when a purchase is complete
     * @param identities The user's identities that have had a purchase completed
     */
    void onPurchaseComplete(List<Identity> identities);

    /**
     * Called when there is a failure to purchase a product
     * @param error The error message
     */
    void onPurchaseError(String error);

    /**
     * Called when the user restores purchases for a list of identities
     * @param identities The identities that have been restored
     * @param restoredProducts The list of restored products
     */
    void onUserRestore(List<Identity> identities, List<String> restoredProducts);

    /**
     * The products that can be purchased
     * @param products The products that can be purchased, by id
     */
    void showProducts(Map<String, CalvetraIAPProduct> products);

    /**
     * Shows a toast message with the required text
     *
     * @param message The text to display
     */
    void showToastMessage(String message);
}
