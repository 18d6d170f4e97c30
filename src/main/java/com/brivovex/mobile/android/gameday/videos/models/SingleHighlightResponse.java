package com.brivovex.mobile.android.gameday.videos.models;

/**
 * The highlight a single video feed answered with; it holds none when the feed had no video.
 */
public class SingleHighlightResponse {

    private HighlightModel video;

    /**
     * This may return null, so check it before reading the highlight.
     */
    public HighlightModel getVideo() {
        return video;
    }

    public void setVideo(HighlightModel video) {
        this.video = video;
    }
}
