package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;
import com.brivovex.mobile.android.gameday.service.AtBatAudioMediaService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Game audio through an app link: a user without the audio feature is sent to the paywall; the audio screen does
 * not open and the audio service is not started.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioJobTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        DaggerInjector.getInstance().getComponent().getPreferencesWrapper().setStoredAppVersion("1.0");
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void userWithoutTheAudioFeatureIsSentToThePaywall() throws Exception {
        Activity router = host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("mlbatbat://audio"))
                .setClass(host.app, DeepLinkRoutingActivity.class));
        Intent audio = host.nextStarted(router);
        assertEquals(TransitionAudioActivity.class.getName(), audio.getComponent().getClassName());

        Activity transition = host.open(audio);
        Intent next = host.nextStarted(transition);
        assertEquals(PaywallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PaywallActivity.PaywallErrorCode.NO_FEATURE, next.getSerializableExtra("errorCode"));
        assertTrue(transition.isFinishing());
        assertNull(shadowOf(transition).getNextStartedActivity());
        Intent service;
        while ((service = shadowOf(host.app).getNextStartedService()) != null) {
            assertFalse(AtBatAudioMediaService.class.getName().equals(service.getComponent().getClassName()));
        }
    }
}
