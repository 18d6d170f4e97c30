package com.brivovex.mobile.android.lib.media.request;

/**
 * What a media response says to play: the playback URL, or, for blacked out media,
 * {@link UserVerifiedMediaResponse#GBLACKOUT} or {@link UserVerifiedMediaResponse#VBLACKOUT}.
 */
public class MediaPlaybackResponse {

    private final String playbackUrl;

    /**
     * Package-private, so only classes of this package create responses.
     */
    MediaPlaybackResponse(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }
}
