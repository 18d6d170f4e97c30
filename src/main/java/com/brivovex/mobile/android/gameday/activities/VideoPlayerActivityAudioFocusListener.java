package com.brivovex.mobile.android.gameday.activities;

import android.media.AudioManager;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

/**
 * responds to audio focus events in VideoPlayerActivity
 */
class VideoPlayerActivityAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    private final VideoPlayerActivity activity;

    /**
     * Constructor
     * @param activity the VideoPlayerActivity that created us
     */
    VideoPlayerActivityAudioFocusListener(final VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(final int audioFocusState) {
        LogHelper.d("VideoPlayerActivity", "inside onAudioFocusChange :" + audioFocusState);
        // Only a transient loss pauses. A permanent loss, a duck request and regaining focus are
        // all ignored, and playback is never resumed here.
        switch (audioFocusState) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // audio focus taken away temporarily, pause video
                activity.pauseVideo();
                break;
            default:
                break;
        }
    }
}
