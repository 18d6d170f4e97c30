package com.brivovex.mobile.android.gameday.activities;

import android.content.DialogInterface;

/**
 * finishes the enclosing activity when a dialog is dismissed
 */
class VideoPlayerActivityErrorDismissListener implements DialogInterface.OnDismissListener {
    private final VideoPlayerActivity activity;

    /**
     * Constructor
     * @param activity the VideoPlayerActivity instance to finish when the dialog is dismissed
     */
    VideoPlayerActivityErrorDismissListener(final VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Dismissing in any way, such as the back key, finishes the player, not only the button.
        activity.finish();
    }
}
