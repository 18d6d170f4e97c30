package com.brivovex.mobile.android.gameday.video.viewcontrollers;

/**
 * The playback controls of a video player fragment, as a bare player's controls act on them.
 */
class VideoViewImpl {

    final AtBatVideoPlayerFragment mVideoPlayer;

    VideoViewImpl(AtBatVideoPlayerFragment videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    void start() {
        mVideoPlayer.playVideo();
    }

    void pause() {
        mVideoPlayer.pausePlayback();
    }

    long getDuration() {
        return mVideoPlayer.getDuration();
    }

    long getCurrentPosition() {
        return mVideoPlayer.getCurrentPosition();
    }

    void seekTo(long position) {
        // Narrowed to int for the fragment; a position beyond Integer.MAX_VALUE would wrap.
        mVideoPlayer.seekTo((int) position);
    }
}
