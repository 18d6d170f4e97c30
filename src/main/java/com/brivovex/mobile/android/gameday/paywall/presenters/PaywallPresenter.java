package com.brivovex.mobile.android.gameday.paywall.presenters;

import android.content.Intent;

import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;

import java.util.List;

/**
 * The paywall presenter class to handle the current subscription purchase process.
 *
 */
public interface PaywallPresenter {

    /**
     * Begins the subscription purchase
     * @param products The ids for the available subscription purchases
     */
    void start(List<String> products);

    /**
     * Stops the purchase process and disconnects from the iap service
     */
    void stop();

    /**
     * Called to restore the user's purchases
     */
    void restorePurchases();

    /**
     * Called to finish the purchase and register it on CalveTra's side
     */
    void finishPurchase();

    /**
     * Gets the configuration for the current paywall
     * @param configName the name of the configuration to retrieve
     */
    void getConfiguration(String configName);

    /**
     *
     * @param sub The subscription purchase
     */
    void purchaseSubscription(CalvetraIAPProduct sub);

    /**
     * Forwarded from the hosting activity's onActivityResult. The request code, result code and
     * intent are passed through exactly as the activity received them, so the presenter can match
     * them to the purchase it started.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
