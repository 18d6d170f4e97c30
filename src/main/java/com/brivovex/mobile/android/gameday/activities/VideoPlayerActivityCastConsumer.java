/*
 * Relays cast-manager callbacks to the owning VideoPlayerActivity. Connection suspensions and
 * recoveries appear as short toasts. A connected cast application takes over playback and closes
 * the local player. Cast availability changes show or hide the Chromecast button on the activity's
 * controller view. It reads the activity's controllerView and castManager fields directly, so both
 * must be set before the cast manager delivers callbacks.
 */
package com.brivovex.mobile.android.gameday.activities;

import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.Toast;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;

/**
 * Provides callbacks from the cast manager for VideoPlayerActivity
 */
class VideoPlayerActivityCastConsumer extends VideoCastConsumerImpl {
    private final VideoPlayerActivity activity;

    /**
     * Constructor
     * @param activity the VideoPlayerActivity owning this class
     */
    VideoPlayerActivityCastConsumer(final VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(final int resourceId, final int statusCode) {
    }

    @Override
    public void onConnectionSuspended(final int cause) {
        LogHelper.d("VideoPlayerActivity", "onConnectionSuspended() was called with cause: " + cause);
        Toast.makeText(activity, 2131230932, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectivityRecovered() {
        LogHelper.d("VideoPlayerActivity", "onConnectivityRecovered() was called");
        Toast.makeText(activity, 2131230931, Toast.LENGTH_SHORT).show();
    }

    /**
     * Once the receiver application connects, the video is handed to the cast session before this
     * activity finishes.
     */
    @Override
    public void onApplicationConnected(final ApplicationMetadata appMetadata,
            final String sessionId, final boolean wasLaunched) {
        activity.showVideoInCast();
        activity.finish();
    }

    @Override
    public void onCastAvailabilityChanged(final boolean castPresent) {
        // The callback's flag alone decides visibility: VISIBLE when a cast device is present,
        // GONE otherwise.
        if (castPresent) {
            activity.controllerView.getChromecastButton().setVisibility(View.VISIBLE);
        } else {
            activity.controllerView.getChromecastButton().setVisibility(View.GONE);
        }
    }

    @Override
    public void onCastDeviceDetected(final MediaRouter.RouteInfo info) {
        // Here the button's visibility comes from asking castManager whether any route is
        // available, not from the detected route itself.
        activity.controllerView.getChromecastButton().setVisibility(activity.castManager.isAnyRouteAvailable() ?
                View.VISIBLE : View.GONE);
    }
}
