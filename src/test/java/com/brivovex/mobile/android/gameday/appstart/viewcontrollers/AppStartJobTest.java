package com.brivovex.mobile.android.gameday.appstart.viewcontrollers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app start after the first one: a user who has not seen the initial paywall and lacks At Bat access gets it
 * over the main screen, once; from then on the splash opens the main screen alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {

    /**
     * The version the installed package names, as the build puts it in the manifest (versionName): the app start
     * stores it once the first start is over.
     */
    public static void installVersion(AppHost host, String versionName) {
        // Robolectric's shadow package manager lets the test set versionName directly; setting it
        // to the stored version below makes this launch a later start rather than the first.
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName()).versionName =
                versionName;
    }

    /** Starts the app from its launcher and returns the short names of the screens the splash opens, sorted. */
    static List<String> launch(AppHost host) throws Exception {
        Activity splash = host.launch();
        List<String> opened = new ArrayList<String>();
        // the splash opens its screens all at once
        Intent next = host.nextStarted(splash);
        // Each intent is taken off the queue as it is read, so the second launch in a test sees
        // only the screens it opened itself.
        while (next != null) {
            opened.add(next.getComponent().getShortClassName());
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertTrue(splash.isFinishing());
        // Sorting makes the check independent of start order; the paywall sorts ahead of the
        // scoreboard by short name.
        Collections.sort(opened);
        return opened;
    }

    @Test
    public void aReturningUserGetsTheInitialPaywallOnceThenTheMainScreen() throws Exception {
        AppHost host = AppHost.start();
        installVersion(host, "1.0");
        PreferencesWrapper prefs = DaggerInjector.getInstance().getComponent().getPreferencesWrapper();
        prefs.setStoredAppVersion("1.0");
        // Onboarding is marked seen, so only the paywall and the main screen are expected from the
        // splash.
        prefs.setSeenFavoriteTeamOnboarding(true);

        assertFalse(prefs.hasSeenInitialPaywall());
        assertEquals(Arrays.asList(".paywall.viewcontrollers.PaywallActivity", ".scoreboard.ScoreboardActivity"),
                launch(host));
        // The first launch sets the flag, which is why the second launch must open the main screen
        // alone.
        assertTrue(prefs.hasSeenInitialPaywall());

        assertEquals(Collections.singletonList(".scoreboard.ScoreboardActivity"), launch(host));
        // The extras config is requested during these starts.
        assertTrue(host.paths().contains("config/extras.json"));
        host.stop();
    }
}
