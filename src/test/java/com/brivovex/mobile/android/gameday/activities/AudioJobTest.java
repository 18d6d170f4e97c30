package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.data.PlaybackScenario;
import com.brivovex.mobile.android.gameday.paywall.viewcontrollers.PaywallActivity;
import com.brivovex.mobile.android.gameday.service.AtBatAudioMediaService;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Game audio through an app link: a user without the audio feature is sent to the paywall; the audio screen does
 * not open and the audio service is not started. The audio screen, on the evening of September 30th, 2016, lists
 * the day's games with audio and their stations; choosing one asks the media framework, which refuses a user
 * without the audio entitlement, so nothing plays; a day without a scoreboard shows its error.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioJobTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        // A stored app version marks the first start as over; with no stored version every app
        // link opens the splash screen instead of its own screen.
        DaggerInjector.getInstance().getComponent().getPreferencesWrapper().setStoredAppVersion("1.0");
    }

    @After
    public void tearDown() throws Exception {
        // Puts the Joda clock back on system time, so the fixed evening set by openAudioOn does
        // not carry into other tests.
        DateTimeUtils.setCurrentMillisSystem();
        host.stop();
    }

    private AudioActivity openAudioOn(int day) throws Exception {
        // Fixes the clock at 20:00 New York time on the given September 2016 day; the audio screen
        // loads that day's scoreboard, e.g. day 30 gives scoreboard/2016/09/30.xml.
        DateTimeUtils.setCurrentMillisFixed(
                new DateTime(2016, 9, day, 20, 0, DateTimeZone.forID("America/New_York")).getMillis());
        AudioActivity audio = (AudioActivity) host.open(new Intent(host.app, AudioActivity.class));
        host.settle();
        return audio;
    }

    @Test
    public void audioScreenListsTheGamesWithAudioAndNothingPlaysWithoutTheEntitlement() throws Exception {
        // This must come before the reset below, so the scenarios read afterwards come from these
        // extras.
        GamedayApplication.getInstance().getConfigManager().refreshExtras(null, true, false);
        // the playback scenarios are read from the extras once per process: read them from these
        ReflectionHelpers.setStaticField(PlaybackScenario.class, "_playbackScenarios", null);
        AudioActivity audio = openAudioOn(30);
        // The last request names the clock's date, so the screen took its day from the fixed
        // clock.
        assertEquals("scoreboard/2016/09/30.xml", host.paths().get(host.paths().size() - 1));

        ListView games = (ListView) audio.findViewById(R.id.audio_games);
        // Each game gives three texts in order: the matchup, the inning and its stations, so two
        // games give six.
        assertEquals(Arrays.asList("Yankees @ Orioles", "Top 4", "WBAL, WFAN", "Pirates @ Cubs", "Bot 3", "WSCR, KDKA"),
                AppHost.texts(games));

        // The first game's first station, WBAL, is the one named in the refusal below.
        games.performItemClick(games.getChildAt(0), 0, 0);
        host.settle();
        assertTrue(host.paths().contains("media/framework"));
        assertTrue(AppHost.texts(audio.findViewById(R.id.audio_controls))
                .contains("You are not authorized for this audio. for WBAL"));
        // nothing is handed to the player
        assertNull(GamedayApplication.getInstance().getIntendedAudioState().getMediaResponse());
    }

    @Test
    public void aDayWithoutItsScoreboardShowsTheError() throws Exception {
        AudioActivity audio = openAudioOn(29);
        assertTrue(AppHost.texts(audio.getWindow().getDecorView())
                .contains("Unable to load the scoreboard. Tap to try again."));
        assertTrue(audio.findViewById(R.id.audio_reload).isShown());
    }

    @Test
    public void userWithoutTheAudioFeatureIsSentToThePaywall() throws Exception {
        // The link is opened directly on the routing activity by class, without resolving it
        // through the manifest.
        Activity router = host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("mlbatbat://audio"))
                .setClass(host.app, DeepLinkRoutingActivity.class));
        Intent audio = host.nextStarted(router);
        assertEquals(TransitionAudioActivity.class.getName(), audio.getComponent().getClassName());

        Activity transition = host.open(audio);
        Intent next = host.nextStarted(transition);
        assertEquals(PaywallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PaywallActivity.PaywallErrorCode.NO_FEATURE, next.getSerializableExtra("errorCode"));
        assertTrue(transition.isFinishing());
        // After the paywall the transition starts no other screen.
        assertNull(shadowOf(transition).getNextStartedActivity());
        Intent service;
        // Drains every started service; none of them may be the audio service.
        while ((service = shadowOf(host.app).getNextStartedService()) != null) {
            assertFalse(AtBatAudioMediaService.class.getName().equals(service.getComponent().getClassName()));
        }
    }
}
