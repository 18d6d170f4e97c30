/*
 * Runs the app start end to end in an AppHost and checks the paywall it opens: the offers of the
 * main configuration, a purchase the store returns cancelled, an empty restore, the login and
 * free-app buttons, and that none of this grants access or sends a request to an identity path.
 * The second test takes the store off the shared StoreMarket and checks that buying starts nothing
 * and restoring shows the unavailable message, putting a GooglePlayStore back in a finally block
 * so later tests still have a store.
 */
package com.brivovex.mobile.android.gameday.paywall.viewcontrollers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.GooglePlayStore;
import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.CalvetraLoginActivity;
import com.brivovex.mobile.android.gameday.appstart.viewcontrollers.AppStartJobTest;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity;
import com.brivovex.mobile.android.lib.inapp.MarketProvider;
import com.brivovex.mobile.android.lib.inapp.StoreMarket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The initial paywall the app start opens for a user without At Bat access, selling through the app's own store,
 * which answers unpaid: it shows the offers of its configuration, a purchase ends cancelled and grants nothing, a
 * restore finds nothing, "Log in" opens the login screen, the free app goes on to the main screen, and the user
 * stays without At Bat. Without a store, nothing can be bought or restored.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallJobTest {

    @Test
    public void offersFromTheConfigurationGrantNothingThroughTheStore() throws Exception {
        AppHost host = AppHost.start();
        // The stored version matches the installed one and onboarding is marked seen, the state in
        // which launch is expected to start the paywall and the main screen.
        AppStartJobTest.installVersion(host, "1.0");
        PreferencesWrapper prefs = DaggerInjector.getInstance().getComponent().getPreferencesWrapper();
        prefs.setStoredAppVersion("1.0");
        prefs.setSeenFavoriteTeamOnboarding(true);

        Activity splash = host.launch();
        // the paywall opens over the main screen
        Intent top = host.nextStarted(splash);
        // The main-screen intent is held and opened only after the paywall has finished.
        Intent home = host.nextStarted(splash);
        assertEquals(PaywallActivity.class.getName(), top.getComponent().getClassName());
        PaywallActivity paywall = (PaywallActivity) host.open(top);
        // Settling lets the configuration load reach the screen before its texts are read.
        host.settle();

        assertEquals("Get At Bat", ((TextView) paywall.findViewById(R.id.paywall_headline)).getText().toString());
        Button season = (Button) paywall.findViewById(R.id.paywall_primary_button_1);
        assertEquals("Subscribe for the season", season.getText().toString());
        assertEquals("Subscribe monthly", text(paywall, R.id.paywall_primary_button_2));
        assertEquals("Log in", text(paywall, R.id.paywall_secondary_button_1));
        assertEquals("Continue with the free app", text(paywall, R.id.paywall_secondary_button_2));

        // the store's purchase screen comes back without a purchase
        season.performClick();
        ShadowActivity.IntentForResult purchase = shadowOf(paywall).getNextStartedActivityForResult();
        // The purchase intent carries the season button's sku as an extra.
        assertEquals("atbat.season", purchase.intent.getStringExtra("sku"));
        // The store activity is found by resolving the intent as the system would, then opened
        // directly by class name.
        ResolveInfo store = paywall.getPackageManager().resolveActivity(purchase.intent, 0);
        Activity storeScreen = host.open(new Intent(purchase.intent).setClassName(paywall, store.activityInfo.name));
        // The store screen finishes at once, and its result code and intent are handed to the
        // paywall as if returned by the system.
        assertTrue(storeScreen.isFinishing());
        shadowOf(paywall).receiveResult(purchase.intent, shadowOf(storeScreen).getResultCode(),
                shadowOf(storeScreen).getResultIntent());
        host.settle();
        // A cancelled purchase is reported as a toast.
        assertEquals("The purchase was cancelled.", ShadowToast.getTextOfLatestToast());

        paywall.findViewById(R.id.paywall_restore).performClick();
        host.settle();
        assertEquals("There are no purchases to restore.", ShadowToast.getTextOfLatestToast());

        paywall.findViewById(R.id.paywall_secondary_button_1).performClick();
        // "Log in" starts the login screen for a result; opening it shows that screen with its
        // login button.
        Intent login = shadowOf(paywall).getNextStartedActivityForResult().intent;
        assertEquals(CalvetraLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(host.open(login).findViewById(R.id.login_button).isShown());

        assertFalse(paywall.isFinishing());
        paywall.findViewById(R.id.paywall_secondary_button_2).performClick();
        assertTrue(paywall.isFinishing());
        // The free-app button finishes the paywall with RESULT_LITE, after which the held intent
        // opens the scoreboard.
        assertEquals(PaywallActivity.RESULT_LITE, shadowOf(paywall).getResultCode());
        assertTrue(host.open(home) instanceof ScoreboardActivity);

        // After all of this the user is still lite, has no primary identity, and no request went
        // to a path under identity/.
        assertTrue(GamedayApplication.getInstance().getFeatureManager().isLiteUser());
        assertNull(IAPIdentityManager.getInstance().getPrimaryIdentity());
        for (String path : host.paths()) {
            assertFalse(path, path.startsWith("identity/"));
        }
        host.stop();
    }

    @Test
    public void withoutTheStoreNothingCanBeBoughtOrRestored() throws Exception {
        AppHost host = AppHost.start();
        StoreMarket market = (StoreMarket) MarketProvider.provideMarket(null, null);
        // The shared market is left without a store; the finally block puts one back even when an
        // assertion fails, since every test gets this same market.
        market.setStore(null);
        try {
            PaywallActivity paywall = (PaywallActivity) host.open(new Intent(host.app, PaywallActivity.class));
            host.settle();

            paywall.findViewById(R.id.paywall_primary_button_1).performClick();
            // With no store, the purchase button starts no activity.
            assertNull(shadowOf(paywall).getNextStartedActivityForResult());
            paywall.findViewById(R.id.paywall_restore).performClick();
            // The restore reports the unavailable store in a dialog, not a toast.
            TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("The store is not available. Purchases can't be made now.", message.getText().toString());
        } finally {
            market.setStore(new GooglePlayStore());
            host.stop();
        }
    }

    /**
     * Reads a TextView's text as a String, used for the button labels.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
