/*
 * Checks how PurchaseManager passes store events to its Listener. Completed purchases collect in a
 * pending list that is handed over on the main looper until finishPurchases empties it, and store
 * failures reach the listener as fixed user-facing texts from OverrideStrings. The listener only
 * records what it gets, so the order of delivery can be asserted once the main looper has been
 * idled.
 */
package com.brivovex.mobile.android.gameday.paywall.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;
import com.brivovex.mobile.android.lib.inapp.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {

    /**
     * One element per onPurchasesReady call, holding the list that call received, in delivery
     * order.
     */
    private final List<List<Purchase>> ready = new ArrayList<List<Purchase>>();
    /**
     * Messages from both failure callbacks, in the order they arrived.
     */
    private final List<String> errors = new ArrayList<String>();
    private PurchaseManager manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Handler on the main looper: under Robolectric its posts run only when the looper is
        // idled.
        manager = new PurchaseManager(new Handler(Looper.getMainLooper()),
                new OverrideStrings(app, app.getResources(), "en", "sp"));
        manager.setListener(new PurchaseManager.Listener() {
            @Override
            public void onProductsLoaded(Map<String, CalvetraIAPProduct> products) {
            }

            @Override
            public void onProductsFailed(String message) {
                errors.add(message);
            }

            @Override
            public void onPurchasesReady(List<Purchase> purchases) {
                ready.add(purchases);
            }

            @Override
            public void onPurchasesRestored(List<Purchase> purchases) {
            }

            @Override
            public void onPurchaseError(String message) {
                errors.add(message);
            }
        });
    }

    @Test
    public void purchasesStayPendingUntilTheyAreRegistered() {
        Purchase season = new Purchase("season", "r1", "s1");
        Purchase tv = new Purchase("tv", "r2", "s2");
        Purchase monthly = new Purchase("monthly", "r3", "s3");

        manager.onPurchaseComplete(season);
        // Nothing arrives before the looper runs, so the handover is posted rather than made
        // during the call.
        assertTrue(ready.isEmpty()); // handed over on the main thread
        shadowOf(Looper.getMainLooper()).idle();
        manager.onPurchaseComplete(tv);
        manager.finishPurchases();
        manager.onPurchaseComplete(monthly);
        // Trace: season is delivered alone; tv's delivery, posted before finishPurchases ran,
        // still carries season and tv, so each delivery holds the pending list as it stood when it
        // was posted; monthly then starts a fresh list.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(Collections.singletonList(season), Arrays.asList(season, tv),
                Collections.singletonList(monthly)), ready);
        // Only monthly is still pending, since no finishPurchases followed it.
        assertEquals(Collections.singletonList(monthly), manager.getPendingPurchases());
    }

    @Test
    public void storeFailuresReachThePaywallAsTexts() {
        // Each failure kind maps to its own fixed text; the store's raw message is not passed on.
        manager.onProductsFailed("store not available");
        manager.onPurchaseCancelled();
        manager.onPurchaseFailed("the store does not sell x");
        manager.onRestoreFailed("the store did not answer");
        shadowOf(Looper.getMainLooper()).idle();

        // The texts come in the order of the calls, and the cancellation, which carries no message
        // of its own, gets a text too.
        assertEquals(Arrays.asList(
                "The store is not available. Purchases can't be made now.",
                "The purchase was cancelled.",
                "The purchase could not be completed.",
                "Your purchases could not be restored. Please try again later."), errors);
    }
}
