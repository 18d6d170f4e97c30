package com.brivovex.mobile.android.gameday.video.viewcontrollers;

import android.os.Bundle;

import com.brivovex.mobile.android.uicomponents.controller.BaseVideoController;

/**
 * Carries the video controller's buttons and seek bar over to a video player fragment.
 */
public class AtBatVideoController extends BaseVideoController {

    /**
     * Key of the cast data in the bundle of {@link #getMediaControllerSRA()}
     */
    public static final String CHROMECAST_MEDIA_CONTROLLER = "chromecastMediaController";

    private final AtBatVideoPlayerFragment videoPlayerFragment;

    public AtBatVideoController(AtBatVideoPlayerFragment videoPlayerFragment) {
        this.videoPlayerFragment = videoPlayerFragment;
    }

    /**
     * @return the extras that hand the playing video over to the cast controller, null if the video is not cast
     */
    public Bundle getMediaControllerSRA() {
        return null;
    }

    @Override
    public void onPlay() {
        videoPlayerFragment.playVideo();
    }

    @Override
    public void onPause() {
        videoPlayerFragment.pausePlayback();
    }

    @Override
    public void onStop() {
        videoPlayerFragment.stopPlayback();
        // The fragment's listener is optional. Playback is stopped whether or not it is set, and
        // before the listener is told.
        if (videoPlayerFragment.fragmentListener != null) {
            videoPlayerFragment.fragmentListener.onVideoStopped();
        }
    }

    @Override
    public void onSeek(int progress) {
        videoPlayerFragment.seekTo(progress);
    }

    @Override
    public int getDuration() {
        // Narrowed to int for the base controller; a value beyond Integer.MAX_VALUE would wrap.
        return (int) videoPlayerFragment.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return (int) videoPlayerFragment.getCurrentPosition();
    }

    @Override
    public boolean hasCC() {
        // Closed captions are always offered; what enabling them does is up to the fragment.
        return true;
    }

    @Override
    public void onCC(boolean enable) {
        videoPlayerFragment.enableClosedCaption(enable);
    }
}
