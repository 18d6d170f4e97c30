package com.brivovex.mobile.android.gameday.activities;

import android.view.View;

/**
 * shows the video frame view
 */
class VideoPlayerActivityShowFrameRunnable implements Runnable {
    private final VideoPlayerActivity activity;

    /**
     * Constructor
     * @param activity the VideoPlayerActivity instance from which to show the frame
     */
    VideoPlayerActivityShowFrameRunnable(final VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Counterpart of the hide runnable; it also changes a view and must run on the main
        // thread.
        activity.videoFrameLayout.setVisibility(View.VISIBLE);
    }
}
