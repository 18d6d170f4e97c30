/*
 * Maps audio focus changes onto the service's player. A transient loss pauses, a duckable loss
 * mutes, a permanent loss stops and releases, and a regained focus undoes ducking or pausing. The
 * handler reads _mediaState and writes it through setMediaState, and it uses the static player
 * shared with the service. The GAIN branch depends on those earlier states, so it only has an
 * effect after a duck or a pause.
 */
package com.brivovex.mobile.android.lib.media.service;

import android.media.AudioManager;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

class AudioMediaServiceImplAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioMediaServiceImpl service;

    AudioMediaServiceImplAudioFocusListener(AudioMediaServiceImpl service) {
        this.service = service;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.media.AudioManager.OnAudioFocusChangeListener#onAudioFocusChange(int)
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        LogHelper.d("AudioMediaServiceImpl", "inside onAudioFocusChange ::" + focusChange);
        switch (focusChange) {
            // Pause and notification with code 7 share one try. If pauseAudio throws, no
            // notification is sent and the error is only logged.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                LogHelper.d("AudioMediaServiceImpl", "inside onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
                try {
                    service.pauseAudio();
                    service.notifyChange(7, false);
                } catch (Exception e) {
                    LogHelper.e("AudioMediaServiceImpl", "Could not pause audio");
                }
                break;

            // Ducking sets the volume to zero on both channels instead of lowering it.
            // STATE_DUCKED is recorded only when a player exists, so GAIN can later restore it.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                LogHelper.d("AudioMediaServiceImpl", "inside onAudioFocusChange AUDIOFOCUS_LOSS_DUCK");
                if (AudioMediaServiceImpl._player != null) {
                    AudioMediaServiceImpl._player.setVolume(0.0f, 0.0f);
                    service.setMediaState(MediaState.STATE_DUCKED);
                }
                break;
                
            // A permanent loss skips any pause and goes straight to stopAndReleasePlayer(true), so
            // a later GAIN finds no ducked or paused state to resume.
            case AudioManager.AUDIOFOCUS_LOSS:
                LogHelper.d("AudioMediaServiceImpl", "inside onAudioFocusChange AUDIOFOCUS_LOSS");
                service.stopAndReleasePlayer(true);
                break;
            // Full volume is restored only from STATE_DUCKED. From STATE_PAUSED the audio restarts
            // and code 4 is sent. Focus regained in any other state changes nothing.
            case AudioManager.AUDIOFOCUS_GAIN:
                LogHelper.d("AudioMediaServiceImpl", "inside onAudioFocusChange AUDIOFOCUS_GAIN");
                if (service._mediaState == MediaState.STATE_DUCKED) {
                    if (AudioMediaServiceImpl._player != null) {
                        AudioMediaServiceImpl._player.setVolume(1.0f, 1.0f);
                        service.setMediaState(MediaState.STATE_PLAYING);
                    }
                } else if (service._mediaState == MediaState.STATE_PAUSED) {
                    try {
                        service.restartAudio();
                        service.notifyChange(4, false);
                    } catch (Exception e) {
                        LogHelper.e("AudioMediaServiceImpl", "Could not restart audio");
                    }
                }
                break;
            default:
                break;
        }

    }
}
