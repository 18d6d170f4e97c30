package com.brivovex.mobile.android.lib.media.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.brivovex.mobile.android.gameday.service.AtBatAudioMediaService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The audio service's state as its player and the audio focus report it: a stream paused while the focus is lost for
 * a while stays paused as it goes on buffering, and plays again when the focus comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioMediaServiceImplTest {

    private static final String STREAM = "http://localhost/audio/wfan.m3u8";

    @After
    public void tearDown() {
        AudioMediaServiceImpl._player = null;
    }

    @Test
    public void aStreamPausedForAWhileStaysPausedAsItBuffersAndPlaysWhenTheFocusReturns() throws Exception {
        AudioMediaServiceImpl service = Robolectric.buildService(AtBatAudioMediaService.class).create().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(STREAM);
        player.prepare();
        player.start();
        AudioMediaServiceImpl._player = player;
        service.setMediaState(MediaState.STATE_PLAYING);

        service._audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        service._audioBufferingListener.onBufferingUpdate(player, 40);
        assertEquals("STATE_PAUSED", service.getMediaState());

        service._audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());
    }
}
