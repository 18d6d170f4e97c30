package com.brivovex.mobile.android.gameday.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.browse.MediaBrowser;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.service.media.MediaBrowserService;

import com.brivovex.mobile.android.gameday.AppHost;
import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.gameday.auto.model.AutoMediaNode;
import com.brivovex.mobile.android.gameday.data.PlaybackScenario;
import com.brivovex.mobile.android.gameday.service.AtBatAudioMediaService;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Android Auto on the afternoon of October 2nd, 2016: the car binds the media browser service, which lists the
 * day's games with audio from the scoreboard served from localhost, each with its feeds; a user without the audio
 * feature choosing a feed gets no stream.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidAutoJobTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        // The extras are loaded first; clearing the cached scenarios next makes them re-read from
        // these extras and not from an earlier test in the same process.
        GamedayApplication.getInstance().getConfigManager().refreshExtras(null, true, false);
        // the playback scenarios are read from the extras once per process: read them from these
        ReflectionHelpers.setStaticField(PlaybackScenario.class, "_playbackScenarios", null);
        // With the clock fixed in New York time, the scoreboard fetched is that day's and game
        // times read in ET. Joda keeps the fixed time statically, so tearDown must restore the
        // system clock or later tests inherit it.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2016, 10, 2, 15, 0, DateTimeZone.forID("America/New_York")).getMillis());
    }

    @After
    public void tearDown() throws Exception {
        DateTimeUtils.setCurrentMillisSystem();
        host.stop();
    }

    @Test
    public void carListsTheGamesWithAudioAndUserWithoutAudioGetsNoStream() throws Exception {
        AtBatAutoMediaService service = Robolectric.buildService(AtBatAutoMediaService.class).create().get();
        assertNotNull(service.onBind(new Intent(MediaBrowserService.SERVICE_INTERFACE)));
        // Settling lets the fetch started by the bind finish before the last requested path is
        // read.
        host.settle();
        // The last path must be the scoreboard of the fixed day, which shows the clock set in
        // setUp reached the request.
        assertEquals("scoreboard/2016/10/02.xml", host.paths().get(host.paths().size() - 1));

        // the root lists the one game with audio; the game lists its feeds
        assertEquals(AtBatAutoMediaService.MEDIA_ROOT_ID, service.onGetRoot("com.google.android.projection.gearhead", 0, null).getRootId());
        // mediaHelper and its provider are reached directly because the test shares the service's
        // package.
        List<MediaBrowser.MediaItem> games = service.mediaHelper.audioGameProvider.getGameMediaItems();
        assertEquals(1, games.size());
        assertEquals("Mets @ Phillies", games.get(0).getDescription().getTitle().toString());
        assertEquals("3:05 PM ET", games.get(0).getDescription().getSubtitle().toString());
        // A game is looked up again by the media id the root list gave it.
        AutoMediaNode game = service.mediaHelper.audioGameProvider.getGameWithGameId(games.get(0).getMediaId());
        List<MediaBrowser.MediaItem> feeds = game.getFeedMediaItemList();
        assertEquals(1, feeds.size());
        assertEquals("Phillies", feeds.get(0).getDescription().getTitle().toString());
        assertEquals("WIP", feeds.get(0).getDescription().getSubtitle().toString());

        // the car asks to play the feed: no audio feature, no stream
        MediaSession.Callback car = ReflectionHelpers.getField(service, "sessionCallback");
        // The session callback is a private field read by reflection; renaming it breaks this test
        // at runtime, not at compile time.
        car.onPlayFromMediaId(feeds.get(0).getMediaId(), null);
        host.settle();
        // Without the audio feature the session ends up stopped, not buffering or playing.
        assertEquals(PlaybackState.STATE_STOPPED, service.mediaHelper.currentPlaybackState);
        assertFalse(host.paths().contains("media/framework"));
        Intent started;
        // Every service started during the test is drained and checked, so the audio service must
        // never be among them.
        while ((started = shadowOf(host.app).getNextStartedService()) != null) {
            assertFalse(AtBatAudioMediaService.class.getName().equals(started.getComponent().getClassName()));
        }
    }
}
