/*
 * Declares what a video screen exposes: playback control and position queries, captions, bitrate
 * limits and progress display, plus success and failure callbacks for two media requests. The
 * abstract fragment above implements the playback methods and leaves the request callbacks to its
 * subclasses.
 */
package com.brivovex.mobile.android.gameday.video.viewcontrollers;

import com.adobe.mediacore.ABRControlParameters;
import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNMFResponseData;
import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

public interface AtBatVideoPlayerView {
    public long getCurrentPosition();
    public void enableClosedCaption(boolean enableClosedCaption);
    /**
     * Success and error results of the MLBN request.
     */
    public void onMLBNRequestSuccess(MLBNMFResponseData mlbnMfResponseData);
    public void onMLBNRequestError(Throwable e);
    public void pausePlayback();

    /**
     * Receives the verified media response together with the feed it was requested for; failures
     * come through onMLBTvRequestFailed.
     */
    public void onMLBTvRequestSuccess(UserVerifiedMediaResponse
                                              userVerifiedMediaResponse, VideoFeed videoFeed);

    public void onMLBTvRequestFailed(CalvetraException exception);

    public long getDuration();

    public void playVideo();

    public void seekTo(int quantizedPosition);

    public void showProgressBar(boolean isVisible);

    public void stopPlayback();

    public void throttleVideo(ABRControlParameters abrControlParameters);

}
