/*
 * Drives StoreMarket through a stub Store, using an executor that runs work at once and a listener
 * that writes each event name to told. The listener also keeps the last products, purchase and
 * restore list it was given. A purchase starts the store's intent for a result on a real
 * Robolectric activity. The receipt then comes back through handleActivityResult with the market's
 * request code, purchase data and signature. Other tests cover what happens with no store, a store
 * that gives no answer, other result codes, and the shared market from MarketProvider.
 */
package com.brivovex.mobile.android.lib.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.GooglePlayStore;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.Market;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StoreMarketTest {

    /**
     * Runs work on the calling thread, so the listener has been called by the time a market method
     * returns and told can be asserted directly.
     */
    private static final Executor NOW = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    /** What the market told its listener, in order. */
    private final List<String> told = new ArrayList<String>();
    /**
     * Last values handed to the listener; they stay null until the matching success event fires.
     */
    private Map<String, CalvetraIAPProduct> loaded;
    private Purchase purchased;
    private List<Purchase> restored;

    private final MarketListener listener = new MarketListener() {
        @Override
        public void onProductsLoaded(Map<String, CalvetraIAPProduct> products) {
            loaded = products;
            told.add("products");
        }

        @Override
        public void onProductsFailed(String reason) {
            told.add("productsFailed");
        }

        @Override
        public void onPurchaseComplete(Purchase purchase) {
            purchased = purchase;
            told.add("purchased");
        }

        @Override
        public void onPurchaseCancelled() {
            told.add("cancelled");
        }

        @Override
        public void onPurchaseFailed(String reason) {
            told.add("purchaseFailed");
        }

        @Override
        public void onPurchasesRestored(List<Purchase> purchases) {
            restored = purchases;
            told.add("restored");
        }

        @Override
        public void onRestoreFailed(String reason) {
            told.add("restoreFailed");
        }
    };

    /** A store selling the season pass only, holding what the test gives it. */
    private static class TestStore implements Store {
        /**
         * Both lists are set by the tests; leaving one null stands for a store that gives no
         * answer, which the market must report as a failure.
         */
        List<CalvetraIAPProduct> products;
        List<Purchase> purchases;

        @Override
        public List<CalvetraIAPProduct> getProducts(List<String> skus) {
            return products;
        }

        @Override
        public Intent getPurchaseIntent(String sku) {
            // Only the "season" SKU gets an intent, with action store.BUY and the SKU as an extra;
            // any other SKU gets null, which must end as purchaseFailed.
            return "season".equals(sku) ? new Intent("store.BUY").putExtra("sku", sku) : null;
        }

        @Override
        public List<Purchase> getPurchases() {
            return purchases;
        }
    }

    private final CalvetraIAPProduct season = new CalvetraIAPProduct("season", "Season pass", "$19.99");
    private StoreMarket market;
    private TestStore store;
    private Activity activity;

    @Before
    public void setUp() {
        // A fresh market for each test starts with no store attached, which is the case the first
        // test relies on.
        market = new StoreMarket(NOW);
        market.setListener(listener);
        store = new TestStore();
        // A created activity lets the Robolectric shadow record the intents started from it.
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void withoutAStoreNothingCanBeBoughtOrRestored() {
        market.requestProducts(Arrays.asList("season"));
        market.purchase(activity, season);
        market.restorePurchases();

        assertFalse(market.isAvailable());
        // With no store, each of the three calls reports its own failure, in call order.
        assertEquals(Arrays.asList("productsFailed", "purchaseFailed", "restoreFailed"), told);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void productsArriveBySkuAndAStoreThatDoesNotAnswerFails() {
        market.setStore(store);
        store.products = Arrays.asList(season, new CalvetraIAPProduct("monthly", "Monthly", "$3.99"));
        market.requestProducts(Arrays.asList("season", "monthly"));

        // Keys have to come back in the order the products were given, season and then monthly.
        assertEquals(Arrays.asList("season", "monthly"), new ArrayList<String>(loaded.keySet()));
        assertSame(season, loaded.get("season"));

        store.products = null;
        // A null product list must give productsFailed, the second event after the earlier
        // "products".
        market.requestProducts(Arrays.asList("season"));
        assertEquals("productsFailed", told.get(1));
    }

    @Test
    public void purchaseOpensTheStoreAndItsReceiptCompletesIt() {
        market.setStore(store);
        market.purchase(activity, season);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("store.BUY", started.intent.getAction());
        // The result can only be routed back to the market if the activity was started with its
        // own request code.
        assertEquals(StoreMarket.REQUEST_CODE_PURCHASE, started.requestCode);

        Intent answer = new Intent().putExtra(StoreMarket.EXTRA_PURCHASE_DATA, "{\"productId\":\"season\"}")
                .putExtra(StoreMarket.EXTRA_SIGNATURE, "sig");
        // Returns true because the request code is the market's, so the result was handled here.
        assertTrue(market.handleActivityResult(StoreMarket.REQUEST_CODE_PURCHASE, Activity.RESULT_OK, answer));

        assertEquals(Arrays.asList("purchased"), told);
        assertEquals("season", purchased.getSku());
        assertEquals("{\"productId\":\"season\"}", purchased.getData());
        assertEquals("sig", purchased.getSignature());
    }

    @Test
    public void storeAnswersOtherThanAReceiptDoNotComplete() {
        market.setStore(store);

        // Request code 1 is not the market's, so it is left alone and adds no event.
        assertFalse(market.handleActivityResult(1, Activity.RESULT_OK, new Intent()));
        market.purchase(activity, season);
        market.handleActivityResult(StoreMarket.REQUEST_CODE_PURCHASE, Activity.RESULT_CANCELED, null);
        market.purchase(activity, season);
        // RESULT_OK without purchase data or a signature must still fail and must not complete.
        market.handleActivityResult(StoreMarket.REQUEST_CODE_PURCHASE, Activity.RESULT_OK, new Intent());
        // The store has no intent for this SKU, so the purchase fails before any activity starts.
        market.purchase(activity, new CalvetraIAPProduct("unsold", "Unsold", "$1"));

        // Cancelled, missing receipt and unsold SKU, in that order; no purchase ever completes.
        assertEquals(Arrays.asList("cancelled", "purchaseFailed", "purchaseFailed"), told);
        assertNull(purchased);
    }

    @Test
    public void restoreHandsOverTheOwnedPurchases() {
        market.setStore(store);
        store.purchases = Arrays.asList(new Purchase("season", "receipt", "sig"));
        market.restorePurchases();
        // With a null list the second restore must report restoreFailed, while the list from the
        // first restore is kept.
        store.purchases = null;
        market.restorePurchases();

        assertEquals(Arrays.asList("restored", "restoreFailed"), told);
        assertEquals("season", restored.get(0).getSku());
    }

    @Test
    public void providerKeepsOneMarketWithTheStoreItWasGiven() {
        Market first = MarketProvider.provideMarket(null, store);
        // The second call passes a null store and gets the same market back, still available, so a
        // null store does not drop the store given first.
        Market second = MarketProvider.provideMarket(listener, null);

        assertSame(first, second);
        assertTrue(second.isAvailable());
        MarketProvider.provideMarket(null, new GooglePlayStore());
    }
}
