package com.brivovex.mobile.android.gameday.mlbtv.models;

import java.io.Serializable;

/**
 * The clip part of a feed's media data: which content to play, whose broadcast it is and the station.
 */
public class MediaDataClipModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String contentId;
    public String perspective;
    public String station;
}
