/*
 * Drives PaywallPresenterImpl and a PaywallInteractorImpl over the StoreMarket from
 * MarketProvider, with a TestStore as its store, and checks through RecordingView what the paywall
 * screen is told. Products come from the store for the requested skus, a purchase answered through
 * onActivityResult becomes an identity of the market type the presenter was built with, a restore
 * reports what the store owns, and configurations are chosen per paywall until stop. The market is
 * shared static state: provideMarket(null, null) reaches the same StoreMarket the presenter uses,
 * so tearDown puts a GooglePlayStore back after a test swaps the store. settle runs between a call
 * and its assertions so background results reach the view.
 */
package com.brivovex.mobile.android.gameday.paywall.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.GooglePlayStore;
import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.log.messages.PaywallLogMessageBuilder;
import com.brivovex.mobile.android.gameday.paywall.interactors.PaywallInteractorImpl;
import com.brivovex.mobile.android.gameday.paywall.models.InAppIdentityType;
import com.brivovex.mobile.android.gameday.paywall.models.PaywallConfiguration;
import com.brivovex.mobile.android.gameday.paywall.models.PurchaseManager;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.Market;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.Market.MarketType;
import com.brivovex.mobile.android.lib.inapp.MarketProvider;
import com.brivovex.mobile.android.lib.inapp.Purchase;
import com.brivovex.mobile.android.lib.inapp.Store;
import com.brivovex.mobile.android.lib.inapp.StoreMarket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The paywall's presenter and interactor, wired to the application's market as the paywall module wires them, with
 * a store of the test's own: what the paywall screen is told of products, purchases, restores and configurations.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallPresenterImplTest {

    /** A store with the purchases the test gives it; it sells every sku asked for. */
    static class TestStore implements Store {
        /**
         * What getPurchases returns; a test sets null to make a restore fail.
         */
        List<Purchase> owned = Collections.emptyList();

        @Override
        public List<CalvetraIAPProduct> getProducts(List<String> skus) {
            List<CalvetraIAPProduct> products = new ArrayList<CalvetraIAPProduct>();
            for (String sku : skus) {
                // Each sku becomes a product with the sku as id and title and a fixed price of
                // $1.99, so the view's map can be checked by sku.
                products.add(new CalvetraIAPProduct(sku, sku, "$1.99"));
            }
            return products;
        }

        @Override
        public Intent getPurchaseIntent(String sku) {
            return new Intent("com.example.store.PURCHASE");
        }

        @Override
        public List<Purchase> getPurchases() {
            return owned;
        }
    }

    /** Records what the screen is told. */
    static class RecordingView implements PaywallView {
        /**
         * Each callback appends a tag, or the message itself for errors and toasts, so a test can
         * assert the whole sequence of what the screen was told.
         */
        final List<String> told = new ArrayList<String>();
        /**
         * Latest values received; each call overwrites the previous one.
         */
        Map<String, CalvetraIAPProduct> products;
        List<Identity> identities;
        List<String> restored;
        PaywallConfiguration configuration;

        @Override
        public void showMainPaywall(PaywallConfiguration configuration) {
            told.add("main");
            this.configuration = configuration;
        }

        @Override
        public void showTvPaywall(PaywallConfiguration configuration) {
            told.add("tv");
            this.configuration = configuration;
        }

        @Override
        public void onPurchaseComplete(List<Identity> identities) {
            told.add("purchased");
            this.identities = identities;
        }

        @Override
        public void onPurchaseError(String error) {
            told.add(error);
        }

        @Override
        public void onUserRestore(List<Identity> identities, List<String> restoredProducts) {
            told.add("restored");
            this.identities = identities;
            this.restored = restoredProducts;
        }

        @Override
        public void showProducts(Map<String, CalvetraIAPProduct> products) {
            told.add("products");
            this.products = products;
        }

        @Override
        public void showToastMessage(String message) {
            told.add(message);
        }
    }

    private final TestStore store = new TestStore();
    private final RecordingView view = new RecordingView();
    private Activity activity;

    @Before
    public void setUp() {
        // A created and started activity that the interactor is built with.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ((StoreMarket) MarketProvider.provideMarket(null, null)).setStore(new GooglePlayStore());
    }

    private PaywallPresenter presenter(MarketType marketType, Store store) {
        // One PurchaseManager is given to both the market and the interactor, so store events
        // reach the presenter and the view.
        ApplicationComponent component = DaggerInjector.getInstance().getComponent();
        OverrideStrings strings = component.getOverrideStrings();
        PurchaseManager purchaseManager = new PurchaseManager(new Handler(Looper.getMainLooper()), strings);
        // Passing the test's store here is what makes the products and purchases below come from
        // TestStore.
        Market market = MarketProvider.provideMarket(purchaseManager, store);
        return new PaywallPresenterImpl(marketType, view, new PaywallInteractorImpl(activity, market, marketType,
                purchaseManager, strings, component.getRemoteLogger(), new PaywallLogMessageBuilder(strings, "device-1")));
    }

    /** Lets the market's background work and the main looper run. */
    private static void settle() throws InterruptedException {
        // Fifty rounds of idling the main looper with a 10 ms sleep each, about half a second,
        // give background threads time to post back; a single idle would miss results posted after
        // it.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void answerPurchase(PaywallPresenter presenter, String receipt, String signature) {
        // Builds the OK result a store activity would return, carrying the receipt and signature
        // under StoreMarket's extra keys.
        Intent answer = new Intent().putExtra(StoreMarket.EXTRA_PURCHASE_DATA, receipt).putExtra(StoreMarket.EXTRA_SIGNATURE, signature);
        presenter.onActivityResult(StoreMarket.REQUEST_CODE_PURCHASE, Activity.RESULT_OK, answer);
    }

    @Test
    public void theProductsAreThoseTheStoreSellsAndNoneWithoutStoreOrSkus() throws Exception {
        PaywallPresenter presenter = presenter(MarketType.GOOGLE, store);
        // Two skus give a two-entry map keyed by sku, priced by the store.
        presenter.start(Arrays.asList("atbat.season", "atbat.monthly"));
        settle();
        assertEquals("$1.99", view.products.get("atbat.monthly").getPrice());
        assertEquals(2, view.products.size());

        // No skus: the view is still told, with an empty map.
        presenter.start(Collections.<String>emptyList());
        settle();
        assertTrue(view.products.isEmpty());

        ((StoreMarket) MarketProvider.provideMarket(null, null)).setStore(null);
        // Without a store, start still reports an empty product map and no error, so told ends as
        // three "products" entries.
        presenter.start(Arrays.asList("atbat.season"));
        settle();
        assertTrue(view.products.isEmpty());
        assertEquals(Arrays.asList("products", "products", "products"), view.told);
    }

    @Test
    public void aPurchaseBecomesAnIdentityOfTheMarketsKindOnlyWithAReceipt() throws Exception {
        PaywallPresenter presenter = presenter(MarketType.GOOGLE, store);
        CalvetraIAPProduct season = new CalvetraIAPProduct("atbat.season", "Season", "$19.99");

        presenter.purchaseSubscription(season);
        // A cancelled result with no intent must give the cancellation text.
        presenter.onActivityResult(StoreMarket.REQUEST_CODE_PURCHASE, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("The purchase was cancelled.", view.told.get(0));

        presenter.purchaseSubscription(season);
        // With receipt and signature the purchase gives one identity of type INAPP_GOOGLE, the
        // kind of the presenter's market type.
        answerPurchase(presenter, "{\"orderId\": \"2\"}", "sig");
        settle();
        assertEquals("purchased", view.told.get(1));
        assertEquals(1, view.identities.size());
        assertEquals(InAppIdentityType.INAPP_GOOGLE, view.identities.get(0).getType());

        // a google receipt needs its signature
        presenter.purchaseSubscription(season);
        // The same receipt without a signature is refused under GOOGLE, and the screen gets the
        // generic failure text.
        answerPurchase(presenter, "{\"orderId\": \"3\"}", null);
        settle();
        assertEquals("The purchase could not be completed.", view.told.get(2));

        // Cleared so the AMAZON presenter's output is checked on its own.
        view.told.clear();
        PaywallPresenter amazon = presenter(MarketType.AMAZON, store);
        amazon.purchaseSubscription(season);
        // Under MarketType.AMAZON the same store's receipt is accepted without a signature and
        // gives an INAPP_AMAZON identity.
        answerPurchase(amazon, "amazon-receipt", null);
        settle();
        assertEquals(Collections.singletonList("purchased"), view.told);
        assertEquals(InAppIdentityType.INAPP_AMAZON, view.identities.get(0).getType());
    }

    @Test
    public void aRestoreTellsWhatTheStoreHolds() throws Exception {
        PaywallPresenter presenter = presenter(MarketType.GOOGLE, store);
        // The store owns an empty list, which is reported as nothing to restore rather than as a
        // failure.
        presenter.restorePurchases();
        settle();
        assertEquals("There are no purchases to restore.", view.told.get(0));

        store.owned = null;
        // null from getPurchases counts as a failed restore.
        presenter.restorePurchases();
        settle();
        assertEquals("Your purchases could not be restored. Please try again later.", view.told.get(1));

        store.owned = Arrays.asList(new Purchase("atbat.monthly", "{\"orderId\": \"3\"}", "sig"));
        // One owned purchase: the view gets its sku as restored and exactly one identity.
        presenter.restorePurchases();
        settle();
        assertEquals("restored", view.told.get(2));
        assertEquals(Collections.singletonList("atbat.monthly"), view.restored);
        assertEquals(1, view.identities.size());
    }

    @Test
    public void eachPaywallGetsItsOwnConfigurationUntilStopped() throws Exception {
        PaywallPresenter presenter = presenter(MarketType.GOOGLE, store);
        presenter.getConfiguration(PaywallInteractorImpl.CONFIG_TV);
        // Configuration reaches the view without settle, so it is delivered during the call.
        assertEquals("tv", view.told.get(0));
        assertEquals("Watch this game live", view.configuration.getHeadlineText());

        presenter.getConfiguration(PaywallInteractorImpl.CONFIG_MAIN);
        assertEquals("main", view.told.get(1));
        assertEquals("Get At Bat", view.configuration.getHeadlineText());
        // The main configuration's second primary button sells "atbatsub".
        assertEquals("atbatsub", view.configuration.getPrimaryButtons()[1].getButtonProduct());

        presenter.stop();
        presenter.restorePurchases();
        presenter.getConfiguration(PaywallInteractorImpl.CONFIG_MAIN);
        settle();
        // After stop neither the restore nor the configuration reaches the view, even once
        // background work has settled: told keeps its two entries and restored stays null.
        assertEquals(2, view.told.size());
        assertNull(view.restored);
    }
}
