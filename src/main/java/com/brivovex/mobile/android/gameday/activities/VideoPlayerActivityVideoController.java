/*
 * Adapts VideoPlayerActivity to the BaseVideoController contract so the shared controller UI can
 * drive playback. Play, pause, seek and stop requests are forwarded to the activity, and duration
 * and position are read back from it as ints. It offers exactly one feed, labelled with the
 * activity's video title, so feed selection is ignored. It reports no captions and never a seek in
 * progress.
 */
package com.brivovex.mobile.android.gameday.activities;

import com.brivovex.mobile.android.uicomponents.controller.BaseVideoController;
import com.brivovex.mobile.android.uicomponents.controller.BaseVideoFeed;
import com.brivovex.mobile.android.uicomponents.controller.VideoFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller for playing video in {@link VideoPlayerActivity}
 */
class VideoPlayerActivityVideoController extends BaseVideoController {

    private final VideoPlayerActivity activity;

    /**
     * Constructor
     *
     * @param activity the VideoPlayerActivity this controller is being attached to
     */
    VideoPlayerActivityVideoController(final VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFeed(final VideoFeed feed) {
        // do nothing, there is only a single feed
    }

    @Override
    public List<VideoFeed> getAllVideoFeeds() {
        // A new one-element list is built on every call, and the station label is read from
        // videoTitle at call time.
        final List<VideoFeed> feeds = new ArrayList<>();
        final BaseVideoFeed feed = new BaseVideoFeed();
        feed.setResourceId(2130837809);
        feed.setStation(this.activity.videoTitle);
        feeds.add(feed);
        return feeds;
    }

    @Override
    public void onAttached() {
    }

    @Override
    public void onPause() {
        // The position is saved on the activity before pausing, so it records where playback
        // stopped.
        activity.currentPosition = (int)activity.getCurrentTime();
        activity.pauseVideo();
    }

    @Override
    public void onPlay() {
        activity.playVideo();
    }

    @Override
    public void onSeek(int progress) {
        activity.seekTo(progress);
    }

    @Override
    public void onStop() {
        // Stopping ends playback first and then closes the activity.
        activity.stopVideo();
        activity.finish();
    }

    @Override
    public void onCC(boolean enabled) {
        // Not used
    }

    @Override
    public int getDuration() {
        // The activity's value is narrowed by cast to fit the int contract.
        return (int)activity.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return (int)activity.getCurrentTime();
    }

    @Override
    public boolean isSeeking() {
        return false;
    }

    @Override
    public boolean hasCC() {
        return false;
    }
}
