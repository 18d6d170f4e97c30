package com.brivovex.mobile.android.gameday.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.adobe.mediacore.MediaPlayer;
import com.adobe.mediacore.MediaResource;
import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.R;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity.VideoPlayerIntentBuilder;
import com.brivovex.mobile.android.gameday.activities.VideoPlayerActivity.VideoType;
import com.brivovex.mobile.android.gameday.chromecast.CastJobTest;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.models.FreewheelConfig;
import com.brivovex.mobile.android.gameday.videoads.FreewheelVideoPlayerActivity;
import com.brivovex.mobile.android.lib.calvetra_services.data.cache.DataCacher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Playing a highlight: the intent of the VideoPlayerIntentBuilder opens the player, the preroll request of the
 * highlight's ad configuration (from the extras served from localhost) completes with no slots, and the player then
 * plays the highlight's URL.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHighlightJobTest {

    /**
     * The player must play this path unchanged, as checked against its current item.
     */
    private static final String URL = "video/mp4/1180231983_1200K.mp4";

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() throws Exception {
        // the extras loaded here stay out of the other tests
        DataCacher.getInstance().clearCache();
        host.stop();
    }

    @Test
    public void highlightPlaysAfterThePreroll() throws Exception {
        playsAfterThePreroll();
    }

    @Test
    public void highlightPlaysWithPlayServicesOnTheDevice() throws Exception {
        // the player then reports what it plays to App Indexing through a Play services client
        CastJobTest.installPlayServices(host);
        playsAfterThePreroll();
    }

    /**
     * Opens a highlight and checks that it plays after an empty preroll; returns the playing
     * player for tests that go on from there.
     */
    private Activity playsAfterThePreroll() throws Exception {
        // The extras carry the highlight's ad configuration, so they must load before the player
        // opens.
        GamedayApplication.getInstance().getConfigManager().refreshExtras(null, true, false);
        assertTrue(host.paths().contains("config/extras.json"));

        Activity player = host.open(new VideoPlayerIntentBuilder(URL)
                .setTitle("Rizzo's catch ends the Series")
                .setContentId("1180231983")
                .setVideoType(VideoType.TYPE_HIGHLIGHT)
                .build(host.app, DaggerInjector.getInstance().getComponent().getTeamHelper()));
        host.settle();

        FreewheelConfig adConfig = ReflectionHelpers.getField(player, "freewheelConfig");
        // Highlights use their own ad site section.
        assertEquals("mlb_atbat_android_highlights", adConfig.getSiteSectionId());
        Object adController = ReflectionHelpers.getField(player, "adController");
        // The ad context exists, so the preroll was requested.
        assertNotNull(ReflectionHelpers.getField(adController, "fwContext"));
        // The preroll came back with no slots, so no ad is playing.
        assertFalse(((FreewheelVideoPlayerActivity) player).isAdPlaying());

        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
        // With no ad the highlight starts playing right after the preroll.
        assertEquals(MediaPlayer.PlayerState.PLAYING, mediaPlayer.getStatus());
        assertEquals(URL, ReflectionHelpers.<MediaResource>getField(mediaPlayer, "currentItem").getUrl());
        assertFalse(player.isFinishing());

        // the player tells the size of the video once it is known; the player view is laid out for it
        ((MediaPlayer.PlaybackEventListener) player).onSizeAvailable(360, 640);
        host.settle();
        // Laying out the view for the reported size must not stop playback.
        assertEquals(MediaPlayer.PlayerState.PLAYING, mediaPlayer.getStatus());
        return player;
    }

    @Test
    public void aHighlightTheUserPausedStaysPausedWhenThePlayerComesBack() throws Exception {
        Activity player = playsAfterThePreroll();
        player.findViewById(R.id.pause).performClick();
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
        // A click on pause leaves the player paused.
        assertEquals(MediaPlayer.PlayerState.PAUSED, mediaPlayer.getStatus());

        // the screen turns off and on again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(player);
        host.settle();
        // Resuming the screen does not restart a video the user paused.
        assertEquals(MediaPlayer.PlayerState.PAUSED, mediaPlayer.getStatus());
    }
}
