package com.brivovex.mobile.android.gameday.video.presenters;

import com.brivovex.mobile.android.gameday.interfaces.AtBatLocationProvider;

/**
 * Presenter of the video player fragments.
 */
public interface AtBatVideoPlayerPresenter {

    /**
     * Looks up the device's external IP, which decides whether the video is throttled
     */
    void requestExternalIp();

    /**
     * Requests the MLBN stream again, e.g. after the stream asked for a blackout check
     */
    void requestMlbnStream(AtBatLocationProvider locationProvider);

    /**
     * Cancels the requests in progress
     */
    void onStop();
}
