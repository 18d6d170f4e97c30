/*
 * A fresh PlaybackScenarioChooser is built for each check. It gets the app's feature manager, the
 * shadowed connectivity manager, the default shared preferences, and an inline platform checker
 * whose tablet answers follow the tablet field. Tests set the active network and the frame rate
 * preference first, then ask the chooser for a scenario out of an offered set or whether high
 * quality streams are allowed.
 */
package com.brivovex.mobile.android.gameday.video.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.core.platform.PlatformChecker;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The playback scenario picked for a video of a user with no MLB.TV purchase: the default one of the device kind,
 * when the server offers it; and whether the user's setting lets high frame rate streams play on the network.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackScenarioChooserTest {

    /**
     * These are scenario names as the server offers them: the phone's default, a variant of it,
     * and the tablet's default.
     */
    private static final String PHONE = "FLASH_1200K_640X360";
    private static final String PHONE_60 = "FLASH_1200K_640X360_60";
    private static final String TABLET = "FLASH_1800K_960X540";

    private GamedayApplication app;
    private ConnectivityManager connectivity;
    private SharedPreferences preferences;
    /**
     * The platform checker reads this field each time it is asked, so setting it changes the
     * device kind for every chooser built afterwards.
     */
    private boolean tablet;

    @Before
    public void setUp() {
        app = GamedayApplication.getInstance();
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * A new chooser each time means every assertion sees the current network, preference and
     * tablet flag, even if the chooser reads them when it is built.
     */
    private PlaybackScenarioChooser chooser() {
        return new PlaybackScenarioChooser(app, DaggerInjector.getInstance().getComponent().getFeatureManager(),
                connectivity, preferences, new PlatformChecker() {
                    public boolean isTablet() {
                        return tablet;
                    }

                    public boolean isSevenInchTablet() {
                        return false;
                    }

                    // On a tablet this checker always reports the ten-inch kind and never the
                    // seven-inch one.
                    public boolean isTenInchTablet() {
                        return tablet;
                    }
                });
    }

    private static Set<String> offered(String... scenarios) {
        return new HashSet<>(Arrays.asList(scenarios));
    }

    /**
     * Makes a connected network of the given type the active one on the shadow connectivity
     * manager.
     */
    private void network(int type) {
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Stores the value at the given position of the app's preference value array under the high
     * frame rate key. commit writes it synchronously, so the next chooser sees it.
     */
    private void setting(int position) {
        preferences.edit().putString("highFramerateStreamingPrefKey",
                app.getResources().getStringArray(com.brivovex.mobile.android.gameday.R.array.video_hfs_pref_values)[position])
                .commit();
    }

    @Test
    public void videoPlaysTheDefaultScenarioOfTheDeviceKind() {
        network(ConnectivityManager.TYPE_WIFI);
        // no purchase: the high frame rate scenario is not played even when offered on wifi
        assertEquals(PHONE, chooser().getPlaybackScenarioForVOD(offered(PHONE, PHONE_60, TABLET)));

        tablet = true;
        assertEquals(TABLET, chooser().getPlaybackScenarioForVOD(offered(PHONE, TABLET)));
        // a tablet falls back on the phone's scenario when the tablet's is not offered
        assertEquals(PHONE, chooser().getPlaybackScenarioForVOD(offered(PHONE)));
        // The team page variant chooses among its own names, and on a tablet it picks the tablet
        // one.
        assertEquals("tablet", chooser().getPlaybackScenarioForVODTeamPage(offered("mobile", "tablet")));
    }

    @Test
    public void noScenarioWhenTheDefaultIsNotOffered() {
        // The phone default is missing from the offer, so nothing is chosen even though other
        // scenarios are offered. The tablet flag is false here, because JUnit builds a new test
        // instance for each test.
        assertNull(chooser().getPlaybackScenarioForVOD(offered(PHONE_60, "HTTP_CLOUD_MOBILE")));
        // The live stream choice takes an ordered list and a flag, and here it returns the one
        // scenario offered.
        assertEquals("HTTP_CLOUD_WIRED", chooser().getPlaybackScenarioForMLBTV(Arrays.asList("HTTP_CLOUD_WIRED"), false));
    }

    @Test
    public void highFrameRateFollowsTheSettingAndTheNetwork() {
        network(ConnectivityManager.TYPE_MOBILE);
        // With nothing stored, the default allows high quality even on a mobile network.
        assertTrue("always, by default", chooser().isHighQualityStreamAllowed());
        setting(1);
        assertFalse("on wifi only, on a mobile network", chooser().isHighQualityStreamAllowed());
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(chooser().isHighQualityStreamAllowed());
        // Position 2 turns high quality off even on wifi.
        setting(2);
        assertFalse("off", chooser().isHighQualityStreamAllowed());
    }
}
