package com.brivovex.mobile.android.gameday.activities;

import android.content.DialogInterface;

/**
 * finishes the activity when a button is clicked
 */
class VideoPlayerActivityErrorOkListener implements DialogInterface.OnClickListener {
    private final VideoPlayerActivity activity;

    /**
     * @param activity the VideoPlayerActivity to finish
     */
    VideoPlayerActivityErrorOkListener(final VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Any button finishes the player; which one is ignored.
        activity.finish();
    }
}
