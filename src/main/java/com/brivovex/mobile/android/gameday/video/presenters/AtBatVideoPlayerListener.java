package com.brivovex.mobile.android.gameday.video.presenters;

import com.brivovex.mobile.android.gameday.gameday.VideoFeed;
import com.brivovex.mobile.android.gameday.mlbn.flows.MLBNMFResponseData;
import com.brivovex.mobile.android.lib.media.request.UserVerifiedMediaResponse;

/**
 * Receives the results of the video player's requests: the external IP, an MLB.TV or an MLBN stream.
 */
public interface AtBatVideoPlayerListener {

    /**
     * Status of a stream request that failed with no more detail
     */
    String FAILURE_STATUS = "failure";

    /**
     * Status of an external IP request that failed
     */
    String EXTERNAL_IP_FAILURE_STATUS = "externalIpFailure";

    /**
     * Result of an MLB.TV stream request, with the feed it was made for.
     */
    void success(UserVerifiedMediaResponse userVerifiedMediaResponse, VideoFeed videoFeed);

    /**
     * Result of an MLBN stream request.
     */
    void success(MLBNMFResponseData mlbnMFResponseData);

    /**
     * @param status {@link #FAILURE_STATUS}, or the message to show (e.g. for a blacked out stream)
     */
    void failure(String status);

    /**
     * The device's external IP as text; it is checked against the restricted ranges.
     */
    void successExternalIp(String externalIp);

    void externalIpFailure(String status);
}
