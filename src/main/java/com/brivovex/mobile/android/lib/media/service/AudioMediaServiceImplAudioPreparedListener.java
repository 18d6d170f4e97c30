/*
 * Starts playback once asynchronous preparation finishes. It sends a change notification, marks
 * the state as playing, starts the shared static player, clears dontkill and resets the retry
 * counter after a successful prepare.
 */
package com.brivovex.mobile.android.lib.media.service;

import android.media.MediaPlayer;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

class AudioMediaServiceImplAudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioMediaServiceImpl service;

    AudioMediaServiceImplAudioPreparedListener(AudioMediaServiceImpl service) {
        this.service = service;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media.MediaPlayer
     * )
     */
    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {

        LogHelper.d("AudioMediaServiceImpl", "Inside onPrepared starting the media player");
        // The notification with code 4 and true, and the PLAYING state, are set before start() is
        // called. Listeners therefore see playing even if start() then throws.
        service.notifyChange(4, true);
        service.setMediaState(MediaState.STATE_PLAYING);
        AudioMediaServiceImpl._player.start();
        service.dontkill = false;
        LogHelper.d("AudioMediaServiceImpl", "player.getDuration():" + AudioMediaServiceImpl._player.getDuration());
        LogHelper.d("AudioMediaServiceImpl", "player.getCurrentPosition():" + AudioMediaServiceImpl._player.getCurrentPosition());
        // Resetting retryCount to zero means that a later error or completion starts its retry
        // counting afresh.
        service.retryCount = 0;
    }
}
