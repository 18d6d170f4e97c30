package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.mlbtv.viewcontrollers.activities.MlbTvActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The ballpark app hands over the ballpark the user is at, on the afternoon of October 2nd, 2016: the game played
 * there opens in MLB.TV; at a ballpark without a game the user is told so and MLB.TV opens on the day's games.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitionBallparkJobTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        // Joda's clock is fixed to a known afternoon so that "today" is the day whose games the
        // ballpark is matched against. tearDown restores the system clock for other tests.
        DateTimeUtils.setCurrentMillisFixed(
                new DateTime(2016, 10, 2, 15, 0, DateTimeZone.forID("America/New_York")).getMillis());
    }

    @After
    public void tearDown() throws Exception {
        DateTimeUtils.setCurrentMillisSystem();
        host.stop();
    }

    /**
     * Every ballpark must finish the transition screen and start MLB.TV. Only the extras and the
     * toast differ.
     */
    private Intent atBallpark(String ballparkId) throws Exception {
        Activity transition = host.open(new Intent(host.app, TransitionBallparkActivity.class)
                .putExtra(TransitionBallparkActivity.EXTRA_BALLPARK_ID, ballparkId));
        Intent next = host.nextStarted(transition);
        assertTrue(transition.isFinishing());
        assertEquals(MlbTvActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theGameAtTheBallparkOpensInMlbTv() throws Exception {
        // Citizens Bank Park
        Intent tv = atBallpark("2681");
        assertEquals("2016_10_02_nynmlb_phimlb_1", tv.getStringExtra("extras_selected_gameid"));
        // No toast is shown when a game is found.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBallparkWithoutAGameSaysSo() throws Exception {
        // Fenway Park
        Intent tv = atBallpark("3");
        // Without a game no game id is passed, so MLB.TV opens on the day's games.
        assertNull(tv.getStringExtra("extras_selected_gameid"));
        assertEquals("No game at this ballpark today.", ShadowToast.getTextOfLatestToast());
    }
}
