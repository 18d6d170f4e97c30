package com.brivovex.mobile.android.gameday.video.interactors;

import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.interfaces.AtBatLocationProvider;
import com.brivovex.mobile.android.gameday.video.models.AtBatVideoPlayerModel;
import com.brivovex.mobile.android.gameday.video.presenters.AtBatVideoPlayerListener;

/**
 * Interface for retrieving MediaPlaybackUrl for video player requests
 * 
 * 
 */
public interface AtBatVideoPlayerInteractor {
    /**
     * Attempts to retrieve the external IP from external IP determining service
     * Delegates results to provided listener.
     * 
     * @param listener
     */
    public void getExternalIp(AtBatVideoPlayerListener listener);

    /**
     * Attempts to retrieve the media playback for the provided VideoFeed.
     * Delegates results to the provided listener upon completion.
     * 
     * @param atBatVideoPlayerListener
     * @param videoFeedToPlay
     * @param atBatVideoPlayerModel
     */
    void getMlbTvPlaybackUrl(final AtBatVideoPlayerListener atBatVideoPlayerListener, final VideoFeed videoFeedToPlay,
            final AtBatVideoPlayerModel atBatVideoPlayerModel, final boolean fallback);

    /**
     * Initiates retrieval of MLBN Media Playback Url.
     * Delegates results to provided AtBatVideoPlayerListener
     * 
     * @param listener
     * @param locationProvider
     */
    void getMLBNPlaybackUrl(AtBatVideoPlayerListener listener, AtBatLocationProvider locationProvider);

    /**
     * Cancels outstanding requests and releases the listener. Results from requests already in
     * flight should not reach a listener after this. Call it when the player stops.
     */
    void onStop();
}
