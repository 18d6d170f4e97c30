/*
 * Tests the splash presenter with an interactor that only keeps the listener it is given and
 * records stop, and with a view that keeps the sponsor it is asked to show. The test then calls
 * that listener itself to play the flow's callbacks into the presenter.
 */
package com.brivovex.mobile.android.gameday.appstart.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brivovex.mobile.android.gameday.appstart.interactors.LaunchFlowInteractor;
import com.brivovex.mobile.android.gameday.appstart.interactors.LaunchFlowListener;
import com.brivovex.mobile.android.gameday.appstart.viewcontrollers.SplashScreenView;
import com.brivovex.mobile.android.gameday.models.SplashScreenSponsorModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenPresenterImplTest {

    /**
     * Null until presenter.startLaunchFlow passes the presenter's listener to the interactor.
     */
    private LaunchFlowListener listener;
    private boolean stopped;
    private SplashScreenSponsorModel shownSponsor;

    /**
     * Created through Robolectric so that startActivity and isFinishing can be observed on it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

    private final SplashScreenPresenterImpl presenter = new SplashScreenPresenterImpl(activity, new LaunchFlowInteractor() {
        @Override
        public void startLaunchFlow(LaunchFlowListener flowListener) {
            listener = flowListener;
        }

        @Override
        public void stopLaunchFlow() {
            stopped = true;
        }
    }, new SplashScreenView() {
        @Override
        public void showSponsorImage(SplashScreenSponsorModel sponsor) {
            shownSponsor = sponsor;
        }
    });

    @Test
    public void theSplashOpensTheScreensTheFlowAsksForAndGoesAway() throws Exception {
        presenter.startLaunchFlow();

        SplashScreenSponsorModel sponsor = new SplashScreenSponsorModel(new JSONObject("{\"isEnabled\":true,\"sponsorId\":\"s1\"}"));
        listener.onSponsorImage(sponsor);
        assertSame(sponsor, shownSponsor);
        // Showing a sponsor does not end the splash.
        assertFalse(activity.isFinishing());

        Intent home = new Intent("home");
        Intent onboarding = new Intent("onboarding");
        // Two intents, with the home screen at the bottom of the stack.
        listener.onLaunchScreens(new Intent[]{home, onboarding});

        // the last one started, on top, comes first
        assertEquals("onboarding", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("home", shadowOf(activity).getNextStartedActivity().getAction());
        // Exactly two activities were started, and the splash then finished itself.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stoppingThePresenterStopsTheFlow() {
        // Stopping the presenter is passed straight on to the interactor.
        presenter.stopLaunchFlow();
        assertTrue(stopped);
    }
}
