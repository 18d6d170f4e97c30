/*
 * Drives the app from a deep link through the MLB.TV flow. The router starts the game list;
 * choosing a feed starts MlbTvTransitionActivity, which starts TransitionBlackoutCheckActivity.
 * The check's result is handed back to the transition by hand, and the transition must then start
 * the paywall. setUp prepares the shared state first: a bound location service, location
 * permissions, a stored app version and refreshed config extras.
 */
package com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.DeepLinkRoutingActivity;
import com.brivovex.mobile.android.gameday.activities.TransitionBlackoutCheckActivity;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.mlbtv.models.transition.TransitionData;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;
import com.brivovex.mobile.android.gameday.service.AtBatLocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * MLB.TV through an app link: the day's games with feeds to watch, served from localhost; choosing a feed checks,
 * from where the device is, whether the game is blacked out, and a user without MLB.TV is sent to the paywall
 * instead of the player.
 */
@RunWith(RobolectricTestRunner.class)
public class MlbTvJobTest {

    private AppHost host;
    /**
     * Built in setUp and kept in a field for the whole test.
     */
    private Service locationService;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        // the system keeps a bound service alive; its binder only holds it weakly
        locationService = Robolectric.buildService(AtBatLocationService.class).create().get();
        Intent bind = new Intent(host.app, AtBatLocationService.class);
        // Makes bindService for this intent answer with the built service's binder instead of
        // nothing.
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), locationService.onBind(bind));
        // Permissions are granted before any activity opens, so the flow's location requests are
        // not refused.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        DaggerInjector.getInstance().getComponent().getPreferencesWrapper().setStoredAppVersion("1.0");
        GamedayApplication.getInstance().getConfigManager().refreshExtras(null, true, false);
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void userWithoutMlbTvChoosingAFeedIsSentToThePaywall() throws Exception {
        // The router only forwards the link; the list activity is read from the intent it starts
        // next.
        Activity router = host.open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("mlbatbat://mlbtv?date=20161002&gameid=2016_10_02_nynmlb_phimlb_1"))
                .setClass(host.app, DeepLinkRoutingActivity.class));
        Activity list = host.open(host.nextStarted(router));
        host.settle();

        // only the game with feeds to watch is listed, opened on its feeds
        RecyclerView games = (RecyclerView) list.findViewById(R.id.recycler_view);
        assertEquals(1, games.getAdapter().getItemCount());
        View game = games.getChildAt(0);
        assertEquals("Mets @ Phillies", text(game, R.id.mlbtv_item_teams));
        ViewGroup feeds = (ViewGroup) game.findViewById(R.id.mlbtv_item_feeds);
        // The feeds are expected in this order, and the first one is the feed chosen below.
        assertEquals("CSN-PH", ((TextView) feeds.getChildAt(0)).getText().toString());
        assertEquals("SNY", ((TextView) feeds.getChildAt(1)).getText().toString());

        feeds.getChildAt(0).performClick();
        Intent chosen = host.nextStarted(list);
        TransitionData data = chosen.getParcelableExtra("extrasTransitionData");
        // The chosen intent carries TransitionData whose selected feed is the first feed clicked.
        assertEquals("1240561583", data.getSelectedFeed().getContentId());

        // no MLB.TV: the blackout check comes first, from the device's location
        ActivityController<MlbTvTransitionActivity> transition = Robolectric.buildActivity(MlbTvTransitionActivity.class, chosen).setup();
        Intent check = host.nextStarted(transition.get());
        assertEquals(TransitionBlackoutCheckActivity.class.getName(), check.getComponent().getClassName());
        // The transition is paused and stopped as it would be while the check covers it; it is
        // restarted after the result arrives.
        transition.pause().stop();
        Activity blackoutCheck = host.open(check);
        host.settle();
        host.locate(39.9, -75.17);
        // Settles at most five more times, stopping once the check finishes. The bound keeps a
        // check that never finishes from hanging the test, so the test fails at the assertions
        // instead.
        for (int i = 0; i < 5 && !blackoutCheck.isFinishing(); i++) {
            host.settle();
        }
        assertTrue(host.paths().contains("media/framework"));
        assertEquals(Activity.RESULT_OK, shadowOf(blackoutCheck).getResultCode());

        // The check's result is delivered by hand because the activities were opened separately;
        // restart, start and resume then let the transition act on it.
        shadowOf(transition.get()).receiveResult(check, Activity.RESULT_OK, shadowOf(blackoutCheck).getResultIntent());
        transition.restart().start().resume();
        Intent paywall = host.nextStarted(transition.get());
        assertEquals(PaywallActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals(PaywallActivity.PaywallErrorCode.NO_FEATURE, paywall.getSerializableExtra("errorCode"));
        assertEquals("Mets @ Phillies", paywall.getStringExtra("teamAtTeam"));
        // No blackout code means the location check passed, so the refusal comes only from the
        // missing feature, NO_FEATURE.
        assertNull(paywall.getSerializableExtra("blackoutErrorCode"));
        // nothing plays
        assertNull(shadowOf(transition.get()).getNextStartedActivity());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
