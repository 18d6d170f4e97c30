// Stand-in for Google Play's in-app billing service (the store behind the app's purchases), which can't be
// reached from here. It answers unpaid: each sku asked for is a product without a price, its purchase screen
// comes back cancelled, never with a purchase, and it holds no purchases to restore.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;
import com.brivovex.mobile.android.lib.inapp.Purchase;
import com.brivovex.mobile.android.lib.inapp.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GooglePlayStore implements Store {
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final String EXTRA_SKU = "sku";

    @Override
    public List<CalvetraIAPProduct> getProducts(List<String> skus) {
        List<CalvetraIAPProduct> products = new ArrayList<CalvetraIAPProduct>();
        for (String sku : skus) {
            products.add(new CalvetraIAPProduct(sku, sku, null));
        }
        return products;
    }

    @Override
    public Intent getPurchaseIntent(String sku) {
        return new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku);
    }

    @Override
    public List<Purchase> getPurchases() {
        return Collections.emptyList();
    }

    /**
     * The store's purchase screen: the purchase is cancelled.
     */
    public static class PurchaseActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
