package com.brivovex.mobile.android.gameday.activities;

import android.view.View;

/**
 * hides the video frame view
 */
class VideoPlayerActivityHideFrameRunnable implements Runnable {
    private final VideoPlayerActivity activity;

    /**
     * Constructor
     * @param activity the VideoPlayerActivity instance from which to hide the frame
     */
    VideoPlayerActivityHideFrameRunnable(final VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This changes a view, so it has to run on the main thread.
        activity.videoFrameLayout.setVisibility(View.GONE);
    }
}
