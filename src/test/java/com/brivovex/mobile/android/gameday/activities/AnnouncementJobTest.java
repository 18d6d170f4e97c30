/*
 * Drives a later launch in which the extras carry three announcements: one already viewed, one
 * aimed at another screen, and one pending for the main screen. The test opens the announcement
 * the scoreboard starts, reads what it shows, then reopens the scoreboard to check it does not
 * start the announcement again.
 */
package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.appstart.viewcontrollers.AppStartJobTest;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.scoreboard.ScoreboardActivity;
import com.brivovex.mobile.android.gameday.util.AnnouncementHelper;
import com.brivovex.mobile.android.gameday.util.PreferencesWrapper;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestFactory;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A later start from the launcher, with announcements in the extras: the main screen shows the one aimed at it that
 * the user has not viewed, and not again once viewed; one aimed at another screen, or viewed before, is not shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementJobTest {

    /**
     * Every announcement gets the same android and phone flags, message and labels, so only its
     * id, target screen and title tell them apart.
     */
    private static JSONObject announcement(String id, String screen, String title) throws Exception {
        return new JSONObject().put("id", id).put("screen", screen).put("android", true).put("phone", true)
                .put("title", title).put("message", "All the games of the Division Series, live.")
                .put("openLabel", "Watch").put("openLink", "https://example.com/watch").put("closeLabel", "Not now");
    }

    @Test
    public void theMainScreenShowsItsPendingAnnouncementOnce() throws Exception {
        AppHost host = AppHost.start();
        // The stored version and the seen onboarding and paywall flags make this a later start,
        // after which the splash is expected to open the scoreboard directly.
        AppStartJobTest.installVersion(host, "1.0");
        PreferencesWrapper prefs = DaggerInjector.getInstance().getComponent().getPreferencesWrapper();
        prefs.setStoredAppVersion("1.0");
        prefs.setSeenFavoriteTeamOnboarding(true);
        prefs.setSeenInitialPaywall(true);
        // The viewed list is pipe delimited and already holds welcome; commit writes it before the
        // launch reads it.
        host.app.getSharedPreferences("trackPreferences", Context.MODE_PRIVATE).edit()
                .putString("viewed_announcements", "|welcome|").commit();
        final JSONObject extras = new JSONObject(
                new String(Files.readAllBytes(Paths.get("stubs/data/config/extras.json")), "UTF-8"));
        // Of the three, welcome is viewed, news aims at another screen, and playoffs is the one
        // expected to appear.
        extras.getJSONObject("extras").put("announcements", new JSONObject().put("announcement", new JSONArray()
                .put(announcement("welcome", "ScoreboardActivity", "Welcome to At Bat"))
                .put(announcement("news", "NewsActivity", "Read the news"))
                .put(announcement("playoffs", "ScoreboardActivity", "The playoffs on At Bat"))));
        // A second server answers every request with the same extras body, whatever its path; only
        // the extras source points at it, while every other feed still comes from the host.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(extras.toString());
            }
        });
        server.start();
        DataRequestFactory.overloadURL("extras", server.url("/config/extras.json").toString());

        Activity splash = host.launch();
        Intent main = host.nextStarted(splash);
        assertEquals(ScoreboardActivity.class.getName(), main.getComponent().getClassName());
        Activity scoreboard = host.open(main);
        host.settle();

        // The announcement is started for a result, with the request code the helper defines.
        ShadowActivity.IntentForResult shown = shadowOf(scoreboard).getNextStartedActivityForResult();
        assertEquals(AnnouncementActivity.class.getName(), shown.intent.getComponent().getClassName());
        assertEquals(AnnouncementHelper.REQUEST_ANNOUNCEMENT, shown.requestCode);
        Activity announcement = host.open(shown.intent);
        // The texts come in the order title, message, open label, close label; the link itself is
        // not shown.
        assertEquals(Arrays.asList("The playoffs on At Bat", "All the games of the Division Series, live.", "Watch",
                "Not now"), AppHost.texts(announcement.getWindow().getDecorView()));

        // viewed now: the main screen does not show it again
        scoreboard = host.open(main);
        host.settle();
        ShadowActivity.IntentForResult started;
        // Drains every intent the reopened scoreboard started for a result, failing if any of them
        // is the announcement.
        while ((started = shadowOf(scoreboard).getNextStartedActivityForResult()) != null) {
            assertNotEquals(AnnouncementActivity.class.getName(), started.intent.getComponent().getClassName());
        }
        // This server is separate from the host's, so it is shut down on its own.
        server.shutdown();
        host.stop();
    }
}
