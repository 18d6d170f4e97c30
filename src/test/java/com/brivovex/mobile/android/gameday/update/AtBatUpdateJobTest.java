/*
 * Drives the update path end to end under Robolectric. Broadcasts reach the receiver, the service
 * starts it queues are replayed by hand into AtBatUpdateService, and the test then reads the
 * widget update broadcasts and the identity manager's state. A signed-in identity is set up first,
 * and a feature refresh is then requested through the feature manager. A logout broadcast is sent
 * last; each of these goes through the same helper, which returns the message types handled in
 * order.
 */
package com.brivovex.mobile.android.gameday.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.widget.MLBWidget;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.identity.UserCredentials;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Update messages sent with AtBatUpdateReceiver's intent reach the update service through the receiver the
 * manifest names: refreshed features have the app's placed widgets redraw; a logout forgets the user's account.
 */
@RunWith(RobolectricTestRunner.class)
public class AtBatUpdateJobTest {

    @After
    public void tearDown() {
        // IAPIdentityManager is a single shared instance, so the identities linked here would stay
        // in place for later tests if they were not cleared.
        IAPIdentityManager.getInstance().clearAllIdentities();
    }

    /** Runs the update service for each start the receiver asked for; returns the message types handled. */
    private static List<String> runUpdateService(AppHost host) throws Exception {
        // The host is settled on both sides of the drain, and the loop reads the service starts
        // queued by then.
        host.settle();
        List<String> handled = new ArrayList<String>();
        Intent start;
        // Each read removes the start it returns, so the loop ends once the queue is empty; starts
        // aimed at any other service are read and dropped without being run.
        while ((start = shadowOf(host.app).getNextStartedService()) != null) {
            if (AtBatUpdateService.class.getName().equals(start.getComponent().getClassName())) {
                handled.add(start.getStringExtra(AtBatUpdateService.MESSAGE_TYPE));
                // Robolectric does not run a started service by itself, so a service controller is
                // built for this intent and taken through create and startCommand.
                Robolectric.buildIntentService(AtBatUpdateService.class, start).create().startCommand(0, 1);
            }
        }
        host.settle();
        return handled;
    }

    /**
     * Filters every broadcast the app has sent so far down to the widget updates. The list is
     * cumulative over the whole test, which is why the count later goes from 1 to 2.
     */
    private static List<Intent> widgetUpdates(AppHost host) {
        List<Intent> updates = new ArrayList<Intent>();
        for (Intent intent : shadowOf(host.app).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                updates.add(intent);
            }
        }
        return updates;
    }

    @Test
    public void refreshedFeaturesRedrawTheWidgetsAndALogoutForgetsTheUser() throws Exception {
        AppHost host = AppHost.start();
        AppWidgetProviderInfo widget = new AppWidgetProviderInfo();
        widget.provider = new ComponentName(host.app, MLBWidget.class);
        // The widget needs both steps: its provider is installed, and widget id 5 is bound to it,
        // so the feature processor has a placed id to send.
        shadowOf(AppWidgetManager.getInstance(host.app)).addInstalledProvider(widget);
        shadowOf(AppWidgetManager.getInstance(host.app)).bindAppWidgetId(5, widget.provider);
        IAPIdentityManager identities = IAPIdentityManager.getInstance();
        identities.getUserIdentityFromService(new UserCredentials("fan@example.com", "secret"));
        // Linking the authenticated identities gives the user a primary identity. The drain that
        // follows consumes any service starts the sign-in queued, so the next drain sees only what
        // the feature refresh causes.
        identities.linkIdentitiesAndSetPrimary(identities.getAuthenticatedIdentities());
        runUpdateService(host);

        // The callback stores either the identity result or the exception, and the assertion below
        // reads the first entry as an Identity.
        final List<Object> refreshed = new ArrayList<Object>();
        GamedayApplication.getInstance().getFeatureManager().getIdentityFeatures(new OnResponse() {
            @Override
            public void success(Object result, Map<?, ?> params) {
                refreshed.add(result);
            }

            @Override
            public void failure(Exception e, Map<?, ?> params) {
                refreshed.add(e);
            }
        });
        // The identity feature request leads to exactly one handled message, of the feature_update
        // type.
        List<String> handled = runUpdateService(host);
        assertEquals(identities.getPrimaryIdentity().getId(), ((Identity) refreshed.get(0)).getId());
        assertEquals("[feature_update]", handled.toString());
        // One update broadcast is sent; it is addressed to the widget's provider and names only
        // the bound id 5.
        assertEquals(1, widgetUpdates(host).size());
        assertEquals(widget.provider, widgetUpdates(host).get(0).getComponent());
        assertArrayEquals(new int[] {5}, widgetUpdates(host).get(0).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));

        assertNotNull(identities.getUserIdentity(null));
        // The logout travels the real route, a broadcast to the receiver. Afterwards both the user
        // identity and the primary identity are gone, and the widgets have been asked to redraw a
        // second time.
        host.app.sendBroadcast(AtBatUpdateReceiver.getUpdateServiceBroadcastIntent(AtBatUpdateFactory.TYPE_USER_LOGOUT));
        assertEquals("[user_logout]", runUpdateService(host).toString());
        assertNull(identities.getUserIdentity(null));
        assertNull(identities.getPrimaryIdentity());
        assertEquals(2, widgetUpdates(host).size());
        host.stop();
    }
}
