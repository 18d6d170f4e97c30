/*
 * Runs casting end to end on AppHost. It registers Play services packages on the device and saves
 * an extras config with chromecast enabled. It then checks that the cast helper reports cast as
 * enabled and supported. Next it builds cast data for one feed and checks the activity started for
 * it. Finally it opens that activity and checks that it finishes.
 */
package com.brivovex.mobile.android.gameday.chromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.data.AtBatVideoFeed;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;
import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Casting a game: with Play services on the device and cast enabled in the extras, the game's feed is handed to the
 * cast controller, which closes while no Chromecast is connected.
 */
@RunWith(RobolectricTestRunner.class)
public class CastJobTest {

    /** The device has Google Play services (and the Play Store), signed as Google signs them. */
    public static void installPlayServices(AppHost host) throws Exception {
        // Reads a static array of certificate objects and a getBytes method from Play services
        // library classes by reflection, since neither is accessible from outside.
        Field certs = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
        certs.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        // The first certificate's bytes become the signature given to the installed packages.
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certs.get(null))[0]));
        // Both packages get that signature, the library's own GOOGLE_PLAY_SERVICES_VERSION_CODE
        // and an enabled ApplicationInfo, then are registered with Robolectric's package manager.
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(host.app.getPackageManager()).installPackage(info);
        }
    }

    @Test
    public void aGameIsHandedToTheCastControllerWhichClosesWithNoChromecastConnected() throws Exception {
        AppHost host = AppHost.start();
        installPlayServices(host);
        // Saves the extras config with chromecast.enabled as a __text__ node holding "true".
        GamedayApplication.getInstance().getConfigManager().getAppConfigDataRequest().save(new EZJSONObject(
                "{\"extras\": {\"chromecast\": {\"enabled\": {\"__text__\": \"true\"}}}}"), host.app);
        // Clears the shared data cache after the save and before the helper reads the config.
        DataCacher.getInstance().clearCache();
        ApplicationComponent component = DaggerInjector.getInstance().getComponent();
        MLBCastHelper helper = component.getMlbCastHelper();
        assertTrue(helper.isCastEnabled());
        assertTrue(helper.isCastSupported());

        // The content id and station match the feed set below.
        MLBCastData data = new MLBCastData(null, "1240561583", "143", "121", "CSN-PH", "Sun, Oct 2", true,
                component.getOverrideStrings(), component.getTeamHelper());
        AtBatVideoFeed feed = new AtBatVideoFeed();
        feed.setContentId("1240561583");
        feed.setStation("CSN-PH");
        feed.setPerspective("HOME");
        data.setFeeds(Collections.singletonList(feed));
        // The activity is started from the application context, so the test reads it from the
        // application's shadow.
        helper.proceedToCastIntent(host.app, data);
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(MLBVideoCastControllerActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getBundleExtra(VideoCastManager.EXTRA_MEDIA));
        // The intent carries the media bundle and asks the controller to start playback.
        assertTrue(next.getBooleanExtra(VideoCastManager.EXTRA_SHOULD_START, false));
        // the cast stand-in reaches no Chromecast: the controller closes
        Activity screen = host.open(next);
        // Runs pending work so the controller can react before the finishing check.
        host.settle();
        assertTrue(screen.isFinishing());
        host.stop();
    }
}
