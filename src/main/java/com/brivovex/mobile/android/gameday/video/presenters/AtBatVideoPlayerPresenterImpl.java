/*
 * Sits between the video player view and its interactor. Requests from the view go straight to the
 * interactor with this presenter as the listener, and each result is passed back to the view.
 * Every failure status goes to the view's MLBN error callback, wrapped in an Exception. The
 * external IP result is the one place with logic: it can throttle the video, while an IP failure
 * is only logged.
 */
package com.brivovex.mobile.android.gameday.video.presenters;

import com.adobe.mediacore.ABRControlParameters;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.interfaces.AtBatLocationProvider;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNMFResponseData;
import com.brivovex.mobile.android.gameday.models.VideoRestrictedDataModel;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.video.interactors.AtBatVideoPlayerInteractor;
import com.brivovex.mobile.android.gameday.video.viewcontrollers.AtBatVideoPlayerView;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

public class AtBatVideoPlayerPresenterImpl implements AtBatVideoPlayerPresenter, AtBatVideoPlayerListener {
    private static final String TAG = AtBatVideoPlayerPresenterImpl.class.getSimpleName();

    private final AtBatVideoPlayerView view;
    private final AtBatVideoPlayerInteractor interactor;

    public AtBatVideoPlayerPresenterImpl(AtBatVideoPlayerView view, AtBatVideoPlayerInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void requestExternalIp() {
        // The presenter itself is the callback, so the result arrives in successExternalIp or
        // externalIpFailure.
        interactor.getExternalIp(this);
    }

    @Override
    public void requestMlbnStream(AtBatLocationProvider locationProvider) {
        interactor.getMLBNPlaybackUrl(this, locationProvider);
    }

    @Override
    public void onStop() {
        // Handed over wholly to the interactor; the presenter keeps no request state of its own.
        interactor.onStop();
    }

    @Override
    public void success(UserVerifiedMediaResponse userVerifiedMediaResponse, VideoFeed videoFeed) {
        view.onMLBTvRequestSuccess(userVerifiedMediaResponse, videoFeed);
    }

    @Override
    public void success(MLBNMFResponseData mlbnMFResponseData) {
        view.onMLBNRequestSuccess(mlbnMFResponseData);
    }

    @Override
    public void failure(String status) {
        LogHelper.e(TAG, "stream request failed: " + status);
        // The status becomes the exception message, e.g. FAILURE_STATUS yields an Exception with
        // the message "failure".
        view.onMLBNRequestError(new Exception(status));
    }

    /**
     * Holds the video to the restricted bit rate when the external IP is in one of the restricted ranges of the
     * extras.
     */
    @Override
    public void successExternalIp(String externalIp) {
        VideoRestrictedDataModel restrictedData = ExtrasHelper.getVideoRestrictedConfig(ContextProvider.getContext());
        // With no restricted config, or an IP outside its ranges, playback is left untouched.
        if (restrictedData != null && restrictedData.checkIpInRanges(externalIp)) {
            int bitRate = restrictedData.getVideoBitrateWhenRestricted();
            LogHelper.d(TAG, "external ip " + externalIp + " is restricted to " + bitRate);
            // Initial and maximum bit rate are both set to the restricted rate and the minimum to
            // 0, so the player can go lower but not above it.
            view.throttleVideo(new ABRControlParameters(bitRate, 0, bitRate));
        }
    }

    @Override
    public void externalIpFailure(String status) {
        // Without an IP the video stays unthrottled.
        LogHelper.w(TAG, "no external ip: " + status);
    }
}
