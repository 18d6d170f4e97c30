package com.brivovex.mobile.android.gameday.models;

/**
 * One answer the user can give when rating MLB.TV playback: its text and the page the rating is sent to.
 */
public class MlbTvRatingOption {

    private final String text;
    private final String url;

    /**
     * Both values are stored as given; neither is checked or required.
     */
    public MlbTvRatingOption(String text, String url) {
        this.text = text;
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
