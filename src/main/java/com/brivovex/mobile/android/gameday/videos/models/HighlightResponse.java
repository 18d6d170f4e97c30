package com.brivovex.mobile.android.gameday.videos.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The highlights a video list or a video search answered with.
 */
public class HighlightResponse {

    /**
     * This starts as an empty list, not null, so a response without data gives an empty list until
     * setData replaces it.
     */
    private List<HighlightModel> data = new ArrayList<>();

    public List<HighlightModel> getData() {
        return data;
    }

    public void setData(List<HighlightModel> data) {
        this.data = data;
    }
}
