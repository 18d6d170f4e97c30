/*
 * Stands between the paywall screen and the store: requests go out to Market, and the store's
 * answers come back through PurchaseManager, which this class listens to from construction and
 * forwards to its own Listener. Purchases are turned into identities by market type before the
 * listener sees them, and one receipt that fails to convert turns the whole batch into an error. A
 * configuration load first delivers the defaults from override strings right away. If Target
 * answers, its values are merged into those defaults, which are then delivered again on the UI
 * thread. After stop() no callback reaches the old listener.
 */
package com.brivovex.mobile.android.gameday.paywall.interactors;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.adobe.mobile.Target;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.log.RemoteLogger;
import com.brivovex.mobile.android.gameday.log.messages.LogMessageBuilder;
import com.brivovex.mobile.android.gameday.paywall.models.InAppPurchaseAmazonIdentity;
import com.brivovex.mobile.android.gameday.paywall.models.InAppPurchaseGoogleIdentity;
import com.brivovex.mobile.android.gameday.paywall.models.PaywallConfiguration;
import com.brivovex.mobile.android.gameday.paywall.models.PurchaseManager;
import com.brivovex.mobile.android.gameday.tracking.AdobeTracker;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.Market;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.Market.MarketType;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.inapp.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PaywallInteractorImpl implements PaywallInteractor, PurchaseManager.Listener {
    private static final String TAG = "PaywallInteractor";

    /**
     * Name of the configuration of the main (At Bat) paywall
     */
    public static final String CONFIG_MAIN = "paywall_main";
    /**
     * Name of the configuration of the MLB.TV paywall
     */
    public static final String CONFIG_TV = "paywall_tv";

    private final Activity activity;
    private final Market market;
    private final MarketType marketType;
    private final PurchaseManager purchaseManager;
    private final OverrideStrings overrideStrings;
    private final RemoteLogger remoteLogger;
    private final LogMessageBuilder logMessageBuilder;
    private final Gson gson = new Gson();
    /**
     * Null until setListener and again after stop(); every forward checks it, so answers arriving
     * while it is null are dropped.
     */
    private Listener listener;

    public PaywallInteractorImpl(Activity activity, Market market, MarketType marketType, PurchaseManager purchaseManager,
                                 OverrideStrings overrideStrings, RemoteLogger remoteLogger, LogMessageBuilder logMessageBuilder) {
        this.activity = activity;
        this.market = market;
        this.marketType = marketType;
        this.purchaseManager = purchaseManager;
        this.overrideStrings = overrideStrings;
        this.remoteLogger = remoteLogger;
        this.logMessageBuilder = logMessageBuilder;
        // Registering here routes the store's answers to this instance from construction on, and
        // stop() undoes it.
        purchaseManager.setListener(this);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void loadProducts(List<String> skus) {
        // A null or empty sku list fails at once, without asking the market, through the same path
        // as a store failure and with the store-unavailable text.
        if (skus == null || skus.isEmpty()) {
            onProductsFailed(overrideStrings.getString(R.string.paywall_store_not_available));
            return;
        }
        market.requestProducts(skus);
    }

    @Override
    public void purchase(CalvetraIAPProduct product) {
        market.purchase(activity, product);
    }

    @Override
    public void restorePurchases() {
        market.restorePurchases();
    }

    @Override
    public void finishPurchase() {
        // Clears PurchaseManager's pending list, so later purchases are no longer reported
        // together with these; per the interface it follows a successful registration.
        purchaseManager.finishPurchases();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return market.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void stop() {
        listener = null;
        purchaseManager.setListener(null);
    }

    @Override
    public void loadConfiguration(final String configName) {
        // Every name other than CONFIG_TV, CONFIG_MAIN and unknown names included, reads the main
        // paywall's default string.
        final PaywallConfiguration defaults = parseConfiguration(configName, overrideStrings.getString(
                CONFIG_TV.equals(configName) ? R.string.paywall_tv_configuration : R.string.paywall_main_configuration));
        if (listener != null) {
            // The defaults reach the listener synchronously, on the calling thread, before any
            // test answer can arrive.
            listener.onConfigurationLoaded(configName, defaults);
        }
        Target.loadRequest(Target.createRequest(configName, "", AdobeTracker.getParamMap()), new Target.TargetCallback<String>() {
            @Override
            public void call(String content) {
                // An empty answer leaves the defaults already delivered in place, and no second
                // call is made.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                PaywallConfiguration testConfig = parseConfiguration(configName, content);
                defaults.overrideDefaultsWithTestConfig(testConfig);
                // Delivery goes through runOnUiThread so the listener hears on the main thread, as
                // the interface promises.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the runnable runs, so a stop() between the answer and this
                        // point drops the update.
                        if (listener != null) {
                            listener.onConfigurationLoaded(configName, defaults);
                        }
                    }
                });
            }
        });
    }

    private PaywallConfiguration parseConfiguration(String configName, String json) {
        try {
            PaywallConfiguration configuration = gson.fromJson(json, PaywallConfiguration.class);
            if (configuration != null) {
                return configuration;
            }
        } catch (JsonParseException e) {
            remoteLogger.logException(new Exception(logMessageBuilder.buildMessage(
                    "configuration " + configName + " unreadable: " + e.getMessage())));
        }
        // A null result from Gson and an unreadable string both end here, so callers never get
        // null; only the parse exception is logged remotely.
        return new PaywallConfiguration();
    }

    /**
     * @return the purchase identity of each purchase; null if one of them can't make an identity
     */
    private List<Identity> toIdentities(List<Purchase> purchases) {
        List<Identity> identities = new ArrayList<Identity>();
        for (Purchase purchase : purchases) {
            try {
                if (marketType == MarketType.AMAZON) {
                    // For MarketType.AMAZON the identity needs only the purchase data, while every
                    // other market type also needs the signature.
                    identities.add(new InAppPurchaseAmazonIdentity(purchase.getData()));
                } else {
                    identities.add(new InAppPurchaseGoogleIdentity(purchase.getData(), purchase.getSignature()));
                }
            } catch (IllegalArgumentException e) {
                LogHelper.e(TAG, "purchase of " + purchase.getSku() + " is not a valid receipt", e);
                remoteLogger.logException(new Exception(logMessageBuilder.buildMessage(
                        "purchase of " + purchase.getSku() + " is not a valid receipt: " + e.getMessage())));
                // One bad receipt discards the identities already built, and the caller reports
                // the whole batch as an error instead of registering part of it.
                return null;
            }
        }
        return identities;
    }

    @Override
    public void onProductsLoaded(Map<String, CalvetraIAPProduct> products) {
        if (listener != null) {
            listener.onProductsLoaded(products);
        }
    }

    @Override
    public void onProductsFailed(String message) {
        if (listener != null) {
            listener.onProductsFailed(message);
        }
    }

    @Override
    public void onPurchasesReady(List<Purchase> purchases) {
        // Conversion runs before the listener check, so a bad receipt is logged even when no
        // listener is attached.
        List<Identity> identities = toIdentities(purchases);
        if (listener == null) {
            return;
        }
        if (identities == null) {
            // A conversion failure reaches the listener as a purchase error with the
            // purchase-failed text; nothing here clears PurchaseManager's pending purchases.
            listener.onPurchaseError(overrideStrings.getString(R.string.paywall_purchase_failed));
        } else {
            listener.onPurchaseComplete(identities);
        }
    }

    @Override
    public void onPurchasesRestored(List<Purchase> purchases) {
        List<Identity> identities = toIdentities(purchases);
        if (listener == null) {
            return;
        }
        if (identities == null) {
            // Here too a receipt that cannot be converted fails the restore as a whole.
            listener.onPurchaseError(overrideStrings.getString(2131231222));
            return;
        }
        if (identities.isEmpty()) {
            // Owning no purchases is reported as an error with the nothing-to-restore text, not as
            // a restore with empty lists.
            listener.onPurchaseError(overrideStrings.getString(R.string.paywall_restore_none));
            return;
        }
        List<String> restoredProducts = new ArrayList<String>();
        // Skus come from the same purchases list, in the same order as the identities, so the
        // entries at one index of both lists describe one purchase.
        for (Purchase purchase : purchases) {
            restoredProducts.add(purchase.getSku());
        }
        listener.onUserRestore(identities, restoredProducts);
    }

    @Override
    public void onPurchaseError(String message) {
        if (listener != null) {
            listener.onPurchaseError(message);
        }
    }
}
