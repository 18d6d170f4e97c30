/*
 * Binds the lazy loader service and keeps the bound instance, then triggers its scheduled alarms
 * one at a time through fire(). Each alarm is matched by the extra_code query parameter in its
 * saved intent. Code 1000 fetches the banners, broadcasts their arrival and leaves a banner that
 * BannerUtil can read. Code 300 fetches the media capabilities that StreamingConfiguration then
 * reports for this device. The feature path must not have been requested at any point.
 */
package com.brivovex.mobile.android.gameday.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.BannerModel;
import com.brivovex.mobile.android.gameday.util.BannerUtil;
import com.brivovex.mobile.android.lib.media.util.StreamingConfiguration;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The lazy loader the app runs: its alarms start it with the data to load; the banners and the media capabilities
 * come from localhost and are kept where the app reads them (the banners the screens show, the streaming settings of
 * this device).
 */
@RunWith(RobolectricTestRunner.class)
public class LazyLoaderJobTest {

    /**
     * Captured in onServiceConnected; fire() hands the alarm's start to this instance directly.
     */
    private LazyLoaderService service;

    /** Delivers the alarm's start of the service to the running service, as the system does when it goes off. */
    private void fire(AppHost host, String code) throws Exception {
        AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
        // The alarms are searched for one whose saved intent data carries the code in its
        // extra_code query parameter.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent saved = shadowOf(alarm.operation).getSavedIntent();
            if (code.equals(saved.getData().getQueryParameter("extra_code"))) {
                // Started services are cleared first, so the next one read back is the start this
                // alarm sends.
                shadowOf(host.app).clearStartedServices();
                alarm.operation.send();
                Intent start = shadowOf(host.app).getNextStartedService();
                assertEquals(LazyLoaderService.class.getName(), start.getComponent().getClassName());
                // The recorded start is delivered to the bound instance by hand, with flags 0 and
                // start id 1, and then settled so its requests complete.
                service.onStartCommand(start, 0, 1);
                host.settle();
                return;
            }
        }
        // No scheduled alarm carries the code, so the test fails here.
        throw new AssertionError("no alarm for " + code);
    }

    @Test
    public void theAlarmsLoadTheBannersAndTheMediaCapabilities() throws Exception {
        AppHost host = AppHost.start();
        host.app.bindService(new Intent(host.app, LazyLoaderService.class), new ServiceConnection() {
            @Override
            @SuppressWarnings("unchecked")
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((LocalBinder<LazyLoaderService>) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, 0);
        host.settle();

        // the shipped banners hold none
        assertEquals(0, BannerUtil.getCachedBanners(host.app).length());
        fire(host, "1000");
        assertTrue(host.paths().contains("config/banners.json"));
        boolean told = false;
        for (Intent broadcast : shadowOf(host.app).getBroadcastIntents()) {
            // Any broadcast with the banner-load action counts; the others are ignored.
            told |= BannerUtil.BROADCAST_HOMEBASE_BANNERLOAD.equals(broadcast.getAction());
        }
        assertTrue(told);
        // The banner is looked up for the scoreboard screen with no extra parameters.
        BannerModel banner = new BannerUtil(host.app, "scoreboard", Collections.<String, String>emptyMap(),
                GamedayApplication.getInstance().getFeatureManager(),
                DaggerInjector.getInstance().getComponent().getPlatformChecker()).getBanner();
        assertEquals("Get At Bat", banner.getTitle());

        fire(host, "300");
        assertTrue(host.paths().contains("config/mediacap.json"));
        // The settings are looked up for this device, OS version, network and video type; the
        // device is whitelisted with two bitrates.
        StreamingConfiguration.Cfg streaming = StreamingConfiguration.getConfiguration(host.app, "robolectric", "7.0",
                "anynetwork", "video");
        assertEquals(StreamingConfiguration.DeviceMediacapCategory.WHITELISTED, streaming.deviceMediacapCategory);
        assertEquals(Arrays.asList("800000", "1200000"), streaming.bitrates);
        assertFalse(host.paths().contains("identity/features"));
        host.stop();
    }
}
