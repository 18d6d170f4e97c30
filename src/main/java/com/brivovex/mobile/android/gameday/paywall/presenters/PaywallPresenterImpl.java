/*
 * Passes the paywall screen's requests straight to the interactor and hands the interactor's
 * results back to the view. The presenter registers as the interactor's listener, and those
 * callbacks carry results the other way. Only two callbacks do more than forward: a product
 * failure becomes an empty product map, and a loaded configuration goes to the main or the TV
 * paywall according to its name.
 */
package com.brivovex.mobile.android.gameday.paywall.presenters;

import android.content.Intent;

import com.brivovex.mobile.android.gameday.paywall.interactors.PaywallInteractor;
import com.brivovex.mobile.android.gameday.paywall.interactors.PaywallInteractorImpl;
import com.brivovex.mobile.android.gameday.paywall.models.PaywallConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.Market.MarketType;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PaywallPresenterImpl implements PaywallPresenter, PaywallInteractor.Listener {

    private final MarketType marketType;
    private final PaywallView paywallView;
    private final PaywallInteractor interactor;

    /**
     * @param marketType the market the paywall sells through
     */
    public PaywallPresenterImpl(MarketType marketType, PaywallView paywallView, PaywallInteractor interactor) {
        this.marketType = marketType;
        this.paywallView = paywallView;
        this.interactor = interactor;
        // Registers in the constructor, so the listener is in place before start or any other
        // request reaches the interactor.
        interactor.setListener(this);
    }

    @Override
    public void start(List<String> products) {
        interactor.loadProducts(products);
    }

    @Override
    public void stop() {
        interactor.stop();
    }

    @Override
    public void restorePurchases() {
        interactor.restorePurchases();
    }

    @Override
    public void finishPurchase() {
        interactor.finishPurchase();
    }

    @Override
    public void getConfiguration(String configName) {
        interactor.loadConfiguration(configName);
    }

    @Override
    public void purchaseSubscription(CalvetraIAPProduct sub) {
        interactor.purchase(sub);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        interactor.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProductsLoaded(Map<String, CalvetraIAPProduct> products) {
        paywallView.showProducts(products);
    }

    /**
     * The failure message is dropped here. PaywallActivity.showProducts reads the empty map as a
     * failed store and marks every purchase unavailable.
     */
    @Override
    public void onProductsFailed(String message) {
        // no product can be bought
        paywallView.showProducts(Collections.<String, CalvetraIAPProduct>emptyMap());
    }

    @Override
    public void onPurchaseComplete(List<Identity> identities) {
        paywallView.onPurchaseComplete(identities);
    }

    @Override
    public void onUserRestore(List<Identity> identities, List<String> restoredProducts) {
        paywallView.onUserRestore(identities, restoredProducts);
    }

    @Override
    public void onPurchaseError(String message) {
        paywallView.onPurchaseError(message);
    }

    @Override
    public void onConfigurationLoaded(String configName, PaywallConfiguration configuration) {
        // Only the exact CONFIG_TV name picks the TV paywall, and any other name, null included,
        // shows the main one. Calling equals on the constant keeps a null name from throwing.
        if (PaywallInteractorImpl.CONFIG_TV.equals(configName)) {
            paywallView.showTvPaywall(configuration);
        } else {
            paywallView.showMainPaywall(configuration);
        }
    }
}
