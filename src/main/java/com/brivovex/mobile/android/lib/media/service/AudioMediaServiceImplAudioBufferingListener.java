/*
 * Moves the audio service's state as the media player reports buffering progress, and notifies the
 * service's listeners of each change. Whether playback is running is read from the service's
 * static player, and a player that throws while being asked counts as not playing. A paused
 * service is left alone, so a stream paused for lost audio focus stays paused while it goes on
 * buffering.
 */
package com.brivovex.mobile.android.lib.media.service;

import android.media.MediaPlayer;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

class AudioMediaServiceImplAudioBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    /**
     * The service whose state and notifications this listener drives; it is final and set once, at
     * construction.
     */
    final AudioMediaServiceImpl service;

    AudioMediaServiceImplAudioBufferingListener(AudioMediaServiceImpl service) {
        this.service = service;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.media.MediaPlayer.OnBufferingUpdateListener#onBufferingUpdate
     * (android.media.MediaPlayer, int)
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogHelper.d("AudioMediaServiceImpl", "beffering: " + percent);
        boolean playing = false;
        try {
            // isPlaying may throw when the player is in a state that does not allow the query; the
            // catch below leaves playing false in that case.
            playing = (AudioMediaServiceImpl._player != null && AudioMediaServiceImpl._player.isPlaying());
        } catch (Exception e) {
            // treated as not playing
        }
        if (playing) {
            LogHelper.d("AudioMediaServiceImpl", "playing.........");
            service.notifyChange(4, false);
        } else if (service._mediaState != MediaState.STATE_PAUSED) {
            LogHelper.d("AudioMediaServiceImpl", "Here 222.........");
            // While not playing, a full buffer sends the same change code as playing does. Any
            // other non-negative percent marks the state as buffering. A negative percent changes
            // nothing.
            if (percent == 100) {
                LogHelper.d("AudioMediaServiceImpl", "Here 333.........");
                service.notifyChange(4, false);
            } else if (percent >= 0) {
                LogHelper.d("AudioMediaServiceImpl", "Here 444.........");
                service.setMediaState(MediaState.STATE_BUFFERING);
                service.notifyChange(3, false);
            }
        }
    }

}
