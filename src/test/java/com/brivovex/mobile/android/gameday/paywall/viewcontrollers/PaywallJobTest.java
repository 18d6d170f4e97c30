package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.appstart.viewcontrollers.AppStartJobTest;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;
import com.brivovex.mobile.android.lib.inapp.MarketProvider;
import com.brivovex.mobile.android.lib.inapp.Purchase;
import com.brivovex.mobile.android.lib.inapp.Store;
import com.brivovex.mobile.android.lib.inapp.StoreMarket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The initial paywall the app start opens for a user without At Bat access, selling through a store that answers
 * unpaid: it shows the offers of its configuration with the store's prices, a purchase the store does not complete
 * grants nothing, a restore finds nothing, and the user stays without At Bat.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallJobTest {

    /** A store that sells the products asked for, completes no purchase and holds none for the user. */
    static class UnpaidStore implements Store {
        final List<String> purchaseScreens = new ArrayList<String>();

        @Override
        public List<CalvetraIAPProduct> getProducts(List<String> skus) {
            List<CalvetraIAPProduct> products = new ArrayList<CalvetraIAPProduct>();
            for (String sku : skus) {
                products.add(new CalvetraIAPProduct(sku, sku, sku.endsWith("season") ? "$19.99" : "$2.99"));
            }
            return products;
        }

        @Override
        public Intent getPurchaseIntent(String sku) {
            purchaseScreens.add(sku);
            return new Intent("com.example.store.PURCHASE").putExtra("sku", sku);
        }

        @Override
        public List<Purchase> getPurchases() {
            return Collections.emptyList();
        }
    }

    @After
    public void tearDown() {
        ((StoreMarket) MarketProvider.provideMarket(null, null)).setStore(null);
    }

    @Test
    public void offersFromTheConfigurationGrantNothingWhenTheStoreAnswersUnpaid() throws Exception {
        AppHost host = AppHost.start();
        AppStartJobTest.installVersion(host, "1.0");
        UnpaidStore store = new UnpaidStore();
        MarketProvider.provideMarket(null, store);
        PreferencesWrapper prefs = DaggerInjector.getInstance().getComponent().getPreferencesWrapper();
        prefs.setStoredAppVersion("1.0");
        prefs.setSeenFavoriteTeamOnboarding(true);

        Activity splash = host.launch();
        // the paywall opens over the main screen
        Intent top = host.nextStarted(splash);
        assertEquals(PaywallActivity.class.getName(), top.getComponent().getClassName());
        PaywallActivity paywall = (PaywallActivity) host.open(top);
        host.settle();

        assertEquals("Get At Bat", ((TextView) paywall.findViewById(R.id.paywall_headline)).getText().toString());
        Button season = (Button) paywall.findViewById(R.id.paywall_primary_button_1);
        assertEquals("Subscribe for the season\n$19.99", season.getText().toString());
        assertEquals("Subscribe monthly\n$2.99", text(paywall, R.id.paywall_primary_button_2));
        assertEquals("Log in", text(paywall, R.id.paywall_secondary_button_1));
        assertEquals("Continue with the free app", text(paywall, R.id.paywall_secondary_button_2));

        // the store's purchase screen answers without a purchase
        season.performClick();
        ShadowActivity.IntentForResult purchase = shadowOf(paywall).getNextStartedActivityForResult();
        assertEquals("atbat.season", purchase.intent.getStringExtra("sku"));
        shadowOf(paywall).receiveResult(purchase.intent, Activity.RESULT_CANCELED, null);
        host.settle();
        assertEquals("The purchase was cancelled.", ShadowToast.getTextOfLatestToast());

        paywall.findViewById(R.id.paywall_restore).performClick();
        host.settle();
        assertEquals("There are no purchases to restore.", ShadowToast.getTextOfLatestToast());

        assertFalse(paywall.isFinishing());
        assertTrue(GamedayApplication.getInstance().getFeatureManager().isLiteUser());
        assertNull(IAPIdentityManager.getInstance().getPrimaryIdentity());
        for (String path : host.paths()) {
            assertFalse(path, path.startsWith("identity/"));
        }
        host.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
